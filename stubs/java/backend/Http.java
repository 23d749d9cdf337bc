/*
 * HTTP side of the backend stand-in (the app's web servers cannot be had): one loopback server for
 * the Retrofit, Volley and plain HTTP endpoints the app calls, matched by the end of the path so
 * any base URL (or an absolute URL sent through an HTTP proxy setting) reaches it. Parameters come
 * in the query string (Retrofit @QueryMap) or a form body (Volley). Shapes are those the app's DAOs
 * read: {ret:200,msg,data:{code:0,msg,info}} for tgwapi/webapi, {errCode,errMsg,list} for the plate
 * and micromarket services, {code,msg,data} for the score service. Orders stay unpaid.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

final class Http {
    /** A JSON answer for a request's parameters (a String is sent as it is). */
    interface Endpoint {
        Object answer(Map<String, String> p);
    }

    private final Backend backend;
    private final Store store;
    private final int esbPort;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    /** Score per user id (sign-ins are kept in the Store). */
    private final Map<String, Integer> scores = new LinkedHashMap<>();
    /** Topics (name, description; id = index + 1), the followers of each by user, the topics of each moment. */
    static final String[][] TOPICS = {{"价值投资", "长期持有好公司"}, {"新能源", "新能源产业链"}, {"银行股", "银行板块讨论"}};
    private final Map<Long, Set<Long>> topicFans = new LinkedHashMap<>();
    private final Map<Long, String> momentTopics = new LinkedHashMap<>();
    /** Foreign indices (the common section, 1, shows the data set's own): section (2 Europe and America, 3 Asia-Pacific),
     * name, previous close; they move as the Shanghai index moves. */
    static final Object[][] GLOBALS = {{2, "道琼斯", 38900.12}, {2, "纳斯达克", 16300.45}, {2, "德国DAX", 18200.66},
            {3, "恒生指数", 17650.30}, {3, "日经225", 38400.20}, {3, "韩国KOSPI", 2650.31}};
    /** The quant strategy: id, name, description, its adviser, its service cycle in days. */
    static final Object[] QUANT = {801, "均线突破策略", "日线均线多头排列时买入。", 90002, 30};

    private Http(Backend backend, int esbPort) {
        this.backend = backend;
        this.store = backend.store;
        this.esbPort = esbPort;
        routes();
    }

    static void start(Backend backend, int port) throws IOException {
        Http http = new Http(backend, port - 1);
        HttpServer server = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", http::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        }));
        // started from a daemon thread so that its dispatcher thread does not keep the JVM alive
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Thread weChat = new Thread(() -> startWeChat(http), "backend-wechat");
        weChat.setDaemon(true);
        weChat.start();
    }

    /**
     * WeChat's sign-in API (api.weixin.qq.com, which stubs/hosts points here) over HTTPS on the port its URLs imply,
     * 443, with a self-signed key that the JDK's keytool makes at each start. The app checks the server's certificate
     * against the platform's trust store, so that key's store becomes this process's trust store, as a test device
     * gets a certificate installed. A machine that does not let this process bind 443 gets a line in the log and no
     * WeChat sign-in.
     */
    private static void startWeChat(Http http) {
        try {
            java.io.File keys = java.io.File.createTempFile("wechat-standin", ".p12");
            keys.delete();
            keys.deleteOnExit();
            char[] pass = "standin".toCharArray();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                    "-alias", "wechat", "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com", "-validity", "2", "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", "standin").redirectErrorStream(true).start();
            readAll(keytool.getInputStream());
            keytool.waitFor();
            java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(keys)) {
                store.load(in, pass);
            }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            com.sun.net.httpserver.HttpsServer server = com.sun.net.httpserver.HttpsServer.create(
                    new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 443), 50);
            server.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
            server.createContext("/sns/", http::serve);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-https");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.setProperty("javax.net.ssl.trustStore", keys.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        } catch (IOException | java.security.GeneralSecurityException | InterruptedException e) {
            System.out.println("backend: WeChat sign-in stand-in not started on 127.0.0.1:443: " + e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        p.put("_path", path); // for the pages named by their path (/m/article, Info/kit)
        String auth = ex.getRequestHeaders().getFirst("Authorization"); // the token of the Retrofit token service
        if (auth != null) p.put("Authorization", auth);
        form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        Object body = null;
        int status = 200;
        for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
            if (path.endsWith(e.getKey()) || path.contains(e.getKey() + "/")) {
                synchronized (store) {
                    body = e.getValue().answer(p);
                }
                break;
            }
        }
        if (body == null && path.contains("/tgwapi/")) body = ok(list());
        if (body == null) status = 404;
        byte[] out = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : json(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "application/octet-stream"
                : body instanceof String && ((String) body).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, status == 404 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (status != 404) os.write(out);
        }
    }

    /**
     * Tells a moment's author of a comment: a 70002 push (interaction message 303, sub type 210002) to the
     * author's subscribed sessions, its content the moment as the message centre reads it.
     */
    private void commentNotice(Store.Post moment, Store.Post comment) {
        esbstub.EsbWire.FieldSet push = new esbstub.EsbWire.FieldSet();
        push.templateId = 70002;
        push.with(55, (int) moment.userId).addEntry(7000201).with(7000202, (int) comment.id, 7000203, 303, 7000204, 210002,
                7000205, json(map("messagetype", 2, "publisherId", moment.userId, "publisherName", store.nick(moment.userId),
                        "publisherIcon", SnsServices.face(store, moment.userId), "publisherType", 0, "tgqId", moment.id,
                        "commentId", comment.id, "commentContent", comment.content, "publishType", 1,
                        "articleType", moment.type, "content", moment.content)),
                7000206, stamp(comment.time), 7000207, (int) comment.userId, 7000208, store.nick(comment.userId),
                7000209, SnsServices.face(store, comment.userId), 7000210, 0L, 7000211, "{}");
        backend.push(SocialServices.PUSH, push, x -> x.pushIds.containsValue(moment.userId));
        // and a circle reply notice (type 103, sub type 10302) to the author's notice subscription
        esbstub.EsbWire.FieldSet notice = new esbstub.EsbWire.FieldSet();
        notice.templateId = 702;
        notice.addEntry(70201).with(70202, 103, 70203, 10302, 70204, (int) comment.id, 70205, store.nick(comment.userId),
                70206, comment.content, 70207, "", 70208, stamp(comment.time), 70209, store.nick(comment.userId), 70210, (int) moment.userId);
        backend.push(SocialServices.MSG, notice, x -> x.userId == moment.userId);
    }

    /** The user a login token belongs to, or null. */
    private Store.User tokenUser(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Store.User u : store.users.values()) if (token.equals(u.token)) return u;
        return null;
    }

    private void routes() {
        // app configuration: the ESB addresses (all on this machine), contacts, other keys empty
        endpoints.put("Other/getAppConfig", p -> {
            // the invite share's texts (title, content, the tip shown): one JSON string, as ActivityShare reads it
            if ("inviteCodeSetting".equals(p.get("field"))) return ok(list(json(map("title", "邀请好友", "content",
                    "我在用这款炒股软件，填我的邀请码注册一起来炒股", "dec", "好友用你的邀请码注册，即成为你邀请的好友"))));
            // the platform's customer service, the one 829 names (CustomerSID): one JSON string, as HudongFragment reads it
            long cs = (Integer) Store.ADVISERS[0][0];
            if ("investmentSetting".equals(p.get("field"))) return ok(list(json(map("serviceid", String.valueOf(cs), "servicename", store.nick(cs), "serviceIcon", SnsServices.face(store, cs)))));
            if (!"esb_addr".equals(p.get("field"))) return ok(list());
            List<Object> pairs = new ArrayList<>();
            for (String svc : Backend.SERVICES) pairs.add(map(svc, "127.0.0.1:" + esbPort));
            return map("ret", 200, "msg", "ok", "data", map("code", 0, "msg", "ok", "info", list(pairs)));
        });
        // with them, investmentproduct_* (the field ActivityProfessionalInvestment asks for): the package of each service version
        // (ServiceVersion's ids), from the first service of that version, priced by the month (PeriodType 月, unit 1, up to 12)
        endpoints.put("AppConfig/getAppConfigData", p -> {
            Map<String, Object> info = map("contactInformation", map("help_phone", "400-000-0000",
                    "complain_phone", "400-000-0000", "work_adress", "", "stock_identify", "", "consult_phone", "400-000-0000"));
            Map<String, Object> fields = map(3, "vip", 13, "professional", 101, "organization", 102, "vip_organization", 103, "custom");
            for (Object[] product : InvestServices.PRODUCTS) {
                Object[] a = Store.ADVISERS[(Integer) product[1] - 90001];
                if (!fields.containsKey(String.valueOf(product[4]))) continue;
                info.putIfAbsent("investmentproduct_" + fields.get(String.valueOf(product[4])), map("productTitle", product[2], "productIntroduces", product[2] + "，按月订阅。",
                        "mCoreServiceContent", map("coreServiceTitle", "核心服务", "mCoreServiceList", list(map("coreServiceTitle", a[2], "coreServiceDescription", a[3]))),
                        "mGrade", map("gradeTitle", ""), "mSpecialServiceContent", map("specialServiceTitle", "专属服务", "mSpecialServices",
                                list(map("mSpecialServiceSubList", list(map("SpecialServiceSubTitle", "服务热线", "SpecialServiceSubDescription", "400-000-0000"))))),
                        "mPriceList", list(((Double) product[3]).intValue() + "/月"), "priceList", list(map("max", 12, "unit", 1, "price", product[3]))));
            }
            return ok(info);
        });
        endpoints.put("Admanage/SelectADinfolist", p -> ok(list()));

        // courses (Isbuy 0, no play address); ifbuy 1 (my courses): those the user (userid) holds a paid order of, Isbuy 1;
        // serviceid the adviser's (0 any), coursetype 1 the public (free, LessonsType 1) or 2 the senior (paid, 2) ones (else any);
        // recordcount rows from beginindex (1 the first), each with the count of all that match as TotalCount
        endpoints.put("Course/SelectLessonList_new", p -> {
            List<Object> out = lessons(null, "1".equals(p.get("ifbuy")) ? (Long) num(p, "userid") : null, null);
            long adviser = num(p, "serviceid"), type = num(p, "coursetype");
            out.removeIf(c -> adviser != 0 && !((Map<?, ?>) c).get("UserID").equals((int) adviser)
                    || (type == 1 || type == 2) && !((Map<?, ?>) c).get("LessonsType").equals((int) type));
            for (Object c : out) ((Map<String, Object>) c).put("TotalCount", String.valueOf(out.size()));
            int from = (int) Math.min(Math.max(0, num(p, "beginindex") - 1), out.size());
            return ok(out.subList(from, (int) Math.min(out.size(), from + Math.max(1, num(p, "recordcount")))));
        });
        endpoints.put("Course/selectLessonListbylessonsid", p -> ok(lessons(p.get("lessonsid"), null, null)));
        // the lesson info and chapter list are the asker's (userid): Isbuy 1 where he holds a paid order of the course, play addresses
        // where it is bought or free (the chapters are recordings, PlayType 1, played from their VideoUrl)
        endpoints.put("Course/SelectLessonInfo", p -> ok(lessons(p.get("lessonsid"), null, num(p, "userid"))));
        endpoints.put("Course/SelectLessonChapterList", p -> {
            Object[] c = InvestServices.course(num(p, "lessonsid"));
            List<Object> out = new ArrayList<>();
            for (int k = 1; k <= 2; k++) {
                String play = (Double) c[4] == 0 || InvestServices.bought(store, num(p, "userid"), (String) c[1]) ? InvestServices.lecture(esbPort + 1, c[0], k) : "";
                out.add(map("ChapterID", String.valueOf((Integer) c[0] * 10 + k), "ChapterName", c[1] + " 第" + k + "讲",
                        "ChapterNo", String.valueOf(k), "LessonsID", String.valueOf(c[0]), "LiveState", 0, "PlayType", 1,
                        "PlayURL", play, "VideoUrl", play, "Pic", "", "TrailersPic", "", "TotalCount", "2", "WatchCount", "0", "TopicID", 0,
                        "Description", c[2], "Price", String.valueOf(c[4]), "TrailersTime", "0", "UserID", c[3]));
            }
            return ok(out);
        });
        endpoints.put("Course/getUserCourse", p -> ok(list()));

        // WeChat sign-in (WXEntryActivity): the code WeChat handed the app gives the account's ids, and its profile is
        // named by them; the nickname is kept for the account that the union id then makes (647). No code (missing, empty,
        // or the "null" a denied login sends) is WeChat's invalid code
        endpoints.put("sns/oauth2/access_token", p -> Arrays.asList("", "null").contains(p.getOrDefault("code", "")) ? map("errcode", 40029, "errmsg", "invalid code")
                : map("access_token", "wxat-" + p.get("code"), "expires_in", 7200, "refresh_token", "wxrt-" + p.get("code"),
                        "openid", "wxo-" + p.get("code"), "scope", "snsapi_userinfo", "unionid", "wxu-" + p.get("code")));
        endpoints.put("sns/userinfo", p -> {
            String code = p.getOrDefault("openid", "").replaceFirst("^wxo-", "");
            if (code.isEmpty() || !("wxat-" + code).equals(p.get("access_token"))) return map("errcode", 40001, "errmsg", "invalid credential");
            store.thirdPartyNicks.put("wxu-" + code, "微信用户" + code);
            return map("openid", "wxo-" + code, "nickname", "微信用户" + code, "sex", 0, "headimgurl", "", "unionid", "wxu-" + code);
        });

        // advisers; a workroom's members are its own adviser (an adviser's room id is the adviser's id, as the room list has it)
        endpoints.put("Investment/selectConsultRoomMember", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] a : Store.ADVISERS) {
                if (num(p, "roomid") != (Integer) a[0]) continue;
                out.add(map("serviceid", a[0], "servicename", a[1], "picture", "", "certificateno", "A0000" + a[0],
                        "workdesc", a[3], "jobno", String.valueOf(a[0]), "prestype", 1, "ifservice", 1));
            }
            return ok(out);
        });
        // the customer service of the user's service in its workroom (roomid): the room's member above, for a user with a paid order of its adviser's
        endpoints.put("Investment/getUserService", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] k : InvestServices.PRODUCTS)
                if (out.isEmpty() && num(p, "roomid") == (Integer) k[1] && InvestServices.paidOrder(store, num(p, "userid"), (Integer) k[0]) != 0)
                    out.add(map("serviceid", String.valueOf(k[1]), "servicename", store.nick((Integer) k[1]), "serviceIcon", SnsServices.face(store, (Integer) k[1])));
            return ok(out);
        });
        // a service's report types (the strategy tabs; their oldID goes back as 40005's RefType): one, the operation strategies
        endpoints.put("Investment/SelectReportTypeList", p -> ok(list(map("ID", 1, "typeName", "操作策略", "oldID", "1"))));
        // a service's account (productid its product, consultingid its adviser), whose figures 20057 gives: its type the product,
        // its subtype the customer risk type the product is sold for
        endpoints.put("Investment/getEarnings", p -> {
            for (Object[] k : InvestServices.PRODUCTS) {
                if (num(p, "productid") == (Integer) k[0] && num(p, "consultingid") == (Integer) k[1])
                    return ok(map("accounttype", String.valueOf(k[0]), "accountsubtype", String.valueOf(k[5])));
            }
            return map("ret", 404, "msg", "no such service");
        });
        endpoints.put("Investment/RecommendTeacherList", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] a : Store.ADVISERS) {
                out.add(map("roomname", a[1] + "的工作室", "roomid", String.valueOf(a[0]), "activity", "", "answercount",
                        String.valueOf(InvestServices.answers(store, (Integer) a[0])), "chosetype", p.getOrDefault("chosetype", "0"),
                        "consulttype", "1", "ordinal", "1", "teachername", a[1], "userid", String.valueOf(a[0]),
                        "userphoto", "", "viewcount", "0", "workdesc", a[3]));
            }
            return ok(out);
        });
        endpoints.put("Room/selectRoomLiveList", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] a : Store.ADVISERS) {
                out.add(map("roomid", String.valueOf(a[0]), "roomliveid", String.valueOf(a[0]), "roomname", a[1] + "的工作室",
                        "roomdescription", a[3], "picture", "", "workRoomIconAddr", "", "hotValues", "100", "activity", "",
                        "livestate", "1", "totalcount", String.valueOf(Store.ADVISERS.length), "starlevel", 5, "lable", a[2],
                        "ifgov", 0, "queryLiveRoomListSonDao", map("NikName", a[1], "BroadcastRoomID", a[0], "BroadcastType", 1,
                                "Topic", a[1] + "的直播间", "Notice", a[3], "State", 1, "HotRate", 100, "JoinCount", 0)));
            }
            return ok(out);
        });
        endpoints.put("Quantitative/getProductList", p -> ok(list(map("id", QUANT[0], "str_name", QUANT[1], "str_title",
                QUANT[1], "str_desc", QUANT[2], "CreatorID", QUANT[3], "CreateTime", "2026-01-01",
                "director", QUANT[3], "str_price", "199", "old_price", "299", "view_price", "199", "str_stat", 1, "str_cycle", QUANT[4], "runday", "30",
                "browse_cnt", 0, "v_cnt", 0, "IsRecommend", 1, "Surplus_cnt", 10, "str_team", store.nick(90002),
                "str_trend_url", "", "picture_url", "", "GroupPic", "", "online_time", "2026-01-01"))));
        // my strategies (userid): the strategy the user holds a paid order of (its name the order's subject), in service
        // (stat 1) for str_cycle days from its latest payment, then expired (0), its days left (Date_dif) counting a begun day; strid and stat (-1: any) pick among them
        endpoints.put("Quantitative/MyTactics", p -> {
            long paid = InvestServices.paidAt(store, num(p, "userid"), (String) QUANT[1]), now = System.currentTimeMillis() / 1000;
            long due = paid + (Integer) QUANT[4] * 86400L, stat = due > now ? 1 : 0;
            if (paid < 0 || num(p, "strid") > 0 && num(p, "strid") != (Integer) QUANT[0] || num(p, "stat") >= 0 && num(p, "stat") != stat) return ok(list());
            return ok(list(map("id", String.valueOf(QUANT[0]), "str_name", QUANT[1], "str_title", QUANT[1], "str_desc", QUANT[2],
                    "UserID", p.get("userid"), "Teacherid", String.valueOf(QUANT[3]), "TeacherName", store.nick((Integer) QUANT[3]),
                    "stat", String.valueOf(stat), "due_date", java.time.LocalDate.ofEpochDay(due / 86400).toString(),
                    "Date_dif", InvestServices.daysLeft(due, now), "runday", "30", "IsRecommend", 1, "browse_cnt", 0,
                    "picture_url", "", "str_trend_url", "", "GroupPic", "", "secuCodeName", "")));
        });
        // comments on a quant strategy, kept as the messages of the strategy's room (message_id picks one)
        endpoints.put("Quantitative/commed", p -> {
            Store.Post c = new Store.Post();
            c.id = store.nextId();
            c.userId = num(p, "publishUserId");
            c.toUser = num(p, "reciveUserId");
            c.content = p.getOrDefault("content", "");
            c.time = System.currentTimeMillis() / 1000;
            store.room(num(p, "combId")).add(c);
            // rowCount 0 is success to the product page (1 is its failure)
            return map("ret", 200, "msg", "ok", "data", map("code", 0, "msg", "ok", "resultBean", map("datalist", list(map("rowCount", 0)))));
        });
        endpoints.put("Quantitative/commedList", p -> {
            List<Store.Post> all = store.room(num(p, "CombID"));
            List<Object> out = new ArrayList<>();
            long skip = num(p, "beginindex") * num(p, "recordcount");
            for (int i = all.size() - 1; i >= 0; i--) {
                Store.Post c = all.get(i);
                if (num(p, "message_id") != 0 ? c.id != num(p, "message_id") : skip-- > 0 || out.size() >= num(p, "recordcount")) continue;
                out.add(map("message_id", c.id, "totalCount", all.size(), "publish_user_id", c.userId,
                        "publish_user_name", store.nick(c.userId), "publish_user_pic", SnsServices.face(store, c.userId),
                        "interchange_time", String.valueOf(stamp(c.time)), "interchange_content", c.content, "replay_list", list()));
            }
            return ok(map("list", out));
        });
        // an adviser's viewpoint (SocialServices' 40005 rows link here with ?id=, the app appending the user id; InvestServices'
        // 20013 rows as Info/viewpoint/<id>/, the app putting the user id last)
        endpoints.put("Info/viewpoint", p -> {
            String[] path = p.get("_path").split("/");
            if (!p.containsKey("id")) p.put("id", path[path.length - 2]);
            Object[] a = Store.ADVISERS[(int) Math.max(0, Math.min(Store.ADVISERS.length - 1, num(p, "id") - 1))];
            return "<html><body><h3>" + a[1] + "：今日市场观点</h3><p>" + a[3] + "</p></body></html>";
        });
        // a kit's page (InvestServices' 20013 rows link here as Info/kit/<product>/; the app puts the user id last): to a user who
        // holds a paid order of its product, the stock of its product (as product/getProductList names it), else what its rows say
        endpoints.put("Info/kit", p -> {
            String[] path = p.get("_path").split("/");
            p.put("userid", path[path.length - 1]);
            for (Object[] k : InvestServices.PRODUCTS) {
                if (!String.valueOf(k[0]).equals(path[path.length - 2])) continue;
                Store.Security top = Quotes.backStock(store, (Integer) k[0]);
                return "<html><body><h3>" + k[2] + "锦囊</h3><p>" + (InvestServices.paid(store, num(p, "userid"), (Integer) k[0])
                        ? k[2] + "：" + top.name + "（" + top.code + "）" : "购买后可查看完整内容。") + "</p></body></html>";
            }
            return null;
        });
        // a news article (the news lists, SocialServices' 40001 rows and the app's router link here as /m/article/5/<id>/0/2)
        endpoints.put("/m/article", p -> {
            String[] path = (p.get("_path") + "/").split("/m/article/", 2)[1].split("/");
            for (Object[] n : SocialServices.NEWS) {
                if (path.length > 1 && String.valueOf(n[0]).equals(path[1])) return "<html><head><title>" + n[1] + "</title></head><body><h3>" + n[1] + "</h3><p>" + n[6]
                        // its title and its script's share data (Title, ContentStr), which ActivityWeb's 分享 needs
                        + "</p><script>tgwClient.onShareOther(encodeURIComponent(JSON.stringify(" + json(map("Title", n[1], "ContentStr", n[6])) + ")))</script></body></html>";
            }
            return null;
        });
        // a course's buy page (ActivityWebForCourseBuy: ?courseId=&userId=): its name, adviser, lessons (as its chapter list names
        // them) and price
        endpoints.put("/mobile/course/buyCourse2", p -> {
            for (Object[] c : InvestServices.COURSES) {
                if (String.valueOf(c[0]).equals(p.get("courseId"))) return "<html><body><h3>" + c[1] + "</h3><p>" + store.nick((Integer) c[3])
                        + "：" + c[2] + "</p><p>" + c[1] + " 第1讲</p><p>" + c[1] + " 第2讲</p><p>" + String.format("%.2f元", (Double) c[4]) + "</p></body></html>";
            }
            return null;
        });
        // a strategy's back test (type "": the result; "trade": its trades by date, paged by beginIndex/recordCount)
        endpoints.put("Quantitative/getBackData", p -> "trade".equals(p.get("type"))
                ? ok(list(map("tradeList", backTrades(num(p, "productId"), (int) num(p, "beginIndex"), (int) num(p, "recordCount")))))
                : ok(list(backTest(num(p, "productId")))));
        // a private live room's invitation code check (liveid, password): rowCount 1 for that room's code, else 0
        endpoints.put("Live/livePWCheck", p -> ok(list(map("rowCount", String.valueOf(num(p, "liveid") == SocialServices.PRIVATE_ROOM
                && SocialServices.PRIVATE_ROOM_CODE.equals(p.get("password")) ? 1 : 0)))));
        // a workroom's real room (roomid as its list gives it): an adviser's room is its own; none for another id
        endpoints.put("Room/selectRoomFictitious", p -> {
            for (Object[] a : Store.ADVISERS) if (String.valueOf(a[0]).equals(p.get("roomid"))) return ok(list(map("RoomTotalID", p.get("roomid"))));
            return ok(list());
        });
        endpoints.put("Room/selectRoomLiveTopiclist", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] a : Store.ADVISERS) {
                out.add(map("studioid", a[0], "servicename", a[1], "picture", "", "activity", "", "topicname",
                        a[1] + "的直播间", "livestate", 1, "starlevel", "5", "lable", a[2]));
            }
            return ok(out);
        });

        // news
        // the home's 今日要闻: a page of record from the row begin (all without them)
        endpoints.put("News/NewsRecommendList", p -> ok(news(p.containsKey("record") ? Map.of("beginIndex", p.getOrDefault("begin", "0"), "recordCount", p.get("record")) : null)));
        endpoints.put("News/searchNews", p -> ok(news(p)));
        endpoints.put("News/Recommend_list", p -> {
            java.util.Set<String> mine = store.newsColumns.getOrDefault(num(p, "Userid"), new java.util.HashSet<>());
            List<Object> out = new ArrayList<>();
            for (Object[] c : SocialServices.NEWS_COLUMNS) {
                out.add(map("ColumnType", c[0], "ColumnID", c[0], "ColumnName", c[1], "Is_Default", c[2],
                        "Is_Optional", mine.contains(c[0]) ? "1" : "0", "Is_Recommend", "1", "create_time", "", "v_cnt", "0"));
            }
            return ok(out);
        });
        // follow (command 0) or drop (2) a news column
        endpoints.put("News/Usercolumn_management", p -> {
            java.util.Set<String> mine = store.newsColumns.computeIfAbsent(num(p, "UserID"), k -> new java.util.LinkedHashSet<>());
            if ("2".equals(p.get("command"))) mine.remove(p.get("ColumnID"));
            else mine.add(p.get("ColumnID"));
            return ok(list(map("v_errno", "0", "v_errmsg", "")));
        });
        // advisers recommended to follow (onboarding)
        endpoints.put("TaoShar/getRecommend", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] a : Store.ADVISERS) {
                out.add(map("advisercheckstate", "1", "loginname", a[1], "userid", String.valueOf(a[0]), "userphoto", ""));
            }
            return ok(out);
        });
        // a comment on a news article
        endpoints.put("News/Comment", p -> {
            Store.Post c = new Store.Post();
            c.id = store.nextId();
            c.userId = num(p, "UserID");
            c.content = p.getOrDefault("Comment_Content", "");
            c.time = System.currentTimeMillis() / 1000;
            store.newsComments.computeIfAbsent(p.getOrDefault("News_ID", ""), k -> new ArrayList<>()).add(c);
            return ok(list(map("v_errno", "0", "v_errmsg", "")));
        });

        // community over HTTP: moments, comments, likes (kept with the ESB posts; a moment's Content is the
        // app's JSON as sent), topics and their followers
        endpoints.put("TaoShar/AddInfo", p -> {
            Store.Post post = SnsServices.newPost(store, num(p, "PublishUserID"), 0, 0, "", p.getOrDefault("Content", ""));
            post.type = (int) num(p, "ArticleType");
            post.moment = true;
            momentTopics.put(post.id, p.getOrDefault("SessionList", ""));
            return ok(map("state", 0, "errCode", 0, "MessageID", post.id));
        });
        // RequstType: 1 followed users' and own, 2 one user's (RequstID), 5 a topic's (RequstID), 6 one moment (MessageID), else all;
        // RecordCount of them from BeginIndex, with the index of the next and the count of all (currentIndex, recordCount)
        endpoints.put("TaoShar/InfoList", p -> {
            long type = num(p, "RequstType"), me = num(p, "ReqUserID"), from = num(p, "BeginIndex"), total = 0;
            List<Object> out = new ArrayList<>();
            for (int i = store.posts.size() - 1; i >= 0; i--) {
                Store.Post post = store.posts.get(i);
                if (post.parent != 0 || !post.moment) continue;
                String sess = momentTopics.getOrDefault(post.id, "");
                if (type == 6 && post.id != num(p, "MessageID")) continue;
                if (type == 2 && post.userId != num(p, "RequstID")) continue;
                if (type == 1 && post.userId != me && !store.user(me).follows.contains(post.userId)) continue;
                if (type == 5 && !underTopic(post, topicName(num(p, "RequstID")))) continue;
                if (total++ < from || out.size() >= num(p, "RecordCount")) continue;
                int comments = 0;
                for (Store.Post c : store.posts) comments += c.parent == post.id ? 1 : 0;
                out.add(map("PublishUserID", post.userId, "MessageID", post.id, "HeadPhotoAddress", SnsServices.face(store, post.userId),
                        "PublishUserNikname", store.nick(post.userId), "Content", post.content, "PublishUserType", 0,
                        "SeqExtend", "", "ArticleType", post.type, "TansmitNumber", 0, "DiscussNumber", comments,
                        "PraiseNumber", post.likes.size(), "SessList", sess, "PictureList", "",
                        "IsPraise", post.likes.contains(me) ? 0 : 1, "PublishType", 1, "PublishTime", stamp(post.time),
                        "SourceContent", "", "PraisetList", likers(post)));
            }
            return ok(map("dynamicList", out, "currentIndex", from + out.size(), "recordCount", total));
        });
        // delete a moment (MessageID) of its author (PublishUserID), with its comments
        endpoints.put("TaoShar/DeleteInfo", p -> {
            boolean gone = store.posts.removeIf(x -> x.id == num(p, "MessageID") && x.parent == 0 && x.userId == num(p, "PublishUserID"));
            if (gone) store.posts.removeIf(x -> x.parent == num(p, "MessageID"));
            return ok(map("state", 0, "errCode", gone ? 0 : 1));
        });
        endpoints.put("TaoShar/Comment", p -> {
            Store.Post parent = store.post(num(p, "MessageID"));
            if (parent == null) return ok(map("state", 0, "errCode", 1));
            Store.Post c = SnsServices.newPost(store, num(p, "UserID"), parent.id, parent.userId, "", p.getOrDefault("Content", ""));
            c.source = p.get("SourceComment");
            if (c.userId != parent.userId) commentNotice(parent, c);
            return ok(map("state", 0, "errCode", 0));
        });
        // PraiseType 0 likes, 1 takes the like back (IsPraise 0: liked)
        endpoints.put("TaoShar/Praise", p -> {
            Store.Post post = store.post(num(p, "MessageID"));
            if (post != null && num(p, "PraiseType") == 1) post.likes.remove(num(p, "UserID"));
            else if (post != null) post.likes.add(num(p, "UserID"));
            return ok(map("state", post == null ? 1 : 0, "errCode", 0));
        });
        endpoints.put("TaoShar/getCommentList", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.Post c : store.posts) {
                if (c.parent != num(p, "MessageID") || c.parent == 0) continue;
                out.add(map("ansid", c.id, "mid", c.parent, "userid", c.userId, "nickname", store.nick(c.userId),
                        "userphoto", SnsServices.face(store, c.userId), "question", c.content, "sendtime", stamp(c.time), "type", 1,
                        "touserid", 0, "tonickname", "", "toquestion", "", "fabulous", 0, "sessid", "", "sourcecomment", c.source,
                        "replySourceCommentBean", c.source == null ? null : new Raw(c.source))); // the object Gson fills (it calls no setter)
            }
            return ok(out);
        });
        // whether to offer follows (AttentionMomentsFragment): how many users and topics the user (UserID) follows
        endpoints.put("TaoShar/getFocusTopic", p -> ok(map("focusNum", store.user(num(p, "UserID")).follows.size(),
                "topicNum", topicFans.getOrDefault(num(p, "UserID"), new LinkedHashSet<>()).size())));
        // a report on a user (userid reports reportuserid, reporttype, value): kept for review; RowCount "1" is success
        endpoints.put("TaoShar/userReport", p -> {
            store.reports.add(new Object[]{num(p, "userid"), num(p, "reportuserid"), num(p, "reporttype"), p.getOrDefault("value", "")});
            return ok(list(map("RowCount", "1")));
        });
        // topics (see topics()); following by Concern (Type 1, 2 to stop)
        endpoints.put("TaoShar/getSessInfo", this::topics);
        endpoints.put("TaoShar/getSessDetails", this::topics);
        // the publish screen's topic search: the topics whose name holds keyWord, recordCount of them from beginIndex
        endpoints.put("TaoShar/searchSessTitle", p -> {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < TOPICS.length; i++) {
                if (TOPICS[i][0].contains(p.getOrDefault("keyWord", ""))) out.add(map("sessid", i + 1, "sessname", TOPICS[i][0], "sessdetails", TOPICS[i][1]));
            }
            int from = (int) Math.min(num(p, "beginIndex"), out.size()), to = (int) Math.min(out.size(), from + num(p, "recordCount"));
            return ok(out.subList(from, to));
        });
        endpoints.put("TaoShar/Concern", p -> {
            Set<Long> mine = topicFans.computeIfAbsent(num(p, "UserID"), k -> new LinkedHashSet<>());
            for (int i = 0; i < TOPICS.length; i++) {
                if (!p.getOrDefault("SessList", "").contains("\"" + TOPICS[i][0] + "\"")) continue;
                if (num(p, "Type") == 2) mine.remove(i + 1L);
                else mine.add(i + 1L);
            }
            return map("data", map("errcode", 0, "info", "ok", "topicFollowResult", map("errcode", 0)));
        });


        // invite codes: type 1 asks a user's code (answered as type 2), type 2 the user of a code (type 1, "0" if none)
        endpoints.put("Other/getInviteCode", p -> {
            if (num(p, "type") == 1) return ok(list(map("type", 2, "resCode", Store.inviteCode(num(p, "code")))));
            Store.User u = store.byInviteCode(p.getOrDefault("code", ""));
            return ok(list(map("type", 1, "resCode", u == null ? "0" : String.valueOf(u.id))));
        });
        // bind a friend's code: rowCount 1 bound, 2 already bound, 0 no such code (or one's own)
        endpoints.put("Other/bindUser", p -> {
            Store.User u = store.user(num(p, "userid")), by = store.byInviteCode(p.getOrDefault("inviteCode", ""));
            String state = u.inviter != 0 ? "2" : by == null || by == u ? "0" : "1";
            if (state.equals("1")) u.inviter = by.id;
            return ok(list(map("rowCount", state)));
        });
        endpoints.put("Other/selectUsersRecommend", p -> ok(list(map("recommendid",
                String.valueOf(store.user(num(p, "userid")).inviter), "empcode", ""))));
        endpoints.put("Htgw/selectRecommendRankingList", p -> {
            int n = 0;
            for (Store.User u : store.users.values()) if (u.inviter == num(p, "userid") && u.inviter != 0) n++;
            return ok(list(map("recommendcount", String.valueOf(n))));
        });
        endpoints.put("Other/getUserGift", p -> ok(list()));
        // app update: a description of a newer build (version code 2, all channels, optional) and its package
        endpoints.put("update/tgw_update.xml", p -> "<update><version>2</version><name>1.1.0</name><channel>qfx</channel>"
                + "<package_name>com.torsalio.tgw</package_name><url>http://127.0.0.1:" + (esbPort + 1)
                + "/update/tgw.apk</url><content>行情刷新更快</content><isforce>1</isforce></update>");
        endpoints.put("update/tgw.apk", p -> new byte[]{'P', 'K', 3, 4, 0, 0, 0, 0});
        // phone contacts: a user's uploaded numbers are kept; the list answers the users whose account is one of them
        endpoints.put("Other/WriteUserPhonelist", p -> {
            store.phoneLists.put(num(p, "userid"), p.getOrDefault("phonelist", ""));
            return ok(list());
        });
        endpoints.put("Other/SelectPhoneList", p -> {
            List<Object> out = new ArrayList<>();
            for (String phone : store.phoneLists.getOrDefault(num(p, "userid"), "").split(",")) {
                Store.User u = store.usersByAccount.get(phone);
                if (u != null) out.add(map("userid", String.valueOf(u.id), "username", u.nick, "loginname", u.account, "userphoto", u.face));
            }
            return ok(out);
        });
        // static configuration: the service, complaint and supervision phones (About, Mine)
        endpoints.put("Other/getStaticConfData", p -> ok(list(map("default_service_phone", "400-000-0001",
                "default_complain_phone", "400-000-0002", "lh_consult_phone", "400-000-0003", "servicePhone", "400-000-0001",
                "complainPhone", "400-000-0002", "observePhone", "400-000-0004"))));

        // the contests (selecttype 1: those the user, userid, plays in), recordcount rows from beginindex (1 the first)
        endpoints.put("SelectStockMatch/selectCompetitionList", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] c : SnsServices.CONTESTS) {
                List<Store.User> players = SnsServices.players(store, (Integer) c[0]);
                int rank = players.indexOf(store.users.get(num(p, "userid"))) + 1;
                if (num(p, "selecttype") == 1 && rank == 0) continue;
                out.add(map("CompetitionID", String.valueOf(c[0]), "CompetitionName", c[1], "Competitiontype", String.valueOf(c[3]),
                        "State", String.valueOf(c[2]), "JoinState", rank > 0 ? "1" : "0", "RankingNO", String.valueOf(rank),
                        "AllJoinCount", String.valueOf(players.size()), "StartTime", day((int) (stamp(SnsServices.contestTime(c, 5)) / 1000000)),
                        "EndTime", day((int) (stamp(SnsServices.contestTime(c, 6)) / 1000000)), "Periods", "1", "Picture", "",
                        "Reward", String.valueOf(c[4])));
            }
            int from = (int) Math.min(Math.max(0, num(p, "beginindex") - 1), out.size());
            return ok(out.subList(from, (int) Math.min(out.size(), from + Math.max(1, num(p, "recordcount")))));
        });

        // orders over HTTP: made, never paid; named as the catalogue names the product, kept with it (kind:id), its seller
        // (buyuserid), its service time in days (timetype), time unit and order type (InvestServices.term)
        endpoints.put("Alipay/createOrder2", p -> {
            long id = newOrder(p);
            return ok(list(map("RowCount", String.valueOf(id), "rowCount", String.valueOf(id))));
        });
        endpoints.put("Alipay/getPayInfo2", p -> ok(map("orderString", "", "orderId", p.getOrDefault("orderId", ""))));
        // a plan's, kit's, course's, gift's or tip's order, made from its fields as createOrder2 makes it; the user's unpaid
        // order of the product when there is one (as 80113 finds it), now at the amount this try sends (its coupon taken off)
        endpoints.put("Alipay/getPayInfo", p -> {
            long id = InvestServices.unpaidOrder(store, num(p, "userid"), num(p, "producttype") + ":" + num(p, "productid"));
            if (id != 0) store.payOrders.get(id)[1] = dec(p, "OrderAmount");
            return ok(map("orderString", "", "orderId", String.valueOf(id != 0 ? id : newOrder(p))));
        });
        endpoints.put("Alipay/getTradeStatus", p -> ok("0"));

        // electronic signature: the contract PDF
        // a service contract made from the signer's details (contractNo is the order): kept under its file name
        endpoints.put("Signature/createSignaturePdf2", p -> {
            if (p.getOrDefault("contractNo", "").isEmpty() || !Store.idNumberValid(p.get("idNumber"))) return map("ret", "400");
            String file = "contract_" + p.get("contractNo") + ".pdf";
            store.contracts.put(file, new LinkedHashMap<>(p));
            return map("ret", "200", "data", map("outPath", file));
        });
        endpoints.put("Signature/TestData/output", p -> ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII));
        // the identity check (an outside service): answered (reason as the app expects it) when a name and number
        // come; isok says whether the number is well formed
        endpoints.put("idcard/VerifyIdcard", p -> p.getOrDefault("realName", "").isEmpty() || p.getOrDefault("cardNo", "").isEmpty()
                ? map("error_code", "1", "reason", "参数不完整") : map("error_code", "0", "reason", "签署成功", "result", map("isok", Store.idNumberValid(p.get("cardNo")))));

        // points: sign-in and actions add to the user's score
        endpoints.put("score/do_get", p -> map("code", 0, "msg", "ok", "data", map("score", scores.getOrDefault(p.get("user_id"), 0))));
        endpoints.put("score/act", p -> {
            scores.merge(String.valueOf(p.get("user_id")), (int) Math.max(1, num(p, "value")), Integer::sum);
            if ("401".equals(p.get("type"))) signIn(num(p, "user_id")); // ScoreType.SIGN_IN
            return map("code", 0, "msg", "ok", "data", map("score", scores.get(String.valueOf(p.get("user_id")))));
        });
        // the user's sign-ins from begin_time (inclusive) to end_time (exclusive), as "yyyy-MM-dd HH:mm:ss"
        endpoints.put("score/sign_record", p -> {
            List<Object> out = new ArrayList<>();
            for (String day : store.signIns.getOrDefault(num(p, "user_id"), new ArrayList<>())) {
                String t = day + " 00:00:00";
                if (t.compareTo(p.getOrDefault("begin_time", "")) >= 0 && t.compareTo(p.getOrDefault("end_time", "9")) < 0) out.add(map("sign_time", t));
            }
            return map("code", 0, "msg", "ok", "data", map("list", out));
        });
        // the sign page Mine's 签到 opens (userid and token in its URL): signs the user in for today through score/act, once a day,
        // and shows the days signed and the points
        endpoints.put("sign/index.html", p -> {
            long user = num(p, "userid");
            if (!store.signIns.getOrDefault(user, new ArrayList<>()).contains(java.time.LocalDate.now().toString())) {
                endpoints.get("score/act").answer(Map.of("user_id", String.valueOf(user), "type", "401")); // ScoreType.SIGN_IN
            }
            return "<html><body><h3>签到</h3><p>已签到" + store.signIns.getOrDefault(user, new ArrayList<>()).size() + "天</p><p>积分"
                    + scores.getOrDefault(String.valueOf(user), 0) + "</p></body></html>";
        });
        for (String k : new String[]{"score/vip_rule", "score/rule", "score/record"}) {
            endpoints.put(k, p -> map("code", 0, "msg", "ok", "data", map("list", list())));
        }

        // plates, funds, rise/fall counts, global indexes and five-minute movers, from the quotes
        endpoints.put("block/blockList", p -> map("errCode", 0, "list", plates(false)));
        endpoints.put("block/fivedeltapercentList", p -> map("errCode", 0, "errMsg", "", "list", plates(true)));
        endpoints.put("block/blockStockList", p -> {
            List<Object> out = new ArrayList<>();
            for (Object[] blk : Store.BLOCKS) {
                if ((Integer) blk[0] != num(p, "blockindex")) continue;
                int[] m = (int[]) blk[3];
                for (int i = 0; i + 1 < m.length; i += 2) out.add(stock(store.find(m[i], m[i + 1]), "secuname", "prevclose", "deltapercent"));
            }
            return map("errCode", 0, "list", out);
        });
        // the funds, a page of recordcount from beginindex (FundListFragment)
        endpoints.put("fund/fundList", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.Security s : store.funds.subList((int) Math.min(num(p, "beginindex"), store.funds.size()),
                    (int) Math.min(num(p, "beginindex") + Math.max(1, num(p, "recordcount")), store.funds.size()))) {
                out.add(stock(s, "secuName", "prevClose", "deltapercen"));
            }
            return map("errCode", 0, "errMsg", "", "list", out);
        });
        endpoints.put("risefall/risefallList", p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            int rise = 0, fall = 0;
            for (Store.Security s : store.stocks()) {
                double r = Quotes.quote(s).rate();
                rise += r > 0 ? 1 : 0;
                fall += r < 0 ? 1 : 0;
                String[] names = {"zeroone", "onetwo", "twothree", "threefour", "fourfive", "fivesix", "sixseven",
                        "seveneight", "eightnine"};
                String key = (r >= 0 ? "rose" : "drop") + names[(int) Math.min(8, Math.abs(r))];
                m.merge(key, 1, (a, b) -> (Integer) a + (Integer) b);
            }
            m.put("rise", rise);
            m.put("rose", rise);
            m.put("fall", fall);
            m.put("drop", fall);
            m.put("risefallflatPlate", store.stocks().size() - rise - fall);
            return map("errCode", 0, "errMsg", "", "list", m);
        });
        // the indices of one section (indexclass 1 common, 2 Europe and America, 3 Asia-Pacific: GlobalIndexFragment)
        endpoints.put("market/globals", p -> {
            List<Object> out = new ArrayList<>();
            for (Store.Security s : store.securities) {
                if ((s.market & 0xFFFF) != 9 || num(p, "indexclass") != 1) continue;
                Quotes.Quote q = Quotes.quote(s);
                out.add(map("picture", "", "indextype", s.name, "outerindex", q.now, "downstop", Quotes.round(q.rate())));
            }
            Store.Security sh = store.find(Store.SH_INDEX, 1);
            for (Object[] g : GLOBALS) {
                if ((Integer) g[0] != num(p, "indexclass")) continue;
                double now = Quotes.round((Double) g[2] * Quotes.quote(sh).now / sh.prevClose);
                out.add(map("picture", "", "indextype", g[1], "outerindex", now, "downstop", Quotes.round((now / (Double) g[2] - 1) * 100)));
            }
            return map("errCode", 0, "data", out);
        });
        endpoints.put("market/fiveup", p -> {
            List<Store.Security> list = new ArrayList<>(store.stocks());
            // sortstate 6 (with updownstate 2, 快速跌幅榜) the biggest falls first, 5 (with 1, 快速涨幅) the biggest rises
            boolean down = p.containsKey("sortstate") ? "6".equals(p.get("sortstate")) : "2".equals(p.get("updownstate"));
            list.sort((x, y) -> Double.compare(fiveMinute(down ? x : y), fiveMinute(down ? y : x))); // by the five-minute change
            List<Object> out = new ArrayList<>();
            for (Store.Security s : list) {
                Quotes.Quote q = Quotes.quote(s);
                double five = Quotes.round(fiveMinute(s));
                out.add(map("secuname", s.name, "secucode", s.code, "price", q.now, "fivedown_scope", five / 100, // fractions, as for plates
                        "updownScope", Quotes.round(q.rate()) / 100, "secutype", 1, "market", String.valueOf(s.market)));
            }
            return map("errCode", 0, "data", out);
        });

        // token service and stock picking products
        endpoints.put("oauth/token", p -> map("access_token", tokenUser(p.get("refresh_token")) != null ? p.get("refresh_token") : "local-" + System.nanoTime(), "refresh_token",
                p.getOrDefault("refresh_token", ""), "token_type", "bearer", "expires_in", 7200));
        // IM account import: the account of the user whose token is sent is named by the user id
        endpoints.put("user/accountimport", p -> {
            Store.User u = tokenUser(p.getOrDefault("Authorization", "").replaceFirst("^(?i)bearer ?", ""));
            return u == null ? map("code", 401, "msg", "unknown token") : map("code", 0, "msg", "ok", "identifier", String.valueOf(u.id), "userSig", u.token);
        });
        // subscribe to (or drop) a stock picking product (productid) for the user (userid): kept per user
        endpoints.put("lightheartedlystock/subscribe", p -> {
            store.subscriptions.computeIfAbsent(num(p, "userid"), k -> new LinkedHashSet<>()).add(num(p, "productid"));
            return map("errCode", 0, "errMsg", "");
        });
        endpoints.put("lightheartedlystock/unsubscribe", p -> {
            store.subscriptions.computeIfAbsent(num(p, "userid"), k -> new LinkedHashSet<>()).remove(num(p, "productid"));
            return map("errCode", 0, "errMsg", "");
        });
        // the products (userId 0), or those the user (as my strategies' pick tabs send it) subscribed to; pageSize of them from
        // pageNum (its callers send the count they hold there)
        endpoints.put("product/getProductList", p -> {
            List<Object> out = new ArrayList<>();
            Set<Long> mine = store.subscriptions.getOrDefault(num(p, "userId"), new LinkedHashSet<>());
            for (Object[] prod : InvestServices.PRODUCTS) {
                if (num(p, "userId") != 0 && !mine.contains(((Integer) prod[0]).longValue())) continue;
                Store.Security top = Quotes.backStock(store, (Integer) prod[0]);
                Quotes.Quote q = Quotes.quote(top);
                out.add(map("productid", prod[0], "productname", prod[2], "producttype", 1, "productdescribe", prod[2],
                        "holdingSum", 3, "usercnt", "0", "browse_cnt", "0", "labels", list("选股"), "historyGreateName", top.name,
                        "totalUpSpeed", Quotes.round(q.rate()), "stockspoolidea", "", "mendtime", 0, "producticon", "",
                        "tLastMightyStock", map("stock", top.name, "secucode", top.code, "upspeed", q.rate(),
                                "nowprice", q.now, "prevClose", top.prevClose)));
            }
            int from = (int) Math.min(num(p, "pageNum"), out.size()), to = (int) Math.min(out.size(), from + num(p, "pageSize"));
            return map("errCode", 0, "errMsg", "", "data", map("items", out.subList(from, to), "recordsTotal", out.size()));
        });
    }

    /** A stock's change over the last five minutes, in percent. */
    private static double fiveMinute(Store.Security s) {
        Quotes.Quote q = Quotes.quote(s);
        return (q.now / q.price[Quotes.MINUTES - 6] - 1) * 100;
    }

    /** The courses (only: ids joined by ","; null all), or those the buyer (null: anyone's) holds a paid order of; for the asker
     *  (null: none), Isbuy 1 where he holds a paid order of it, and a free or bought one's first lecture's address as VideoURL. */
    private List<Object> lessons(String only, Long buyer, Long asker) {
        List<Object> out = new ArrayList<>();
        for (Object[] c : InvestServices.COURSES) {
            if (only != null && !Arrays.asList(only.split(",")).contains(String.valueOf(c[0]))) continue;
            if (buyer != null && !InvestServices.bought(store, buyer, (String) c[1])) continue;
            boolean bought = buyer != null || asker != null && InvestServices.bought(store, asker, (String) c[1]);
            out.add(map("LessonsID", c[0], "LessonsName", c[1], "Description", c[2], "Descriptions", c[2], "UserID", c[3],
                    "TeacherName", store.nick((Integer) c[3]), "Price", String.valueOf(c[4]), "Pic", "", "TotalCount", "2",
                    "TopicID", "0", "TopicName", "", "IfCoupon", "0", "IfRecommend", "1", "TradeCount", "0", "viewtype", (Integer) c[0] == 502 ? "0" : "1",
                    "ViewType", (Integer) c[0] == 502 ? 0 : 1, "OnsaleState", "1", "OnsaleTime", "", "OffTime", "", "WatchCount", "0",
                    "VideoURL", asker != null && (bought || (Double) c[4] == 0) ? InvestServices.lecture(esbPort + 1, c[0], 1) : "",
                    "GiftAmount", "0", "GiftCount", 0, "LessonsType", (Double) c[4] == 0 ? 1 : 2, "Isbuy", bought ? 1 : 0,
                    "ChapterCount", 2, "chapterNum", 2, "FansCount", "0", "ShareUrl", ""));
        }
        return out;
    }

    /**
     * The news, or those a search asks for (null: all): SearchKey, stocks as "code_market" or "sh600000" joined by
     * "|", or a word of the title; InfoType; Column; a page of recordCount from beginIndex.
     */
    private List<Object> news(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        long skip = p == null ? 0 : num(p, "beginIndex"), count = p == null ? Long.MAX_VALUE : Math.max(1, num(p, "recordCount"));
        for (Object[] n : SocialServices.NEWS) {
            if (p != null && !newsMatches(n, p)) continue;
            if (skip-- > 0 || out.size() >= count) continue;
            out.add(map("articleid", String.valueOf(n[0]), "title", n[1], "titleapp", n[1], "titlesub", n[6], "column", n[2],
                    "url", SocialServices.article(backend, n[0]), "picture", "", "publishtime", "2026-01-01 09:00:00", "frommedia", "本站", "publishuser", "编辑部",
                    "publishuserid", "0", "publishuserphoto", "", "type", "1", "stocklist", "", "readcount", "0",
                    "commentcount", "0", "praisecount", "0", "author", "编辑部", "adv_news_top", "0"));
        }
        return out;
    }

    private static boolean newsMatches(Object[] n, Map<String, String> p) {
        String key = p.getOrDefault("SearchKey", ""), type = p.getOrDefault("InfoType", ""), column = p.getOrDefault("Column", "");
        if (!type.isEmpty() && !type.equals(n[5]) || !column.isEmpty() && !column.equals(n[2])) return false;
        if (key.isEmpty()) return true;
        int market = (Integer) n[3];
        String exchange = market == 0 ? "" : (market >> 16) == 1 ? "sh" : "sz";
        for (String k : key.split("\\|")) {
            if (k.isEmpty()) continue;
            if (market != 0 && (k.equals(n[4] + "_" + market) || k.equalsIgnoreCase(exchange + n[4]))) return true;
            if (((String) n[1]).contains(k)) return true;
        }
        return false;
    }

    /**
     * The back test of a strategy (Quotes.backRun) against the Shanghai index; ratios are fractions,
     * yearly figures are given for the year "all".
     */
    private Map<String, Object> backTest(long productId) {
        List<Quotes.Bar> bars = Quotes.backBars(Quotes.backStock(store, productId)), index = Quotes.backBars(store.find(Store.SH_INDEX, 1));
        double[][] run = Quotes.backRun(bars);
        double[] port = new double[bars.size()], bench = new double[index.size()];
        List<Object> nav = new ArrayList<>();
        for (int i = 0; i < bars.size(); i++) {
            port[i] = run[i][1];
            bench[i] = index.get(i).close;
            nav.add(map("date", day(bars.get(i).time), "value", port[i]));
        }
        double[] rp = returns(port), rb = returns(bench);
        double tp = port[port.length - 1] / port[0] - 1, tb = bench[bench.length - 1] / bench[0] - 1;
        double ap = tp * 250 / rp.length, ab = tb * 250 / rb.length, vp = vol(rp, false), vb = vol(rb, false);
        double cov = 0, varB = 0, mp = mean(rp), mb = mean(rb);
        double[] diff = new double[rp.length];
        for (int i = 0; i < rp.length; i++) {
            cov += (rp[i] - mp) * (rb[i] - mb);
            varB += (rb[i] - mb) * (rb[i] - mb);
            diff[i] = rp[i] - rb[i];
        }
        double beta = cov / varB;
        return map("startdate", day(bars.get(0).time), "enddate", day(bars.get(bars.size() - 1).time), "initialCash", 1_000_000.0,
                "updatetime", day(Quotes.tradeDate(0)), "benchmark", "sh000001", "PortNAV", nav,
                "PerfIndicator", map("alpha", ap - beta * ab, "beta", beta, "totalReturn", map("port", tp, "bench", tb),
                        "annualReturn", map("port", all(ap), "bench", all(ab)),
                        "annualMaxDD", map("port", all(maxDrawdown(port)), "bench", all(maxDrawdown(bench))),
                        "annualVol", map("port", all(vp), "bench", all(vb)), "IR", all((ap - ab) / vol(diff, false)),
                        "sharpeRatio", all(ap / vp), "sortinoRatio", all(ap / vol(rp, true))));
    }

    /** The back test's trades, newest date first. */
    private List<Object> backTrades(long productId, int begin, int count) {
        Store.Security s = Quotes.backStock(store, productId);
        List<Quotes.Bar> bars = Quotes.backBars(s);
        double[][] run = Quotes.backRun(bars);
        List<Object> out = new ArrayList<>();
        for (int i = bars.size() - 1; i >= 0; i--) {
            if (Quotes.backSide(i) == 0) continue;
            String date = day(bars.get(i).time);
            out.add(map("date", date, "value", list(map("date", date, "stock", s.code, "symbol", s.name, "side",
                    Quotes.backSide(i) == 1 ? "BUY" : "SELL", "quantity", run[i][0], "lastprice", bars.get(i).close))));
        }
        return out.subList(Math.min(begin, out.size()), Math.min(begin + count, out.size()));
    }

    private static double[] returns(double[] values) {
        double[] r = new double[values.length - 1];
        for (int i = 1; i < values.length; i++) r[i - 1] = values[i] / values[i - 1] - 1;
        return r;
    }

    private static double mean(double[] v) {
        double sum = 0;
        for (double x : v) sum += x;
        return sum / v.length;
    }

    /** Yearly volatility of daily returns (downside only: of the falls). */
    private static double vol(double[] r, boolean downside) {
        double m = downside ? 0 : mean(r), sum = 0;
        for (double x : r) if (!downside || x < 0) sum += (x - m) * (x - m);
        return Math.sqrt(sum / r.length * 250);
    }

    private static double maxDrawdown(double[] values) {
        double peak = 0, dd = 0;
        for (double v : values) {
            peak = Math.max(peak, v);
            dd = Math.max(dd, 1 - v / peak);
        }
        return dd;
    }

    private static List<Object> all(double value) {
        return list(map("year", "all", "value", value));
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    private static String day(int date) {
        return String.format("%04d-%02d-%02d", date / 10000, date / 100 % 100, date % 100);
    }

    private List<Object> plates(boolean five) {
        List<Object> out = new ArrayList<>();
        for (Object[] blk : Store.BLOCKS) {
            double[] v = Quotes.plate(store, blk);
            Store.Security top = store.find((long) v[1], (long) v[2]);
            int[] m = (int[]) blk[3];
            int rise = 0;
            for (int i = 0; i + 1 < m.length; i += 2) rise += Quotes.quote(store.find(m[i], m[i + 1])).rate() > 0 ? 1 : 0;
            // rates are fractions (0.0123 for 1.23%), as the plate screens multiply them by 100
            out.add(map("blockindex", blk[0], "blockcode", blk[1], "blockname", blk[2], "deltapercent", five ? String.valueOf(v[0] / 100) : v[0] / 100,
                    "topstock", top.code, "topmarket", String.valueOf(top.market), "exchange", String.valueOf(top.market >> 16),
                    "topdeltapercen", String.valueOf(v[3] / 100), "topnowprice", String.valueOf(v[4]), "rise", rise,
                    "fall", m.length / 2 - rise, "norisefall", 0, "fiveDeltaPercent", Quotes.round(v[0] / 5) / 100,
                    "secutype", five ? "1" : 1, "createtime", 0L, "mendtime", 0L));
        }
        return out;
    }

    private static Map<String, Object> stock(Store.Security s, String nameKey, String prevKey, String rateKey) {
        Quotes.Quote q = Quotes.quote(s);
        return map(nameKey, s.name, "secucode", s.code, "secutype", String.valueOf(s.market & 0xFFFF), "market",
                String.valueOf(s.market), "nowprice", q.now, prevKey, s.prevClose, rateKey, Quotes.round(q.rate()));
    }

    /** An unpaid order made from the fields the app sends over HTTP (createOrder2, getPayInfo), kept as createOrder2's comment
     *  says, a term field not sent the product's own (InvestServices.term); its id. */
    private long newOrder(Map<String, String> p) {
        long id = InvestServices.newOrder(store, num(p, "userid"), dec(p, "OrderAmount"),
                InvestServices.productName(num(p, "producttype"), num(p, "productid"), p.getOrDefault("subject", "order")));
        Object[] o = Arrays.copyOf(store.payOrders.get(id), 10);
        o[5] = num(p, "producttype") + ":" + num(p, "productid");
        o[6] = (int) num(p, "buyuserid");
        int[] t = InvestServices.term(Arrays.copyOf(o, 6));
        o[7] = p.containsKey("timetype") ? (int) num(p, "timetype") : t[0];
        o[8] = p.containsKey("timeunit") ? (int) num(p, "timeunit") : t[1];
        o[9] = p.containsKey("ordertype") ? (int) num(p, "ordertype") : t[2];
        store.payOrders.put(id, o);
        return id;
    }

    static Map<String, Object> ok(Object info) {
        return map("ret", 200, "msg", "ok", "data", map("code", 0, "msg", "ok", "info", info));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** JSON text kept as it came (an object the app sent), written as it is. */
    static final class Raw {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    /** JSON text of maps, lists, strings, numbers, booleans and Raw texts. */
    static String json(Object v) {
        if (v == null) return "null";
        if (v instanceof Raw) return ((Raw) v).text;
        if (v instanceof Number || v instanceof Boolean) return String.valueOf(v);
        StringBuilder sb = new StringBuilder();
        if (v instanceof Map) {
            sb.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (v instanceof List) {
            sb.append('[');
            for (Object o : (List<?>) v) {
                if (sb.length() > 1) sb.append(',');
                sb.append(json(o));
            }
            return sb.append(']').toString();
        }
        sb.append('"');
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static long num(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dec(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether a moment was published under the topic (its SessionList names it). */
    private boolean underTopic(Store.Post post, String topic) {
        return momentTopics.getOrDefault(post.id, "").contains("\"" + topic + "\"");
    }

    /** Topics: Type 2 those the user follows, else all (or the one named SessName), with the user's follow state and the count of
     *  moments under each (as InfoList's RequstType 5 lists them). */
    private Object topics(Map<String, String> p) {
        List<Object> out = new ArrayList<>();
        Set<Long> mine = topicFans.computeIfAbsent(num(p, "UserID"), k -> new LinkedHashSet<>());
        for (int i = 0; i < TOPICS.length; i++) {
            long id = i + 1;
            if (num(p, "Type") == 2 && !mine.contains(id)) continue;
            if (!p.getOrDefault("SessName", "").isEmpty() && !TOPICS[i][0].equals(p.get("SessName"))) continue;
            int fans = 0;
            for (Set<Long> f : topicFans.values()) fans += f.contains(id) ? 1 : 0;
            int moments = 0;
            for (Store.Post post : store.posts) moments += post.parent == 0 && underTopic(post, TOPICS[i][0]) ? 1 : 0;
            out.add(map("SessID", id, "SessName", TOPICS[i][0], "SessDetails", TOPICS[i][1], "SessCover", "", "SessMessagecount", moments,
                    "Followcount", fans, "SessFollowersnumber", fans, "IsFollow", mine.contains(id) ? 1 : 0,
                    "TotalCount", TOPICS.length, "SessSetuptime", 20260101090000L, "IsPublic", 1));
        }
        return ok(out);
    }

    /** The users who liked a moment, as its detail reads them. */
    private List<Object> likers(Store.Post post) {
        List<Object> out = new ArrayList<>();
        for (long id : post.likes) out.add(map("UserID", id, "UserNikname", store.nick(id), "UserPhoto", SnsServices.face(store, id)));
        return out;
    }

    private static String topicName(long id) {
        return id >= 1 && id <= TOPICS.length ? TOPICS[(int) id - 1][0] : "";
    }

    /** A time in seconds as the number yyyyMMddHHmmss the moment screens read. */
    static long stamp(long seconds) {
        return Long.parseLong(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(seconds * 1000)));
    }

    /** Records today's sign-in of a user (once a day). */
    private void signIn(long userId) {
        List<String> days = store.signIns.computeIfAbsent(userId, k -> new ArrayList<>());
        String day = java.time.LocalDate.now().toString();
        if (!days.contains(day)) days.add(day);
    }
}
