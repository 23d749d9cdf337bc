/*
 * Community functions of the backend stand-in: self-select lists, follows and user rankings
 * (dist.public.sns), user search (dist.public.search), posts, comments and likes
 * (dist.public.tscircle), contests (dist.public.monimegagame), user actions (dist.public.useraction)
 * and files (dist.public.file: uploads kept by path, downloads answered from them).
 */
package backend;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import esbstub.EsbWire.FieldSet;

final class SnsServices {
    static final String SNS = "dist.public.sns", SEARCH = "dist.public.search", CIRCLE = "dist.public.tscircle",
            CONTEST = "dist.public.monimegagame", ACTION = "dist.public.useraction", FILE = "dist.public.file";
    /** A 1x1 PNG for pictures nobody uploaded. */
    static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    static void register(Backend b) {
        final Store store = b.store;

        // self-select list, and adding (1, to the top) or deleting (2) an entry
        b.on(SNS, 5011, (s, req, rep) -> {
            for (long[] e : store.user(req.num(51101)).selfSelect) {
                rep.addEntry(51202).with(51203, (int) e[0], 51204, (int) e[1], 51205, (int) e[2], 51206, e[3]);
            }
        });
        b.on(SNS, 5037, (s, req, rep) -> {
            Store.User u = store.user(req.num(53701));
            Store.Security sec = store.find(req.num(53703), req.num(53702));
            if (sec != null) {
                u.selfSelect.removeIf(e -> e[0] == sec.numericCode() && e[1] == sec.market);
                if (req.num(53705) != 2) {
                    u.selfSelect.add(0, new long[]{sec.numericCode(), sec.market, req.num(53704), System.currentTimeMillis()});
                }
            }
            rep.with(53802, sec == null ? 1 : 0, 53803, sec == null ? "no such security" : ""); // 53802: 0 done
        });

        // follow (50303 = 1) or unfollow a user; the lists of follows and fans
        b.on(SNS, 5003, (s, req, rep) -> {
            Store.User u = store.user(req.num(50301));
            if (req.num(50303) == 1) u.follows.add(req.num(50302));
            else u.follows.remove(req.num(50302));
            rep.with(50402, 0, 50403, "");
        });
        b.on(SNS, 5053, (s, req, rep) -> {
            // the user in 505301 follows (505304 = 1) or drops each id in 505303
            Store.User u = store.user(req.num(505301));
            for (FieldSet e : req.sequence(505302)) {
                if (e.num(505304) == 1) u.follows.add(e.num(505303));
                else u.follows.remove(e.num(505303));
            }
            rep.with(505402, 0, 505403, "");
        });
        b.on(SNS, 5017, (s, req, rep) -> {
            List<Long> ids = new ArrayList<>(store.user(req.num(51701)).follows);
            for (long id : ids) rep.addEntry(51802).with(51803, (int) id, 51804, store.nick(id), 51805, face(store, id));
            rep.with(51806, 0, 51807, ids.size());
        });
        b.on(SNS, 5019, (s, req, rep) -> {
            int n = 0;
            for (Store.User u : store.users.values()) {
                if (!u.follows.contains(req.num(51901))) continue;
                rep.addEntry(52002).with(52003, (int) u.id, 52004, u.nick, 52005, u.face);
                n++;
            }
            rep.with(52006, 0, 52007, n);
        });

        // the leaderboards of the simulated accounts (50501: 1 and 5 by yield, 2 by the best gain of one sale, 3 by fans,
        // 4 by the win rate of sales), 50503 rows from 50502; and a user's yield line; yields and rates are fractions (the screens show them x100)
        b.on(SNS, 5005, (s, req, rep) -> {
            List<Store.User> list = new ArrayList<>(store.users.values());
            long board = req.num(50501);
            java.util.Map<Store.User, Double> key = new java.util.HashMap<>(); // each user's figure, once (not at each comparison)
            for (Store.User u : list) key.put(u, board == 2 ? TradeServices.record(store, u.id)[2]
                    : board == 3 ? SocialServices.fans(store, u.id) : board == 4 ? TradeServices.winRate(store, u.id)
                    : TradeServices.assets(store, u));
            list.sort(java.util.Comparator.comparingDouble((Store.User u) -> key.get(u)).reversed());
            int from = (int) Math.min(req.num(50502), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(50503)));
            for (int rank = from; rank < to; rank++) {
                Store.User u = list.get(rank);
                double yield = TradeServices.assets(store, u) / 1_000_000 - 1, win = TradeServices.winRate(store, u.id);
                rep.addEntry(50603).with(50604, (int) u.id, 50605, win, 50606, rank + 1, 50607, yield, 50608, 0.0,
                        50609, yield, 50610, win, 50611, win, 50612, 0, 50613, u.follows.size(), 50614,
                        TradeServices.orders(store, u.id, 1).size(), 50615, SocialServices.fans(store, u.id), 50616, 1,
                        50617, TradeServices.assets(store, u), 50618, 1 - (u.cash + u.frozen) / TradeServices.assets(store, u), 50619, u.nick, 50620, u.face);
            }
            rep.with(61, (int) req.num(61), 50601, to, 50602, list.size());
        });
        b.on(SNS, 5027, (s, req, rep) -> {
            Store.User u = store.user(req.num(52701));
            double yield = TradeServices.assets(store, u) / 1_000_000 - 1;
            rep.with(52801, (int) u.id);
            for (int i = 1; i <= 30; i++) rep.addEntry(52802).with(52804, yield * i / 30);
        });

