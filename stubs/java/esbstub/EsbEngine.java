/*
 * Stand-in for the native library "esb-ad" (not to be had). stubs/native/esb-ad/esb_ad.c is the JNI
 * library that com.torsalio.esb.EsbBase loads; it hands every native call to the static method of
 * the same name here. Contexts, services, handles, messages, sequences and entries are kept in a
 * table by "pointer" (a number); a handle is a loopback TCP connection to the address registered
 * for its service, carrying EsbWire frames. request() is answered once per call, in call order per
 * service, from this engine's own threads through EsbBase.onRequested; replies and pushes come back
 * through EsbBase.onReceiveMessage on the handle's reader thread; a broken connection is reported
 * with err != 0. -Desb.port, where set, replaces the port of every address (the backend's).
 */
package esbstub;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import esbstub.EsbWire.Field;
import esbstub.EsbWire.FieldSet;

public final class EsbEngine {
    static final int ERR_CONNECT = 1, ERR_BROKEN = 2;

    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
    private static final Map<Object, Long> pointers = new IdentityHashMap<>();
    private static final AtomicLong nextPointer = new AtomicLong(0x1000);
    private static volatile Method onRequested, onReceiveMessage;

    static final class Svc {
        final String name;
        final List<String> addresses = new ArrayList<>();
        final ExecutorService requests = Executors.newSingleThreadExecutor(r -> daemon(r, "esb-request"));

        Svc(String name) {
            this.name = name;
        }
    }

    static final class Hdl {
        final long svc;
        final Socket socket;
        final DataOutputStream out;
        volatile boolean closed;

        Hdl(long svc, Socket socket) throws IOException {
            this.svc = svc;
            this.socket = socket;
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }
    }

    /** A sequence: the entry list of one field of its message. */
    static final class Seq {
        final List<FieldSet> entries;

