/*
 * Stand-in for the app's servers (not to be had): one local server on loopback that answers the
 * ESB services (dist.public.*) over the EsbWire format that the esb-ad stand-in speaks. It keeps
 * state from what it is sent (see Store) and answers from it. The reply to a request has the
 * request's template id + 1 unless a handler says otherwise, and carries the request's field 54.
 * The HTTP endpoints (see Http) are served on the next port (default 18601).
 * Start: Backend.start(port) from a test or the start command, or `java backend.Backend [port]`.
 */
package backend;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import esbstub.EsbWire;
import esbstub.EsbWire.FieldSet;

public final class Backend {
    /** The ESB port (-Desb.port, 18600 by default); HTTP listens on the next one. */
    public static final int DEFAULT_PORT = Integer.getInteger("esb.port", 18600);

    /** The ESB services the app registers (dist.public.*), all answered here. */
    public static final String[] SERVICES = {"quote", "history", "update", "sns", "auth", "file", "search", "msg",
            "interaction", "gift", "moni", "pay", "tscircle", "monimegagame", "platform", "truetrade", "payprovider",
            "combination", "chat", "investment", "pubmessage", "useraction", "information", "activity",
            "customersupport", "broadcast"};

    static {
        for (int i = 0; i < SERVICES.length; i++) SERVICES[i] = "dist.public." + SERVICES[i];
    }

    /** Reply ids that are not the request id + 1, by service and request id. */
    private static final Map<String, Integer> REPLY_IDS = new HashMap<>();

    static {
        for (int id : new int[]{10000, 10040, 10060, 10080, 10100, 10170}) {
            REPLY_IDS.put("dist.public.tscircle:" + id, id + (id == 10000 ? 30 : 10));
        }
        for (int id : new int[]{10000, 10060, 10120, 10180}) REPLY_IDS.put("dist.public.monimegagame:" + id, id + 30);
        REPLY_IDS.put("dist.public.moni:200109", 2001010);
    }

    /** Answers one request: fills the reply (its template id is preset to the request's + 1). */
    public interface Handler {
        void handle(Session session, FieldSet request, FieldSet reply);
    }

    /** One client connection: a handle of one service. Pushes go to the sessions that subscribed. */
    public static final class Session {
        public final String service;
        private final DataOutputStream out;
        public long userId;
        /** The ids subscribed to message pushes on this connection, by kind (70001's 54: 1 the user, 2 his service), each pushed to. */
        public final java.util.Map<Long, Long> pushIds = new java.util.concurrent.ConcurrentHashMap<>();
        /** Set by a subscribing function of a service whose pushes carry no user. */
        public boolean subscribed;
        /** The live rooms entered on this connection (51029), each getting the room's 51030 pushes. */
        public final java.util.Set<Long> rooms = java.util.concurrent.ConcurrentHashMap.newKeySet();

        Session(String service, DataOutputStream out) {
            this.service = service;
            this.out = out;
        }

        public synchronized void send(FieldSet message) {
            try {
                EsbWire.writeFrame(out, EsbWire.encode(message));
            } catch (IOException ignored) {
                // the client has gone; its reader ends the session
            }
        }
    }

    private static Backend running;

    public final Store store = new Store();
    final Map<String, Map<Integer, Handler>> handlers = new HashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    private Backend(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Services.register(this);
        QuoteServices.register(this);
        SnsServices.register(this);
        TradeServices.register(this);
        SocialServices.register(this);
        InvestServices.register(this);
        Http.start(this, port + 1);
        Thread t = new Thread(this::acceptLoop, "backend-esb");
        t.setDaemon(true);
        t.start();
    }

    /** The HTTP port (the ESB port + 1). */
    int httpPort() {
        return server.getLocalPort() + 1;
    }

    /** Starts the backend once per process (later calls return the running one). */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) running = new Backend(port);
        return running;
    }

    /**
     * The name IM holds for an IM id, as the server imports its users (IM id = user id) and makes its groups there:
     * a group's name or a user's nick ("" where no backend runs in this process).
     */
    public static String imName(String imId, boolean group) {
        Backend b = running;
        if (b == null || !imId.matches("\\d{1,18}")) return "";
        synchronized (b.store) {
            String name = group ? SocialServices.groupName(Long.parseLong(imId)) : b.store.nick(Long.parseLong(imId));
            return name == null ? "" : name;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("backend: ESB on 127.0.0.1:" + port + ", HTTP on 127.0.0.1:" + (port + 1));
        Thread.currentThread().join();
    }

    public void on(String service, int templateId, Handler h) {
        handlers.computeIfAbsent(service, k -> new HashMap<>()).put(templateId, h);
    }

    /** Answers each of these functions with an empty reply (no rows, result 0). */
    public void empty(String service, int... templateIds) {
        for (int id : templateIds) on(service, id, (s, req, rep) -> { });
    }

    /** Sends a push to every open session of a service that the filter accepts. */
    public void push(String service, FieldSet message, java.util.function.Predicate<Session> to) {
        for (Session s : sessions) {
            if (s.service.equals(service) && to.test(s)) s.send(message);
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket sock = server.accept();
                Thread t = new Thread(() -> serve(sock), "backend-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket sock) {
        Session session = null;
        try (Socket s = sock) {
            s.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
            session = new Session(new String(EsbWire.readFrame(in), StandardCharsets.UTF_8), out);
            sessions.add(session);
            while (true) {
                FieldSet request = EsbWire.decode(EsbWire.readFrame(in));
                FieldSet reply = answer(session, request);
                if (reply != null) session.send(reply);
            }
        } catch (IOException e) {
            // connection closed by the client
        } finally {
            if (session != null) sessions.remove(session);
        }
    }

    FieldSet answer(Session session, FieldSet request) {
        FieldSet reply = new FieldSet();
        Integer replyId = REPLY_IDS.get(session.service + ":" + request.templateId);
        reply.templateId = replyId != null ? replyId : request.templateId + 1;
        if (request.has(54)) reply.put(54, EsbWire.UINT32, request.num(54));
        Map<Integer, Handler> forService = handlers.get(session.service);
        Handler h = forService == null ? null : forService.get(request.templateId);
        if (h == null) {
            reply.put(51, EsbWire.UINT32, 1);
            reply.putText(52, EsbWire.UTF8, "unsupported function " + request.templateId);
            return reply;
        }
        try {
            synchronized (store) {
                h.handle(session, request, reply);
            }
        } catch (RuntimeException e) {
            reply.put(51, EsbWire.UINT32, 1);
            reply.putText(52, EsbWire.UTF8, String.valueOf(e.getMessage()));
        }
        return reply.templateId < 0 ? null : reply;
    }
}