        // trade notes and comments on a user's trades
        b.on(SNS, 5015, (s, req, rep) -> {
            newPost(store, req.num(51501), req.num(51502), 0, "", req.text(51505));
            rep.with(51602, 0, 51603, "");
        });
        b.on(SNS, 5023, (s, req, rep) -> {
            for (Store.Post p : store.posts) {
                if (p.toUser != req.num(52302) && p.userId != req.num(52302)) continue;
                rep.addEntry(52403).with(52404, (int) p.userId, 52405, p.content, 52406, p.time, 52407, store.nick(p.userId),
                        52408, face(store, p.userId));
            }
        });
        b.on(SNS, 5041, (s, req, rep) -> rep.with(54202, 0, 54203, ""));
        b.on(SNS, 5045, (s, req, rep) -> rep.with(54602, ""));
        b.empty(SNS, 5043);

        // the latest trades of the hot traders (the simulated accounts in profit)
        b.on(SNS, 5049, (s, req, rep) -> {
            int n = 0;
            for (int i = store.orders.size() - 1; i >= 0 && n < 50; i--) {
                Store.Order o = store.orders.get(i);
                if (o.state != 1 || TradeServices.assets(store, store.user(o.userId)) <= 1_000_000) continue;
                Store.Security sec = store.find(o.market, o.code);
                // the row's fields, as StockSummary reads them: 505003 face, 505004 nick, 505005 win rate,
                // 505007 trader, 505008 code, 505009 market, 505011 deal price, 505016 deal type (1 buy,
                // 2 sell), 505017 the trader's yield, 505018 his position (fractions)
                Store.User u = store.user(o.userId);
                double assets = TradeServices.assets(store, u);
                rep.addEntry(505001).with(505002, o.code, 505003, face(store, o.userId), 505004, u.nick, 505005, TradeServices.winRate(store, u.id),
                        505006, sec.prevClose, 505007, (int) o.userId, 505008, o.code, 505009, o.market,
                        505010, o.time, 505011, o.price, 505012, o.direction, 505013, 1.2, 505014, (int) o.userId,
                        505015, 0, 505016, o.direction, 505017, assets / 1_000_000 - 1,
                        505018, 1 - (u.cash + u.frozen) / assets);
                n++;
            }
            rep.with(61, 1, 62, (int) req.num(54902), 505019, 0, 505020, n);
        });

        // users whose nick or account holds the text; with 80002 "1=key_service" the advisers whose name holds it
        b.on(SEARCH, 803, (s, req, rep) -> {
            String text = req.text(80001);
            if (req.text(80002).contains("key_service")) {
                for (Object[] a : Store.ADVISERS) {
                    if (((String) a[1]).contains(text)) rep.addEntry(80003).with(80004, a[0], 80005, a[1], 80006, face(store, (Integer) a[0]));
                }
                return;
            }
            for (Store.User u : store.users.values()) {
                if (u.nick.contains(text) || u.account.contains(text)) {
                    rep.addEntry(80003).with(80004, (int) u.id, 80005, u.nick, 80006, u.face);
                }
            }
        });