        Seq(List<FieldSet> entries) {
            this.entries = entries;
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static long pointerOf(Object o) {
        synchronized (pointers) {
            Long p = pointers.get(o);
            if (p == null) {
                p = nextPointer.incrementAndGet();
                pointers.put(o, p);
                objects.put(p, o);
            }
            return p;
        }
    }

    private static void forget(Object o) {
        synchronized (pointers) {
            Long p = pointers.remove(o);
            if (p != null) objects.remove(p);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long p, Class<T> type) {
        Object o = objects.get(p);
        return type.isInstance(o) ? (T) o : null;
    }

    private static Field field(long fs, int slot) {
        FieldSet set = get(fs, FieldSet.class);
        return set == null ? null : set.fields.get(slot);
    }

    private static void callback(boolean requested, long a, int err, long b) {
        try {
            if (onRequested == null) {
                Class<?> base = Class.forName("com.torsalio.esb.EsbBase");
                onRequested = base.getMethod("onRequested", long.class, int.class, long.class);
                onReceiveMessage = base.getMethod("onReceiveMessage", long.class, int.class, long.class);
            }
            (requested ? onRequested : onReceiveMessage).invoke(null, a, err, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long errNo() {
        return 0;
    }

    public static String errNoToString(int err) {
        return err == ERR_CONNECT ? "connect failed" : err == ERR_BROKEN ? "connection broken" : "esb error " + err;
    }

    public static long ctxNew() {
        return pointerOf(new Object());
    }

    public static int ctxDestroy(long ctx) {
        forget(objects.get(ctx));
        return 0;
    }

    public static int setIPv6(long ctx, int isIpv6) {
        return 0;
    }

    public static long svcNew(long ctx, String name, int isSyn) {
        return pointerOf(new Svc(name));
    }

    public static int svcClose(long svc) {
        Svc s = get(svc, Svc.class);
        if (s != null) {
            s.requests.shutdown();
            forget(s);
        }
        return 0;
    }

    public static String getSvcName(long svc) {
        Svc s = get(svc, Svc.class);
        return s == null ? "" : s.name;
    }

    /** Templates describe field types; this wire format carries its own types, so they are only accepted. */
    public static int addTemplateFile(long svc, String path) {
        return get(svc, Svc.class) == null ? -1 : 0;
    }

    public static int addAddress(long svc, String addr) {
        Svc s = get(svc, Svc.class);
        if (s == null || addr == null) return -1;
        synchronized (s.addresses) {
            s.addresses.add(addr.trim());
        }
        return 0;
    }

    public static int register(long svc) {
        return 0;
    }

    public static long accept(long svc) {
        return 0;
    }

    public static int listen(long ctx, String addr) {
        return -1;
    }

    /** Connects in the background; the answer is always one onRequested call, in call order. */
    public static long request(final long svc) {
        final Svc s = get(svc, Svc.class);
        if (s == null) return -1;
        s.requests.execute(() -> {
            Hdl h = connect(svc, s);
            if (h == null) {
                callback(true, svc, ERR_CONNECT, 0);
                return;
            }
            final long hdl = pointerOf(h);
            // the reader starts after the handle is handed to Java, so replies find it registered
            callback(true, svc, 0, hdl);
            daemon(() -> read(hdl, h), "esb-read-" + s.name).start();
        });
        return 0;
    }

    private static Hdl connect(long svc, Svc s) {
        List<String> addrs;
        synchronized (s.addresses) {
            addrs = new ArrayList<>(s.addresses);
        }
        for (String a : addrs) {
            int colon = a.lastIndexOf(':');
            if (colon < 0) continue;
            String host = a.substring(a.indexOf("//") >= 0 ? a.indexOf("//") + 2 : 0, colon);
            try {
                Socket sock = new Socket();
                sock.connect(new InetSocketAddress(host, Integer.getInteger("esb.port", Integer.parseInt(a.substring(colon + 1).trim()))), 3000);
                sock.setTcpNoDelay(true);
                Hdl h = new Hdl(svc, sock);
                EsbWire.writeFrame(h.out, s.name.getBytes(StandardCharsets.UTF_8));
                return h;
            } catch (IOException | NumberFormatException e) {
                // next address
            }
        }
        return null;
    }

    private static void read(long hdl, Hdl h) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(h.socket.getInputStream()));
            while (!h.closed) {
                FieldSet m = EsbWire.decode(EsbWire.readFrame(in));
                long msg = pointerOf(m);
                if (!h.closed) callback(false, hdl, 0, msg);
            }
        } catch (IOException e) {
            if (!h.closed) callback(false, hdl, ERR_BROKEN, 0);
        }
    }

    public static int send(long hdl, long msg) {
        Hdl h = get(hdl, Hdl.class);
        FieldSet m = get(msg, FieldSet.class);
        if (h == null || m == null || h.closed) return -1;
        try {
            EsbWire.writeFrame(h.out, EsbWire.encode(m));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int receive(long hdl, long msg) {
        return -1;
    }

    public static int close(long hdl) {
        Hdl h = get(hdl, Hdl.class);
        if (h == null) return -1;
        h.closed = true;
        try {
            h.socket.close();
        } catch (IOException ignored) {
        }
        forget(h);
        return 0;
    }

    public static long getService(long hdl) {
        Hdl h = get(hdl, Hdl.class);
        return h == null ? 0 : h.svc;
    }

    public static long msgNew(long svc, int tpId) {
        FieldSet m = new FieldSet();
        m.templateId = tpId;
        return pointerOf(m);
    }

    /** Frees a message with the sequences and entries that were handed out from it. */
    public static int msgClose(long msg) {
        FieldSet m = get(msg, FieldSet.class);
        if (m == null) return -1;
        forgetTree(m);
        return 0;
    }

    private static void forgetTree(FieldSet fs) {
        forget(fs);
        for (Field f : fs.fields.values()) {
            if (f.entries == null) continue;
            synchronized (pointers) {
                for (Map.Entry<Object, Long> e : new ArrayList<>(pointers.entrySet())) {
                    if (e.getKey() instanceof Seq && ((Seq) e.getKey()).entries == f.entries) forget(e.getKey());
                }
            }
            for (FieldSet entry : f.entries) forgetTree(entry);
        }
    }

    public static int getTemplateId(long msg) {
        FieldSet m = get(msg, FieldSet.class);
        return m == null ? 0 : m.templateId;
    }

    public static int isHasField(long fs, int slot) {
        return field(fs, slot) != null ? 1 : 0;
    }

    public static long getSequence(long fs, int slot) {
        FieldSet set = get(fs, FieldSet.class);
        Field f = set == null ? null : set.fields.get(slot);
        return pointerOf(new Seq(f != null && f.entries != null ? f.entries : new ArrayList<FieldSet>()));
    }

    public static int sequenceSize(long seq) {
        Seq s = get(seq, Seq.class);
        return s == null ? 0 : s.entries.size();
    }

    public static long getMessageByIndex(long seq, int index) {
        Seq s = get(seq, Seq.class);
        if (s == null || index < 0 || index >= s.entries.size()) return pointerOf(new FieldSet());
        return pointerOf(s.entries.get(index));
    }

    public static long addSequence(long fs, int slot, int reserve) {
        FieldSet set = get(fs, FieldSet.class);
        if (set == null) return 0;
        return pointerOf(new Seq(set.sequence(slot)));
    }

    public static long addEntry(long seq) {
        Seq s = get(seq, Seq.class);
        if (s == null) return 0;
        FieldSet e = new FieldSet();
        s.entries.add(e);
        return pointerOf(e);
    }

    private static FieldSet set(long fs) {
        FieldSet set = get(fs, FieldSet.class);
        return set == null ? new FieldSet() : set;
    }

    public static int getInt32(long fs, int slot) {
        return (int) set(fs).num(slot);
    }

    public static int getUInt32(long fs, int slot) {
        return (int) set(fs).num(slot);
    }

    public static long getInt64(long fs, int slot) {
        return set(fs).num(slot);
    }

    public static long getUInt64(long fs, int slot) {
        return set(fs).num(slot);
    }

    public static double getDecimal(long fs, int slot) {
        return set(fs).dec(slot);
    }

    public static String getAscii(long fs, int slot) {
        return set(fs).text(slot);
    }

    public static byte[] getUtf8(long fs, int slot) {
        return set(fs).bytes(slot);
    }

    public static byte[] getByteVector(long fs, int slot) {
        return set(fs).bytes(slot);
    }

    private static int put(long fs, int slot, byte type, long v) {
        FieldSet set = get(fs, FieldSet.class);
        if (set == null) return -1;
        set.put(slot, type, v);
        return 0;
    }

    public static int addInt32(long fs, int slot, int v) {
        return put(fs, slot, EsbWire.INT32, v);
    }

    public static int addUInt32(long fs, int slot, int v) {
        return put(fs, slot, EsbWire.UINT32, v & 0xffffffffL);
    }

    public static int addInt64(long fs, int slot, long v) {
        return put(fs, slot, EsbWire.INT64, v);
    }

    public static int addUInt64(long fs, int slot, long v) {
        return put(fs, slot, EsbWire.UINT64, v);
    }

    public static int addDecimal(long fs, int slot, double v) {
        FieldSet set = get(fs, FieldSet.class);
        if (set == null) return -1;
        set.putDecimal(slot, v);
        return 0;
    }

    public static int addAscii(long fs, int slot, String v) {
        FieldSet set = get(fs, FieldSet.class);
        if (set == null) return -1;
        set.putText(slot, EsbWire.ASCII, v);
        return 0;
    }

    public static int addUtf8(long fs, int slot, String v) {
        FieldSet set = get(fs, FieldSet.class);
        if (set == null) return -1;
        set.putText(slot, EsbWire.UTF8, v);
        return 0;
    }

    public static int addByteVector(long fs, int slot, byte[] v) {
        FieldSet set = get(fs, FieldSet.class);
        if (set == null) return -1;
        set.putBytes(slot, EsbWire.BYTES, v);
        return 0;
    }

    private EsbEngine() {
    }
}