        // posts: publish, delete, comment, like (10084 = 0) or take the like back (1), and the lists
        b.on(CIRCLE, 10000, (s, req, rep) -> {
            Store.Post p = newPost(store, req.num(10001), 0, 0, req.text(10006), req.text(10007));
            p.type = (int) req.num(10004);
            p.publishType = (int) req.num(10003);
            rep.with(10031, 0);
        });
        b.on(CIRCLE, 10040, (s, req, rep) -> {
            boolean gone = store.posts.removeIf(p -> p.id == req.num(10042) && p.userId == req.num(10041));
            rep.with(10051, gone ? 0 : 1);
        });
        b.on(CIRCLE, 10060, (s, req, rep) -> {
            Store.Post parent = store.post(req.num(10063));
            if (parent == null) throw new IllegalArgumentException("no such post");
            newPost(store, req.num(10061), parent.id, req.num(10062), req.text(10064), req.text(10065));
            rep.with(10071, 0);
        });
        b.on(CIRCLE, 10080, (s, req, rep) -> {
            Store.Post p = store.post(req.num(10083));
            if (p == null) throw new IllegalArgumentException("no such post");
            if (req.num(10084) == 1) p.likes.remove(req.num(10081));
            else p.likes.add(req.num(10081));
            rep.with(10091, 0);
        });
        b.on(CIRCLE, 10100, (s, req, rep) -> posts(store, req, rep));
        b.on(CIRCLE, 10203, (s, req, rep) -> posts(store, req, rep));
        b.on(CIRCLE, 10207, (s, req, rep) -> posts(store, req, rep));
        // the comments of the post asked for (10174, as StockCircleRequests.sendFetchList fills it)
        b.on(CIRCLE, 10170, (s, req, rep) -> {
            int n = 0;
            for (Store.Post c : store.posts) {
                Store.Post p = store.post(c.parent);
                if (p == null || c.parent == 0 || c.parent != req.num(10174)) continue;
                rep.addEntry(10181).with(10182, (int) c.userId, 10183, store.nick(c.userId), 10184, face(store, c.userId),
                        10185, (int) c.toUser, 10186, store.nick(c.toUser), 10188, (int) p.id, 10190, c.content,
                        10191, Http.stamp(c.time), 10195, (int) c.id);
                n++;
            }
            rep.with(10192, 0, 10193, n);
        });
        b.empty(CIRCLE, 10200);
        // circle messages to a user (10201; page 10202, size 10203): comments (publish type 2) and likes (3) on the user's circle posts (not moments)
        b.on(CIRCLE, 10205, (s, req, rep) -> {
            int n = 0;
            for (Store.Post p : new ArrayList<>(store.posts)) {
                if (p.parent != 0 || p.moment || p.userId != req.num(10201)) continue;
                List<long[]> acts = new ArrayList<>();
                for (Store.Post c : store.posts) if (c.parent == p.id) acts.add(new long[]{2, c.userId, c.id, c.time});
                for (long id : p.likes) acts.add(new long[]{3, id, 0, p.time});
                for (long[] a : acts) {
                    Store.Post c = a[2] == 0 ? null : store.post(a[2]);
                    rep.addEntry(10206).with(10207, (int) p.id, 10208, (int) p.userId, 10209, store.nick(p.userId),
                            10210, face(store, p.userId), 10211, p.content, 10216, (int) a[0], 10217, (int) a[1],
                            10218, store.nick(a[1]), 10219, face(store, a[1]), 10223, c == null ? "" : c.content,
                            10224, Long.parseLong(new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(a[3] * 1000))));
                    n++;
                }
            }
            rep.with(10202, 0, 10204, n, 10205, n);
        });

        // contests (see CONTESTS): the list for the user 10001, from 10002, 10003 rows, with the user's state (10036: 0 plays)
        // and rank among the players (by yield)
        b.on(CONTEST, 10000, (s, req, rep) -> {
            int from = (int) Math.min(req.num(10002), CONTESTS.length), to = (int) Math.min(CONTESTS.length, from + Math.max(1, req.num(10003)));
            for (Object[] c : java.util.Arrays.asList(CONTESTS).subList(from, to)) {
                int rank = players(store, (Integer) c[0]).indexOf(store.users.get(req.num(10001))) + 1;
                rep.addEntry(10031).with(10032, c[3], 10033, c[4], 10034, c[0], 10035, c[2], 10036, rank > 0 ? 0 : 1, 10037, rank,
                        10038, Http.stamp(contestTime(c, 5)), 10039, Http.stamp(contestTime(c, 6)), 10040, 1, 10043, c[1]);
            }
            rep.with(10041, to, 10042, CONTESTS.length);
        });
        // enrol the user (10061) in the contest (10062)
        b.on(CONTEST, 10060, (s, req, rep) -> {
            store.contestants.computeIfAbsent(req.num(10062), k -> new java.util.LinkedHashSet<>()).add(req.num(10061));
            rep.with(10091, 0, 10092, "");
        });
        // a contest's ranking for the user 10121 and contest 10122, from 10123, 10124 rows: the user's yield and rank
        // (10154, 10155) when playing, the seconds to its end (10153)
        b.on(CONTEST, 10120, (s, req, rep) -> {
            Object[] c = contest(req.num(10122));
            List<Store.User> players = players(store, req.num(10122));
            Store.User me = store.users.get(req.num(10121));
            int rank = players.indexOf(me) + 1;
            rep.with(10151, c[2], 10152, 1, 10153, (int) (contestTime(c, 6) - System.currentTimeMillis() / 1000), 10164, rank > 0 ? 0 : 1,
                    10165, c[0], 10166, c[3], 10167, "", 10168, 0, 10170, players.size());
            if (rank > 0) rep.with(10154, TradeServices.assets(store, me) / 1_000_000 - 1, 10155, rank);
            int from = (int) Math.min(req.num(10123), players.size()), to = (int) Math.min(players.size(), from + Math.max(1, req.num(10124)));
            for (Store.User u : players.subList(from, to)) {
                rep.addEntry(10156).with(10157, (int) u.id, 10158, u.nick, 10159,
                        TradeServices.assets(store, u) / 1_000_000 - 1, 10160, 0, 10161, u.face); // a fraction
            }
            rep.with(10162, to, 10163, players.size());
        });
        // a contest's state for the user (10181) and contest (10182): its dates, players, and runner state 0 when the
        // user plays
        b.on(CONTEST, 10180, (s, req, rep) -> {
            Object[] c = contest(req.num(10182));
            List<Store.User> players = players(store, req.num(10182));
            rep.with(10211, c[2], 10212, 1, 10213, (int) Math.max(0, contestTime(c, 5) - System.currentTimeMillis() / 1000),
                    10214, Http.stamp(contestTime(c, 5)), 10215, Http.stamp(contestTime(c, 6)), 10218, players.size(),
                    10220, players.indexOf(store.users.get(req.num(10181))) < 0 ? 1 : 0, 10221, c[0], 10222, c[3],
                    10223, "", 10224, "{}");
            for (double prize : new double[]{1000, 500, 200}) rep.addEntry(10216).with(10217, prize);
        });

        b.on(ACTION, 41001, (s, req, rep) -> {
            store.actions.add(req.text(4100101));
            rep.with(55, (int) s.userId);
        });

        // files: an upload in chunks (kept by name), a download by path or URL
        b.on(FILE, 701, (s, req, rep) -> rep.with(70001, keep(store, req.text(70001), (int) req.num(70002), req.bytes(70003))));
        b.on(FILE, 703, (s, req, rep) -> {
            byte[] data = store.files.getOrDefault(req.text(70001), PIXEL);
            rep.with(70001, req.text(70001), 70002, data.length, 70003, data, 70004, md5(data));
        });
        b.on(FILE, 705, (s, req, rep) -> {
            String path = keep(store, req.text(70001), 0, req.bytes(70003));
            rep.with(70001, path, 70002, req.bytes(70003).length, 70004, md5(req.bytes(70003)));
            rep.addEntry(70005).with(70006, 100, 70007, 100, 70008, path);
        });
        b.on(FILE, 707, (s, req, rep) -> rep.with(70001, keep(store, req.text(70001), 0, req.bytes(70003)), 70004,
                (int) req.num(70005)));
    }

    /** The posts (parent 0, not moments) of a user (10106 = 1) or of everyone, newest first, with comments and likes: 10105 of them
     *  from 10104, with the index of the next (10151) and the count of all (10152). */
    private static void posts(Store store, FieldSet req, FieldSet rep) {
        int n = 0, from = (int) req.num(10104), to = (int) (from + req.num(10105));
        for (int i = store.posts.size() - 1; i >= 0; i--) {
            Store.Post p = store.posts.get(i);
            if (p.parent != 0 || p.moment || (req.num(10106) == 1 && p.userId != req.num(10101)) || (req.num(10107) != 0 && p.id != req.num(10107))) continue; // 10107: one post
            if (n++ < from || n > to) continue;
            FieldSet e = rep.addEntry(10111).with(10112, (int) p.userId, 10113, store.nick(p.userId), 10114,
                    face(store, p.userId), 10115, p.type, 10116, "{}", 10117, (int) p.id, 10118, p.title, 10119, p.content,
                    10120, Http.stamp(p.time), 10123, p.likes.size(), 10150, p.likes.contains(req.num(10101)) ? 0 : 1, 10200, p.publishType); // 10150: 0 liked
            int comments = 0;
            for (Store.Post c : store.posts) {
                if (c.parent != p.id) continue;
                e.addEntry(10136).with(10137, (int) c.userId, 10138, store.nick(c.userId), 10140, (int) c.toUser,
                        10141, store.nick(c.toUser), 10143, (int) c.id, 10144, c.title, 10145, c.content, 10146, Http.stamp(c.time));
                comments++;
            }
            for (long id : p.likes) e.addEntry(10147).with(10148, (int) id, 10149, store.nick(id));
            e.with(10121, comments, 10122, 0);
        }
        rep.with(10151, Math.min(n, to), 10152, n);
    }

    /** Contests: id, name, state (0 taking entries, 1 running), type (0 short-term, 1 monthly), first prize, first and
     * last day (days from today). */
    static final Object[][] CONTESTS = {{1, "模拟炒股大赛", 1, 1, 10000.0, -1, 30}, {2, "新秀模拟赛", 0, 0, 0.0, 1, 31}};

    static Object[] contest(long id) {
        for (Object[] c : CONTESTS) if ((Integer) c[0] == id) return c;
        throw new IllegalArgumentException("no such contest");
    }

    /** A contest's first (column 5) or last (6) day, as a time in seconds. */
    static long contestTime(Object[] contest, int column) {
        return System.currentTimeMillis() / 1000 + (Integer) contest[column] * 86400L;
    }

    /** A contest's players by yield, best first: the running contest counts every simulated account, the others their entrants. */
    static List<Store.User> players(Store store, long contest) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if ((Integer) contest(contest)[2] == 1 || store.contestants.getOrDefault(contest, new java.util.HashSet<>()).contains(u.id)) out.add(u);
        }
        out.sort((x, y) -> Double.compare(TradeServices.assets(store, y), TradeServices.assets(store, x)));
        return out;
    }

    static Store.Post newPost(Store store, long userId, long parent, long toUser, String title, String content) {
        Store.Post p = new Store.Post();
        p.id = store.nextId();
        p.userId = userId;
        p.parent = parent;
        p.toUser = toUser;
        p.title = title;
        p.content = content;
        p.time = System.currentTimeMillis() / 1000;
        store.posts.add(p);
        return p;
    }

    static String face(Store store, long userId) {
        Store.User u = store.users.get(userId);
        return u == null ? "" : u.face;
    }

    private static String keep(Store store, String name, int offset, byte[] chunk) {
        String path = name.startsWith("/") ? name : "/upload/" + name;
        byte[] old = store.files.getOrDefault(path, new byte[0]);
        byte[] all = java.util.Arrays.copyOf(old, Math.max(old.length, offset + chunk.length));
        System.arraycopy(chunk, 0, all, offset, chunk.length);
        store.files.put(path, all);
        return path;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    private SnsServices() {
    }
}
