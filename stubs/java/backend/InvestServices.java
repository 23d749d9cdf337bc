/*
 * Advisers, questions and answers, services, stock pools, strategy combinations, gifts, orders and
 * payment of the backend stand-in (dist.public.investment, .combination, .gift, .payprovider, .pay).
 * Every order stays unpaid: a purchase or payment is answered as not paid, and no
 * subscription or purchase check passes (isBuy stays 0, paid content stays hidden).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import esbstub.EsbWire.FieldSet;

final class InvestServices {
    static final String INVEST = "dist.public.investment", COMB = "dist.public.combination", GIFT = "dist.public.gift",
            PAYMENT = "dist.public.payprovider", FASTPAY = "dist.public.pay";
    /** Courses: id, name, description, adviser, price (502 is sold as a single lesson, the others as series). */
    static final Object[][] COURSES = {
            {501, "K线入门十讲", "从零开始认识K线形态。", 90001, 0.0},
            {502, "价值投资实战", "财报分析与估值方法。", 90001, 199.0},
            {503, "趋势交易策略", "均线与量能的配合使用。", 90002, 99.0},
    };
    /** A course's k-th lecture's play address on the stand-in's HTTP port (the chapter list's; a course list's first). */
    static String lecture(int httpPort, Object course, int k) {
        return "http://127.0.0.1:" + httpPort + "/media/" + course + "_" + k + ".mp4";
    }
    /** Services (products) of the advisers: id, adviser, title, price, version (as enums/ServiceVersion has them: 13 professional,
     *  101 organization, 3 VIP: the one-to-one service the live entry sells, 102 organization VIP), the customer risk type it is sold
     *  for. Each has a version of its own: the app reads one package (name, price) per version (Http's investmentproduct_*). */
    static final Object[][] PRODUCTS = {{701, 90001, "王老师金股池", 998.0, 13, 1}, {702, 90002, "李老师波段策略", 598.0, 101, 2},
            {703, 90001, "王老师一对一服务", 1998.0, 3, 1}, {704, 90002, "李老师一对一服务", 1598.0, 102, 2}};
    static final String UNPAID = "未支付";
    /** What each pool's account was given to put into its stocks. */
    static final double CAPITAL = 1_000_000.0;
    /** The gift catalogue (gift id = index + 1, price (id x 10) coins). */
    static final String[] GIFTS = {"鲜花", "掌声", "金牛"};

    static void register(Backend b) {
        final Store store = b.store;

        // the advisers; with 2000101 = 5 (the kind the followed-adviser screens send) those the user in 2000105 follows; each with
        // its viewpoints and fans (extend fans_count) as its home page counts them (6002)
        b.on(INVEST, 20001, (s, req, rep) -> {
            int n = 0;
            Store.User me = store.users.get(req.num(2000105));
            for (Object[] a : Store.ADVISERS) {
                if (req.num(2000101) == 5 && (me == null || !me.follows.contains((long) (Integer) a[0]))) continue;
                n++;
                rep.addEntry(2000201).with(2000202, a[0], 2000203, a[1], 2000204, "", 2000205, 1, 2000206, "本公司",
                        2000207, a[2], 2000208, a[3], 2000209, SocialServices.viewpoints(String.valueOf(a[0]), "").size(),
                        2000210, answers(store, (Integer) a[0]), 2000211, 0.0, 2000212, "{\"fans_count\":" + SocialServices.fans(store, (Integer) a[0]) + "}");
            }
            rep.with(2000213, 0, 2000214, n);
        });

        // ask an adviser (2000706 is the asker's holding cost; 2000704 the stock, 2000705 its market), answer, and the question list
        b.on(INVEST, 20007, (s, req, rep) -> {
            Store.Post q = SnsServices.newPost(store, req.num(2000701), -2, req.num(2000702), "", req.text(2000708));
            q.type = (int) req.num(2000704);
            q.market = (int) req.num(2000705);
            q.cost = req.dec(2000706);
            rep.with(2000801, 0);
        });
        b.on(INVEST, 20027, (s, req, rep) -> {
            Store.Post q = store.post(req.num(2002702));
            if (q == null) throw new IllegalArgumentException("no such question");
            SnsServices.newPost(store, req.num(2002701), q.id, q.userId, "", req.text(2002703));
            rep.with(2002801, 0);
        });
        // the questions to the service 2000507 (0 any), newest first, from 2000501, at most 2000502; with 2000510 (the
        // back office's tabs send it) those answered (1) or not (0); with a question id 2000511 (the question's page) that one;
        // with answer type 2000506 1 and a user 2000505 (我的提问) that user's (with 0 the 2000505 the others send is the viewer);
        // with a stock 2000508 (its market 2000509: a stock's 问答) those about it
        b.on(INVEST, 20005, (s, req, rep) -> {
            List<Store.Post> list = new ArrayList<>();
            for (int i = store.posts.size() - 1; i >= 0; i--) {
                Store.Post q = store.posts.get(i);
                if (q.parent != -2 || req.num(2000507) != 0 && q.toUser != req.num(2000507)) continue;
                if (req.num(2000511) != 0) { if (q.id == req.num(2000511)) list.add(q); continue; }
                if (req.num(2000506) == 1 && req.num(2000505) != 0 && q.userId != req.num(2000505)) continue;
                if (req.num(2000508) != 0 && (q.type != req.num(2000508) || q.market != req.num(2000509))) continue;
                if (!req.has(2000510) || req.num(2000510) == (store.posts.stream().anyMatch(a -> a.parent == q.id) ? 1 : 0)) list.add(q);
            }
            int from = (int) Math.min(req.num(2000501), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(2000502)));
            for (Store.Post q : list.subList(from, to)) {
                FieldSet e = rep.addEntry(2000601).with(2000602, (int) q.id, 2000603, (int) q.userId, 2000604, store.nick(q.userId),
                        2000605, SnsServices.face(store, q.userId), 2000606, q.content, 2000607, 1, 2000608, 0, 2000609, 1,
                        2000610, Http.stamp(q.time), 2000619, q.type, 2000620, q.market, 2000621, q.likes.size(), 2000626, "{}", 2000631, q.cost);
                int replies = 0;
                for (Store.Post a : store.posts) {
                    if (a.parent != q.id) continue;
                    e.addEntry(2000611).with(2000612, 1, 2000613, (int) a.id, 2000614, (int) a.userId, 2000615, store.nick(a.userId),
                            2000616, "", 2000617, a.content, 2000618, Http.stamp(a.time));
                    replies++;
                }
                e.with(2000630, replies > 0 ? 1 : 0, 2000629, 0);
            }
            rep.with(2000627, to, 2000628, list.size());
        });
        b.on(INVEST, 20039, (s, req, rep) -> {
            Store.Post q = store.post(req.num(2003903));
            if (q != null) q.likes.add(req.num(2003901));
            rep.with(2004001, 0);
        });

        // the advisers' services and their stock pools (quotes from the data set); purchase stays unpaid
        // 2004101 the adviser asked for: with a user in 2004102, that user's own services of the adviser (those with a paid order,
        // in its period or run out), else all the adviser's products; with no adviser, the services the user in 2004102 has paid for (my services);
        // 2004212 the seconds left of the user's paid order (0 without one)
        b.on(INVEST, 20041, (s, req, rep) -> {
            int n = 0;
            for (Object[] p : PRODUCTS) {
                long order = paidOrder(store, req.num(2004102), (Integer) p[0]);
                long left = order == 0 ? 0 : Math.max(0, due(store.payOrders.get(order)) - System.currentTimeMillis() / 1000);
                if (req.num(2004101) != 0 && req.num(2004101) != (Integer) p[1] || (req.num(2004101) == 0 || req.num(2004102) != 0) && order == 0) continue;
                n++;
                rep.addEntry(2004201).with(2004202, p[0], 2004203, p[1], 2004204, store.nick((Integer) p[1]), 2004205, "",
                        2004206, p[2], 2004207, "", 2004208, p[2], 2004209, 0, 2004210, p[3], 2004211, 0L,
                        2004212, (int) left, 2004213, serviceExtend(store, (Integer) p[1], order, left > 0, (Integer) p[5]), 2004216, p[4], 2004217, p[1]);
            }
            rep.with(2004214, 0, 2004215, n);
        });
        // the operation strategies of the adviser in 2000301 (0: all) for the product in 2000304 (0: all of them), each made when
        // its pool took its stocks in (yyyyMMddHHmmss), each followed by its pool's update (dynamic type 3)
        b.on(INVEST, 20037, (s, req, rep) -> {
            int n = 0;
            String pool = poolUpdate(store, ""); // each pool's update
            for (Object[] p : PRODUCTS) {
                if (req.num(2000301) != 0 && req.num(2000301) != (Integer) p[1] || req.num(2000304) != 0 && req.num(2000304) != (Integer) p[0]) continue;
                n += 2;
                rep.addEntry(20003801).with(20003802, p[1], 20003803, store.nick((Integer) p[1]), 20003804, "", 20003805, 1,
                        20003806, 1, 20003807, p[0], 20003808, p[2], 20003809, "{\"image\":[]}", 20003810, p[2], 20003811, picked());
                rep.addEntry(20003801).with(20003802, p[1], 20003803, store.nick((Integer) p[1]), 20003804, "", 20003805, 3,
                        20003806, 1, 20003807, p[0], 20003808, "", 20003809, "{\"image\":[]}", 20003810, pool, 20003811, picked());
            }
            rep.with(20003813, 0, 20003814, n);
        });
        b.on(INVEST, 20009, (s, req, rep) -> {
            List<Store.Security> list = store.stocks();
            for (Store.Security sec : list) {
                Quotes.Quote q = Quotes.quote(sec);
                rep.addEntry(2001001).with(2001002, sec.numericCode(), 2001003, sec.market, 2001004, Quotes.round(q.rate()), 2001005, picked(),
                        2001008, sec.prevClose, 2001010, sec.prevClose, 2001018, sec.name, 2001021, sec.prevClose,
                        2001022, q.now, 2001025, Quotes.round(q.rate()), 2001026, "{\"show_profit_rate\":" + (worth(sec) - 1) + "}", 2001029, 1);
            }
            rep.with(2001027, 0, 2001028, list.size());
        });
        b.on(INVEST, 20051, (s, req, rep) -> {
            Store.Security sec = store.find(req.num(2005105), req.num(2005104)); // the stock asked (2005104 its code, 2005105 its market)
            Quotes.Quote q = Quotes.quote(sec);
            rep.with(65, "{}", 2005201, (int) req.num(2005102), 2005203, sec.numericCode(), 2005204, sec.market, 2005205, picked(),
                    2005208, sec.prevClose, 2005219, sec.name, 2005223, q.now, 2005226, Quotes.round(q.rate()));
        });
        // opinions (2001303 = 1: each adviser's viewpoint, the page 40005 links) or kits (the services' kits) of the adviser in
        // 2001301 (0: every adviser's); with a user in 2001302, the kits of the services that user holds a paid order of (my kits)
        b.on(INVEST, 20013, (s, req, rep) -> {
            List<Object[]> rows = new ArrayList<>(); // id, adviser, title, free content, price, time, link, summary
            for (int k = 0; req.num(2001303) == 1 && k < Store.ADVISERS.length; k++) {
                Object[] a = Store.ADVISERS[k];
                rows.add(new Object[]{k + 1, a[0], a[1] + "：今日市场观点", a[3], 0.0, 20260101090000L,
                        "http://127.0.0.1:" + b.httpPort() + "/Info/viewpoint/" + (k + 1) + "/", a[3]}); // as a kit's, the user id last
            }
            for (Object[] p : req.num(2001303) == 1 ? new Object[0][] : PRODUCTS) {
                if (req.num(2001302) == 0 || paid(store, req.num(2001302), (Integer) p[0])) rows.add(new Object[]{p[0], p[1], p[2] + "锦囊", "购买后可查看完整内容。", p[3], 0L,
                        "http://127.0.0.1:" + b.httpPort() + "/Info/kit/" + p[0] + "/", p[2]}); // its page; the app puts the user id last
            }
            int n = 0;
            for (Object[] r : rows) {
                if (req.num(2001301) != 0 && req.num(2001301) != (Integer) r[1]) continue;
                n++;
                rep.addEntry(2001401).with(2001402, r[0], 2001406, r[2], 2001407, r[3],
                        2001408, "", 2001409, r[4], 2001410, 0, 2001411, req.num(2001302) == 0 ? 0 : 1, 2001412, r[5], 2001415, r[6], 2001416,
                        "{\"publish_user_id\":\"" + r[1] + "\",\"publish_user_name\":\"" + Store.ADVISERS[(Integer) r[1] - 90001][1]
                                + "\",\"publish_head_address\":\"\",\"StudioName\":\"" + Store.ADVISERS[(Integer) r[1] - 90001][1] + "的工作室\"}",
                        2001417, r[7]);
            }
            rep.with(2001413, 0, 2001414, n);
        });
        // buying a service (2004701 the user, 2004703 the product) from the balance: 3 if the user holds a paid order of it, else 2
        // (not paid), on which the app makes its payment order (80113), which stays unpaid
        b.on(INVEST, 20047, (s, req, rep) -> rep.with(2004801, paid(store, req.num(2004701), (int) req.num(2004703)) ? 3 : 2, 2004802, UNPAID));
        // a pool's account (2005703 the account getEarnings names, its AccountID): its assets now, yield, position (in 成), holdings, operations
        b.on(INVEST, 20057, (s, req, rep) -> {
            double[] a = account(store);
            int held = store.stocks().size(); // each taken in once (20037)
            rep.with(65, "{\"AccumYield\":" + (a[0] / CAPITAL - 1) + ",\"CurrentPositions\":" + position(a) + ",\"HoldPositions\":" + held
                    + ",\"OperaPositionsTimes\":" + held + ",\"AccountID\":" + req.num(2005703) + "}", 2005801, a[0], 2005802, a[0] - CAPITAL,
                    2005803, a[0] / CAPITAL - 1, 2005804, a[1], 2005805, a[1] / a[0], 2005806, a[0] - a[1]);
        });
        // an adviser's account (2002901 its service): everything earned, all of it free to take out
        b.on(INVEST, 20029, (s, req, rep) -> {
            double sum = 0;
            for (double[] e : adviser(store, req.num(2002901)).earnings) sum += e[2];
            rep.with(2003001, sum, 2003002, sum, 2003003, 0.0, 2003004, 0.0);
        });
        // its earnings between two times (2003104/2003105, yyyyMMddHHmmss), newest first
        b.on(INVEST, 20031, (s, req, rep) -> {
            List<double[]> rows = new ArrayList<>(adviser(store, req.num(2003101)).earnings);
            rows.sort((x, y) -> Double.compare(y[0], x[0]));
            int n = 0;
            for (double[] e : rows) {
                long t = Http.stamp((long) e[0]);
                if (t < req.num(2003104) || t > req.num(2003105)) continue;
                int kind = (int) e[1];
                rep.addEntry(2003201).with(2003202, t, 2003203, kind, 2003204, e[2], 2003205, kind == 1 ? e[2] : 0.0,
                        2003206, kind == 2 ? e[2] : 0.0, 2003207, kind == 3 ? e[2] : 0.0, 2003208, kind == 4 ? e[2] : 0.0);
                n++;
            }
            rep.with(2003209, n, 2003210, n);
        });
        // an application to become an adviser (2005902 its kind): kept as sent, to be reviewed
        b.on(INVEST, 20059, (s, req, rep) -> {
            String[] form = new String[9];
            for (int k = 0; k < 9; k++) form[k] = k == 0 ? String.valueOf(req.num(2005902)) : req.text(2005902 + k);
            store.applications.put(req.num(2005901), form);
            rep.with(2006001, 0, 2006002, "");
        });
        b.on(INVEST, 20063, (s, req, rep) -> rep.with(2006401, 0, 2006402, ""));
        // the service a user runs (2006501 the user, 2006502 the kind: 1 service, 3 salesman); the reply's 54 is the kind
        b.on(INVEST, 20065, (s, req, rep) -> {
            Store.User u = store.users.get(req.num(2006501));
            long service = u == null || req.num(2006502) != 1 ? 0 : u.serviceId;
            rep.with(54, (int) req.num(2006502), 65, service == 0 ? "{}" : "{\"studio_id\":" + service + ",\"consulting_type\":1}", 2006601, (int) service,
                    2006602, service == 0 ? "" : store.nick(service), 2006603, "");
        });
        b.on(INVEST, 20055, (s, req, rep) -> rep.with(2005501, ""));
        // the back office's figures of the service 20011301: the questions asked of it, its plans (PLANS) and its followers
        b.on(INVEST, 200113, (s, req, rep) -> {
            long service = req.num(20011301);
            long questions = store.posts.stream().filter(q -> q.parent == -2 && q.toUser == service).count();
            rep.with(20011401, "{\"question_count\":" + questions + ",\"comb_count\":" + java.util.Arrays.stream(PLANS).filter(p -> (Integer) p[1] == service).count()
                    + ",\"attention_count\":" + SocialServices.fans(store, service) + "}");
        });
        // bind the identity a user signs with (20011702 ID number, 20011703 name, 65 {"Telphone","orderid"}), and query it
        b.on(INVEST, 200117, (s, req, rep) -> {
            java.util.regex.Matcher tel = java.util.regex.Pattern.compile("\"Telphone\":\"?(\\d*)").matcher(req.text(65));
            boolean ok = Store.idNumberValid(req.text(20011702)) && !req.text(20011703).isEmpty();
            if (ok) store.identities.put(req.num(20011701), new String[]{req.text(20011702), req.text(20011703), tel.find() ? tel.group(1) : ""});
            rep.with(20011801, ok ? 0 : 1, 20011802, ok ? "" : "身份信息有误");
        });
        b.on(INVEST, 200119, (s, req, rep) -> {
            String[] id = store.identities.get(req.num(20011701));
            rep.with(65, id == null || id[2].isEmpty() ? "{}" : "{\"Telphone\":" + id[2] + "}", 20012001, id == null ? 0 : 1,
                    20012002, id == null ? "" : id[0], 20012003, id == null ? "" : id[1]);
        });
        b.on(INVEST, 200121, (s, req, rep) -> {
            rep.addEntry(20011601).with(20011602, 1, 20011603, "股票", 20011604, 60.0);
            rep.addEntry(20011601).with(20011602, 2, 20011603, "现金", 20011604, 40.0);
        });
        b.on(INVEST, 200123, (s, req, rep) -> {
            for (int k = 29; k >= 0; k--) {
                rep.addEntry(20012401).with(20012402, (long) Quotes.tradeDate(k), 20012403, Quotes.round((30 - k) * 0.2));
            }
            rep.with(20012405, 0, 20012406, 30, 20012407, 0.2, 20012408, 6.0);
        });
        // the application of the user in 2008101: under review (check state 0) once sent, none before
        b.on(INVEST, 20081, (s, req, rep) -> {
            String[] form = store.applications.get(req.num(2008101));
            if (form != null) {
                rep.addEntry(2008201).with(2008202, (int) req.num(2008101), 2008203, (int) req.num(2008101), 2008204, form[1],
                        2008205, Integer.parseInt(form[0]), 2008206, "", 2008207, 0, 2008208, "", 2008209, form[2], 2008213, "");
            }
            rep.with(2008214, form == null ? 0 : 1, 2008215, form == null ? 0 : 1);
        });
        b.empty(INVEST, 20003, 20053, 20067, 200115, 200125);

        // strategy combinations: the plans (PLANS); buying one stays unpaid. Of the adviser asked for (40010301) and the state
        // asked for (40010304: 1 to start, 2 running, 3 ended, 4 ended with its yield at its target; other values are not narrowed).
        // With no adviser asked for, a user in 40010307 asks for that user's plans: those paid for (paidOf)
        b.on(COMB, 400103, (s, req, rep) -> {
            long adviser = req.num(40010301), state = req.num(40010304);
            int n = 0;
            for (Object[] row : PLANS) {
                Plan plan = new Plan(row);
                if (adviser == 0 && req.num(40010307) != 0 && paidOf(store, req.num(40010307), plan.id, plan.name) == null
                        || adviser != 0 && adviser != plan.adviser || state >= 1 && state <= 3 && state != plan.state
                        || state == 4 && (plan.state != 3 || plan.current < plan.target)) continue;
                n++;
                rep.addEntry(40010401).with(40010402, plan.adviser, 40010403, store.nick(plan.adviser), 40010404, "", 40010405, plan.id, 40010406, 1,
                        40010407, 1_000_000.0, 40010408, plan.name, 40010411, Http.stamp(plan.begin), 40010412, Http.stamp(plan.end),
                        40010413, plan.target, 40010414, plan.price, 40010415, plan.stopLoss, 40010416, plan.state, 40010417, plan.current,
                        40010418, plan.reached, 40010419, 0, 40010420, plan.extend, 40010423, 1, 40010424, plan.runDays,
                        40010425, plan.left, 40010430, plan.total);
            }
            rep.with(40010201, 0, 40010421, 0, 40010422, n);
        });
        // a strategy's or plan's base info for the user in 40010501 (40010502 the product asked: the quant strategy or the plan):
        // bought (1) with the days left (a begun day counts) while the user's latest paid order of that product (paidOf) is in its term (an order kept
        // without its kind: the product's), expired (4) after; else not bought (2). Its figures are the plan's (Plan; the
        // strategy's those of the first plan)
        b.on(COMB, 400105, (s, req, rep) -> {
            Plan plan = Plan.of(req.num(40010502));
            boolean quant = req.num(40010502) == (Integer) Http.QUANT[0];
            Object[] o = paidOf(store, req.num(40010501), req.num(40010502), quant ? (String) Http.QUANT[1] : plan.name);
            long paid = o == null ? -1 : ((Number) o[4]).longValue();
            long now = plan.now, due = paid + (o != null && o.length > 5 ? term(o)[0] : quant ? (Integer) Http.QUANT[4] : Plan.DAYS) * 86400L;
            rep.with(65, paid < 0 ? plan.extend : plan.extend.replaceFirst("}$", ",\"remaining_days\":\"" + daysLeft(due, now)
                            + "\",\"service_end_time\":\"" + Http.stamp(due) + "\"}"),
                    40010418, store.nick(plan.adviser), 40010420, plan.total, 40010421, plan.runDays, 40010422, plan.left,
                    40010601, 1_000_000.0, 40010602, plan.name, 40010603, 1, 40010606, Http.stamp(plan.begin), 40010607, Http.stamp(plan.end),
                    40010608, plan.target, 40010609, plan.price, 40010610, plan.stopLoss, 40010611, plan.state, 40010612, plan.current,
                    40010613, plan.reached, 40010615, paid < 0 ? 2 : due > now ? 1 : 4, 40010616, plan.about, 40010617, 1);
        });
        b.on(COMB, 400109, (s, req, rep) -> {
            for (int k = 29; k >= 0; k--) rep.addEntry(40011001).with(40011002, Quotes.tradeDate(k), 40011004, (30 - k) * 0.1);
            rep.with(40011006, 0, 40011007, 30);
        });
        b.on(COMB, 400111, (s, req, rep) -> rep.addEntry(40011201).with(40011202, "现金", 40011203, 1.0)); // a fraction: all cash
        b.on(COMB, 400113, (s, req, rep) -> {
            // a rating: kept as a post (parent -3) from the rater to the adviser, titled with the plan id, and with the order it rates (40011311)
            Store.Post rating = SnsServices.newPost(store, req.num(40011301), -3, req.num(40011302), String.valueOf(req.num(40011303)), req.text(40011306));
            if (req.text(40011311).matches("\\d+")) store.orderRatings.put(Long.parseLong(req.text(40011311)), rating);
            rep.with(40011401, 0);
        });
        b.on(COMB, 400123, (s, req, rep) -> rep.with(40011401, 1, 52, UNPAID));
        b.on(COMB, 400101, (s, req, rep) -> rep.with(40010201, 1, 52, UNPAID));
        b.on(COMB, 400127, (s, req, rep) -> rep.with(40012801, 0.0));
        // a plan's or strategy's holdings (40010704: 2 now, 3 past) and its trades, from its back test
        // (Quotes.backRun; 40010702/400011702 the plan or product id), newest first; positions as fractions
        b.on(COMB, 400107, (s, req, rep) -> {
            Store.Security sec = Quotes.backStock(store, req.num(40010702));
            List<Quotes.Bar> bars = Quotes.backBars(sec);
            double[][] run = Quotes.backRun(bars);
            int n = 0;
            for (int i = bars.size() - 1; i >= 0; i--) {
                if (Quotes.backSide(i) != 1 || (i + 5 < bars.size()) != (req.num(40010704) == 3)) continue;
                double buy = bars.get(i).close, now = bars.get(Math.min(i + 5, bars.size() - 1)).close, vol = run[i][0];
                if (n++ < req.num(40010705) || n > req.num(40010705) + req.num(40010706)) continue;
                rep.addEntry(40010801).with(40010802, i + 1, 40010803, sec.numericCode(), 40010804, sec.market, 40010805, vol * buy,
                        40010806, buy, 40010807, (int) vol, 40010808, Quotes.round(vol * (now - buy)), 40010809, now / buy - 1,
                        40010810, i + 5 < bars.size() ? (int) vol : 0, 40010811, now, 40010817, Quotes.round(vol * buy / run[i][1] * 100) / 100);
            }
            rep.with(40010815, (int) Math.min(n, req.num(40010705) + req.num(40010706)), 40010816, n);
        });
        b.on(COMB, 400117, (s, req, rep) -> {
            Store.Security sec = Quotes.backStock(store, req.num(400011702));
            List<Quotes.Bar> bars = Quotes.backBars(sec);
            double[][] run = Quotes.backRun(bars);
            int n = 0;
            for (int i = bars.size() - 1; i >= 0; i--) {
                if (Quotes.backSide(i) == 0 || n++ < req.num(400011704) || n > req.num(400011704) + req.num(400011705)) continue;
                double price = bars.get(i).close, share = Quotes.round(run[i][0] * price / run[i][1] * 100) / 100;
                boolean buy = Quotes.backSide(i) == 1;
                rep.addEntry(400011801).with(400011802, sec.numericCode(), 400011803, sec.market, 400011804, price,
                        400011805, (int) run[i][0], 400011806, Quotes.round(run[i][0] * price), 400011807, 0.0, 400011808, 0.0,
                        400011809, 0.0, 400011810, 0.0, 400011811, bars.get(i).time * 10000L + 1500, 400011812, buy ? 1 : 2,
                        400011813, "{\"start_positoin\":" + (buy ? 0.0 : share) + "}", 400011816, buy ? share : 0.0);
            }
            rep.with(400011814, (int) Math.min(n, req.num(400011704) + req.num(400011705)), 400011815, n);
        });
        b.empty(COMB, 400115, 400119, 400121, 400125);

        // gifts: a catalogue (prices in thousandths of a coin: 10, 20, 30), paid in Tao coins or from the balance, which only tests fill
        b.on(GIFT, 300111, (s, req, rep) -> {
            String[] names = GIFTS;
            for (int i = 0; i < names.length; i++) {
                rep.addEntry(30012001).with(30012002, i + 1, 30012003, names[i], 30012004, (i + 1) * 10_000, 30012005, "");
            }
        });
        // exchange Tao coins (30010101 the user, 30010102 how many, 30010103 the way: 1 coins to balance, 2 balance to coins,
        // one yuan a coin) within what the user holds; answered with the count moved, the coins and the balance after
        b.on(GIFT, 300101, (s, req, rep) -> {
            Store.User u = store.user(req.num(30010101));
            long n = req.num(30010102);
            boolean toBalance = req.num(30010103) == 1;
            if (n <= 0 || n > (toBalance ? u.coins : u.balance)) {
                rep.with(51, 1, 52, toBalance ? "淘币不足" : "余额不足");
                return;
            }
            u.coins += toBalance ? -n : n;
            u.balance += toBalance ? n : -n;
            rep.with(30010201, (int) n, 30010202, (int) u.coins, 30010203, u.balance);
        });
        // the Tao coins of the user in 30010801
        b.on(GIFT, 300109, (s, req, rep) -> rep.with(30010901, (int) store.user(req.num(30010801)).coins));
        // the giver (30010501) sends the gifts 30010503/30010504 to 30010502, paid in Tao coins: 0 sent, 1 too few coins
        b.on(GIFT, 300105, (s, req, rep) -> {
            Store.User from = store.user(req.num(30010501));
            int cost = 0;
            for (FieldSet g : req.sequence(30010503)) cost += g.num(30010504) >= 1 && g.num(30010504) <= GIFTS.length ? g.num(30010504) * 10 : 0;
            if (cost == 0 || cost > from.coins) {
                rep.with(30010505, 1);
                return;
            }
            from.coins -= cost;
            for (FieldSet g : req.sequence(30010503)) store.gifts.add(new long[]{g.num(30010504), from.id, req.num(30010502), System.currentTimeMillis() / 1000});
            rep.with(30010505, 0);
        });
        // the gifts the user in 30010301 received (ActivityGiftList: 30010302 from, 30010303 count), newest first
        b.on(GIFT, 300103, (s, req, rep) -> {
            List<long[]> list = new ArrayList<>();
            for (int i = store.gifts.size() - 1; i >= 0; i--) if (store.gifts.get(i)[2] == req.num(30010301)) list.add(store.gifts.get(i));
            int from = (int) Math.min(req.num(30010302), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(30010303)));
            for (long[] g : list.subList(from, to)) {
                rep.addEntry(30010401).with(30010402, (int) g[0], 30010403, (int) g[1], 30010404, store.nick(g[1]), 30010405, Http.stamp(g[3]),
                        30010408, "", 30010409, GIFTS[(int) g[0] - 1], 30010410, 0);
            }
            rep.with(30010406, to, 30010407, list.size());
        });
        // the giver (300011501) sends 300011504 of the gift 300011503 to 300011502, paid in Tao coins (wallet 300011506 = 1) or
        // from the balance (the other wallets), (id x 10) each: 0 sent, 1 too little to pay with; a gift to an adviser, or to a host who
        // opened a broadcast here, is put into his room (the room's id is his) as its reward line (publish type 5, the giver and the amount
        // paid, as parseGiftWithAmount reads it), pushed to those in the room
        b.on(GIFT, 300115, (s, req, rep) -> {
            Store.User from = store.user(req.num(300011501));
            long gift = req.num(300011503), count = Math.max(1, req.num(300011504)), cost = gift * 10 * count;
            boolean coins = req.num(300011506) == 1;
            if (gift < 1 || gift > GIFTS.length || cost > (coins ? from.coins : from.balance)) {
                rep.with(300011601, 1, 52, "余额不足");
                return;
            }
            if (coins) from.coins -= cost;
            else from.balance -= cost;
            for (int k = 0; k < count; k++) store.gifts.add(new long[]{gift, from.id, req.num(300011502), System.currentTimeMillis() / 1000});
            if (Store.adviser(req.num(300011502)) != null || store.lives.containsKey(req.num(300011502)))
                SocialServices.roomPush(b, store, req.num(300011502), 5, store.roomLine(req.num(300011502), from.id, 5, 0, Http.json(Http.map("getUserID",
                    req.num(300011502), "giveUserID", from.id, "giveUserName", from.nick, "giftID", gift, "giftCount", count, "Amount", cost))));
            rep.with(300011601, 0);
        });
        b.empty(GIFT, 300107, 300113);

        // payment: orders are made and listed, and stay unpaid
        b.on(PAYMENT, 80101, (s, req, rep) -> payParams(store, req, rep, false));
        // a second order of a product (8010111 its kind, 8010112 its id) while the user's first is unpaid:
        // errorCode 2, on which the pay screen sends the user to My orders to pay that one; else the order, kept with its
        // seller (8010113) and the term of its kind (term)
        b.on(PAYMENT, 80113, (s, req, rep) -> {
            String product = req.num(8010111) + ":" + req.num(8010112);
            if (unpaidOrder(store, req.num(8010107), product) != 0) {
                rep.with(51, 2, 52, "请到我的订单里完成支付");
                return;
            }
            payParams(store, req, rep, true);
            long id = Long.parseLong(rep.text(8010203));
            Object[] o = java.util.Arrays.copyOf(store.payOrders.get(id), 6);
            o[5] = product;
            int[] t = term(o);
            store.payOrders.put(id, new Object[]{o[0], o[1], o[2], o[3], o[4], product, (int) req.num(8010113), t[0], t[1], t[2]});
        });
        // the pay state of an order (its number came in the pay parameters): an error unless the order is paid
        b.on(PAYMENT, 80103, (s, req, rep) -> {
            Object[] o = store.payOrders.get(Long.valueOf(req.text(8010302).isEmpty() ? "0" : req.text(8010302)));
            if (o == null || !Integer.valueOf(1).equals(o[2])) {
                rep.with(51, 1, 52, UNPAID, 8010401, "NOTPAY", 8010402, UNPAID);
                return;
            }
            rep.with(65, "{\"OrderID\":\"" + req.text(8010302) + "\"}", 8010401, "SUCCESS", 8010402, "");
        });
        // the orders of the user in 8011503 (ActivityMyOrder sends it there) of the kind 8011501 (0 any) in the state 8011502
        // (0 unpaid, 1 paid, 6 refunded) and, when 65 holds {"State":n} (the purchase handlers ask so), in the signing State n
        // that 80119 sends, from 8011504, at most 8011505
        b.on(PAYMENT, 80115, (s, req, rep) -> {
            List<Long> ids = new ArrayList<>();
            String signing = req.text(65).replaceFirst("(?s).*\"State\"\\s*:\\s*(\\d+).*", "$1");
            for (java.util.Map.Entry<Long, Object[]> e : store.payOrders.entrySet()) {
                Object[] o = e.getValue();
                if (((Number) o[0]).longValue() == req.num(8011503) && ((Number) o[2]).intValue() == req.num(8011502)
                        && (req.num(8011501) == 0 || kind(o) == req.num(8011501))
                        && (!signing.matches("\\d+") || Integer.parseInt(signing) == signState(store, e.getKey()))) ids.add(e.getKey());
            }
            int from = (int) Math.min(req.num(8011504), ids.size()), to = (int) Math.min(ids.size(), from + Math.max(1, req.num(8011505)));
            for (long id : ids.subList(from, to)) {
                Object[] o = store.payOrders.get(id);
                rep.addEntry(8011601).with(8011602, String.valueOf(id), 8011603, o[2], 8011604, kind(o), 8011605, o[1], 8011606, store.orderRatings.containsKey(id) ? 1 : 0,
                        8011608, product(o), 8011610, o[3], 8011611, o[3], 8011612, Http.stamp((Long) o[4]), 8011613, "{}",
                        8011617, seller(o), 8011618, seller(o) == 0 ? "" : store.nick(seller(o)), 8011620, o[1]);
            }
            rep.with(8011614, to, 8011615, ids.size());
        });
        // cancel an order (8011701 the user, 8011702 the order): 0 done, 1 no such order of the user
        b.on(PAYMENT, 80117, (s, req, rep) -> {
            long order = req.text(8011702).matches("\\d+") ? Long.parseLong(req.text(8011702)) : 0;
            Object[] o = store.payOrders.get(order);
            boolean ok = o != null && ((Number) o[0]).longValue() == req.num(8011701);
            if (ok) store.payOrders.remove(order);
            rep.with(8011801, ok ? 0 : 1);
        });
        // an order's details (80011901 the user, 80011902 the order): one copy, with the identity the user bound, its product,
        // seller and term (service days, time unit, order type: term) as kept with it, and its signing State (signState) with
        // the address of its contract
        b.on(PAYMENT, 80119, (s, req, rep) -> {
            Object[] o = store.payOrders.get(req.num(80011902));
            if (o == null) throw new IllegalArgumentException("no such order");
            String[] id = store.identities.getOrDefault(((Number) o[0]).longValue(), new String[]{"", "", ""});
            String contract = store.orderContracts.get(req.num(80011902));
            int[] term = term(o);
            rep.with(65, "{\"copies\":1,\"idcard\":\"" + id[0] + "\",\"name\":\"" + id[1] + "\",\"tel\":\"" + id[2] + "\""
                            + ",\"ServiceTime\":\"" + term[0] + "\",\"timeunit\":" + term[1] + ",\"ordertype\":" + term[2] + ",\"State\":" + signState(store, req.num(80011902))
                            + ",\"Contract_Address\":\"" + (contract == null ? "" : "http://127.0.0.1:" + b.httpPort() + "/Signature/TestData/output/" + contract) + "\"}",
                    80012001, String.valueOf(req.num(80011902)), 80012002, o[2], 80012003, kind(o), 80012004, o[1], 80012005, store.orderRatings.containsKey(req.num(80011902)) ? 1 : 0,
                    80012006, product(o), 80012008, o[3], 80012009, o[3], 80012010, Http.stamp((Long) o[4]),
                    80012012, seller(o), 80012013, seller(o) == 0 ? "" : store.nick(seller(o)), 80012015, o[1]);
        });
        // bind a signed contract (8012103 its file) to an order (8012102): 0 done, 1 no such order or contract
        b.on(PAYMENT, 80121, (s, req, rep) -> {
            boolean ok = store.payOrders.containsKey(req.num(8012102)) && store.contracts.containsKey(req.text(8012103));
            if (ok) store.orderContracts.put(req.num(8012102), req.text(8012103));
            rep.with(8012201, ok ? 0 : 1, 8012202, "{}");
        });
        // an upgrade (InvestmentPurchaseHandler: 8012901 the user, 8012903 the product asked, 8012906 its price for the term picked,
        // 8012907 the product held): the price to pay (8012801) is that price (the extend's cost) less what is left of the user's
        // paid order of the product held (remain: its amount's share of its term still to run); no order: the app makes the one
        // it pays (createOrder2, type 115)
        b.on(PAYMENT, 80129, (s, req, rep) -> {
            Object[] held = store.payOrders.get(paidOrder(store, req.num(8012901), (int) req.num(8012907)));
            double cost = req.dec(8012906), remain = held == null ? 0
                    : Quotes.round((Double) held[1] * Math.max(0, due(held) - System.currentTimeMillis() / 1000) / (term(held)[0] * 86400.0));
            rep.with(65, "{\"cost\":" + cost + ",\"remain\":" + remain + "}", 8012801, Quotes.round(cost - remain));
        });
        b.on(PAYMENT, 80131, (s, req, rep) -> rep.with(65, "{}", 8013201, (int) req.num(8013103), 8013202, ""));

        // quick pay account: the user's bound cards and balance; a withdrawal to one of them within the
        // balance is kept for paying out by hand (no money comes in here: balances are 0 but in tests)
        b.on(FASTPAY, 400117, (s, req, rep) -> {
            Store.User u = store.user(req.num(40011701));
            rep.with(40011801, u.balance, 40011802, u.balance, 40011803, u.coins * 1000, 40011804, 0.0);
        });
        b.on(FASTPAY, 400105, (s, req, rep) -> rep.with(40010601, String.valueOf(newOrder(store, s.userId, req.dec(40010503), "recharge"))));
        b.on(FASTPAY, 400107, (s, req, rep) -> rep.with(40010801, "", 40010802, 1));
        // the user's bound cards (40010101 the user id)
        b.on(FASTPAY, 400101, (s, req, rep) -> {
            for (Store.BankCard c : store.bankCards.getOrDefault(req.num(40010101), new ArrayList<>())) {
                rep.addEntry(40010201).with(40010202, (int) c.bindId, 40010203, c.cardNumber, 40010204, c.phone, 40010205, c.bankCode);
            }
        });
        // the banks supported (reference data)
        b.on(FASTPAY, 400103, (s, req, rep) -> {
            for (Object[] bank : Store.BANKS) rep.addEntry(40010401).with(40010402, bank[0], 40010403, bank[1], 40010404, bank[2]);
            rep.with(40010405, Store.BANKS.length, 40010406, Store.BANKS.length);
        });
        // bind a card, fields as ActivityBindBankCard fills them: 40010910 user, 40010902 ID number, 40010903
        // holder, 40010904 kind (0 deposit, 1 credit), 40010907 phone, 40010908 bank code, 40010909 card number
        b.on(FASTPAY, 400109, (s, req, rep) -> {
            long user = req.num(40010910);
            String number = req.text(40010909), bank = req.text(40010908);
            List<Store.BankCard> cards = store.bankCards.computeIfAbsent(user, k -> new ArrayList<>());
            boolean known = false;
            for (Object[] row : Store.BANKS) known |= row[0].equals(bank);
            for (Store.BankCard c : cards) {
                if (c.cardNumber.equals(number)) throw new IllegalArgumentException("该卡已绑定");
            }
            if (!known || !number.matches("\\d{12,19}")) throw new IllegalArgumentException("卡号或银行有误");
            Store.BankCard c = new Store.BankCard();
            c.bindId = store.nextId();
            c.cardNumber = number;
            c.bankCode = bank;
            c.phone = req.text(40010907);
            c.holder = req.text(40010903);
            c.idNumber = req.text(40010902);
            c.type = (int) req.num(40010904);
            cards.add(c);
            rep.with(40011001, (int) user, 40011002, 0, 40011003, (int) c.bindId, 40011004, bank);
        });
        // unbind a card (40011101 the user, 40011102 the bind id): 0 done, 1 no such card
        b.on(FASTPAY, 400111, (s, req, rep) -> rep.with(40011201,
                store.bankCards.getOrDefault(req.num(40011101), new ArrayList<>()).removeIf(c -> c.bindId == req.num(40011102)) ? 0 : 1));
        // withdraw (40011301 user, 40011302 amount, 40011303 bind id, 40011304 the account details): 0 taken, 1 refused
        b.on(FASTPAY, 400121, (s, req, rep) -> {
            Store.User u = store.user(req.num(40011301));
            double amount = req.dec(40011302);
            boolean card = store.bankCards.getOrDefault(u.id, new ArrayList<>()).stream().anyMatch(c -> c.bindId == req.num(40011303));
            boolean ok = card && amount > 0 && amount <= u.balance;
            if (ok) {
                u.balance -= amount;
                store.withdrawals.add(new Object[]{u.id, amount, req.num(40011303), req.text(40011304), System.currentTimeMillis() / 1000});
            }
            rep.with(40011401, ok ? 0 : 1, 40011402, (int) u.id);
        });
        // the user's (40011901) fund flow, newest first, from 40011902, 40011903 rows: the withdrawals (flow type 2, money
        // out), each with the balance it left
        b.on(FASTPAY, 400119, (s, req, rep) -> {
            Store.User u = store.user(req.num(40011901));
            List<Object[]> list = new ArrayList<>();
            for (int i = store.withdrawals.size() - 1; i >= 0; i--) if (((Number) store.withdrawals.get(i)[0]).longValue() == u.id) list.add(store.withdrawals.get(i));
            int from = (int) Math.min(req.num(40011902), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(40011903)));
            double after = u.balance;
            for (int i = 0; i < to; i++) {
                Object[] w = list.get(i);
                if (i >= from) {
                    rep.addEntry(40012002).with(40012003, i + 1, 40012004, Http.stamp(w.length > 4 ? (Long) w[4] : 0L), 40012005, w[1],
                            40012006, 2, 40012007, "提现", 40012008, 0, 40012009, after);
                }
                after += (Double) w[1];
            }
            rep.with(40012010, to, 40012011, list.size());
        });
        b.empty(FASTPAY, 400113);
    }

    /** The plans in their first period: id, adviser, name, price, the day its run begins (from today), its target and stop-loss
     *  rates, current yield, share of the target reached (fractions) and description. 90002's 稳健成长组合 runs (began 30 days
     *  ago); 90001's 价值精选组合 is for sale (to start, in a week). */
    static final Object[][] PLANS = {{1, 90002, "稳健成长组合", 299.0, -30, 0.10, 0.05, 0.035, 0.35, "均线多头排列时买入，跌破止损线卖出。"},
            {2, 90001, "价值精选组合", 199.0, 7, 0.12, 0.06, 0.0, 0.0, "精选低估值蓝筹，分批建仓，跌破止损线卖出。"}};

    /** A plan (a row of PLANS) as 400103 and 400105 describe it: to start (state 1) before its begin, running (2) for DAYS days
     *  (its extend's last_run_days), ended (3) after; the total yield its one period's. A running plan began within a month, so its
     *  last month's yield (the extend's last_month_yield_rate) is its total; it gains evenly, its day's yield (current_day_yield_rate)
     *  the total's share of one of the days it ran. Its seconds left (left) are those to its begin while to start, else to its end. */
    static final class Plan {
        static final int DAYS = 90;
        final long now = System.currentTimeMillis() / 1000, begin, end, left;
        final int id, adviser, state, runDays;
        final String name, about, extend;
        final double price, target, stopLoss, current, reached, total;

        Plan(Object[] p) {
            id = (Integer) p[0];
            adviser = (Integer) p[1];
            name = (String) p[2];
            price = (Double) p[3];
            begin = now + (Integer) p[4] * 86400L;
            end = begin + DAYS * 86400L;
            state = now < begin ? 1 : now < end ? 2 : 3;
            left = (state == 1 ? begin : end) - now;
            runDays = (int) Math.max(0, (Math.min(now, end) - begin) / 86400);
            target = (Double) p[5];
            stopLoss = (Double) p[6];
            current = total = (Double) p[7];
            reached = (Double) p[8];
            about = (String) p[9];
            extend = "{\"last_run_days\":" + DAYS + ",\"last_month_yield_rate\":\"" + total
                    + "\",\"current_day_yield_rate\":\"" + Quotes.round(total / Math.max(1, runDays) * 100) / 100 + "\"}";
        }

        /** The plan of this id, else the first. */
        static Plan of(long id) {
            for (Object[] p : PLANS) if ((Integer) p[0] == id) return new Plan(p);
            return new Plan(PLANS[0]);
        }
    }

    /** Pay parameters for the app's WeChat pay call: the order number (8010203, sent back in 80103), no working prepay id. */
    private static void payParams(Store store, FieldSet req, FieldSet rep, boolean extend) {
        long order = newOrder(store, req.num(8010107), req.num(8010101) / 100.0, req.text(8010102));
        rep.with(8010201, "", 8010202, "", 8010203, String.valueOf(order), 8010204, "", 8010205, "", 8010206, extend ? "{\"OrderID\":" + order + "}"
                : String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** A new unpaid order: {userId, amount, state 0 (1 paid: set by tests only), subject, time}. */
    static long newOrder(Store store, long userId, double amount, String subject) {
        long id = store.nextId();
        store.payOrders.put(id, new Object[]{userId, amount, 0, subject, System.currentTimeMillis() / 1000});
        return id;
    }

    /** An order's kind as the app's PRODUCT_TYPE numbers it (2 plan, 4 service, 6 course...): as the pay screen sent it (80113's
     *  8010111, kept with the order), else 4 for an order named after a service (service N), else 0 (not known). */
    static int kind(Object[] o) {
        if (o.length > 5) return Integer.parseInt(((String) o[5]).split(":")[0]);
        return product(o) != 0 ? 4 : 0;
    }

    /** An order's product id: as kept with it (kind:id), else the service a service order names, else 0. */
    static int product(Object[] o) {
        if (o.length > 5) return Integer.parseInt(((String) o[5]).split(":")[1]);
        return ((String) o[3]).matches("service \\d+") ? Integer.parseInt(((String) o[3]).split(" ")[1]) : 0;
    }

    /** The seller of an order (createOrder2 and 80113 keep it, at 6), 0 if not kept. */
    static int seller(Object[] o) {
        return o.length > 6 ? (Integer) o[6] : 0;
    }

    /** The name the catalogue gives a product of this kind (4 service, 6 course, 8 strategy), else the fallback. */
    static String productName(long kind, long id, String fallback) {
        for (Object[] p : kind == 4 ? PRODUCTS : kind == 6 ? COURSES : kind == 8 ? new Object[][]{Http.QUANT} : new Object[0][]) {
            if ((Integer) p[0] == id) return (String) p[kind == 4 ? 2 : 1];
        }
        return fallback;
    }

    /** A service's extension: its workroom, phones and risk type; OrderID only for a user with a paid order of it (that order),
     *  is_valid 1 while that order's period runs (valid). */
    static String serviceExtend(Store store, int adviser, long order, boolean valid, int risk) {
        return "{\"SustomerRiskType\":\"" + risk + "\",\"roomName\":\"" + store.nick(adviser) + "的工作室\",\"roomIcon\":\"\",\"WorkRoomTelphone\":\"400-000-0000\","
                + "\"HotTelphone\":\"400-000-0000\",\"ComplaintTeleNO\":\"400-000-0000\",\"is_valid\":" + (valid ? 1 : 0)
                + ",\"OrderID\":\"" + (order != 0 ? String.valueOf(order) : "") + "\"}";
    }

    /** The user's last paid order (state 1, which only tests set) of this service product (kind 4), as paid() finds it; 0 if none. */
    static long paidOrder(Store store, long userId, int product) {
        long id = 0;
        for (java.util.Map.Entry<Long, Object[]> e : store.payOrders.entrySet()) {
            Object[] o = e.getValue();
            if (((Number) o[0]).longValue() == userId && Integer.valueOf(1).equals(o[2]) && kind(o) == 4 && product(o) == product) id = e.getKey();
        }
        return id;
    }

    /** The user's unpaid order of a product (kind:id, as kept with the order), else 0. */
    static long unpaidOrder(Store store, long userId, String product) {
        for (java.util.Map.Entry<Long, Object[]> e : store.payOrders.entrySet()) {
            Object[] o = e.getValue();
            if (o.length > 5 && product.equals(o[5]) && Integer.valueOf(0).equals(o[2]) && ((Number) o[0]).longValue() == userId) return e.getKey();
        }
        return 0;
    }

    /** When a service order's period ends (epoch seconds): its time plus its days (term). */
    static long due(Object[] o) {
        return ((Number) o[4]).longValue() + term(o)[0] * 86400L;
    }

    /** The days left of a term due then (epoch seconds), a begun day counted; 0 once it has ended. */
    static long daysLeft(long due, long now) {
        return Math.max(0, (due - now + 86399) / 86400);
    }

    /** An order's term: its days, time unit (the app's PeriodType code) and order type (113 new, 115 upgrade, 116 renewal) as
     *  createOrder2 and 80113 keep them (at 7 to 9), else one period of its kind, new: a service's month (PeriodType.YUE, 31
     *  days: services are sold by the month), a plan's run (Plan.DAYS), the strategy's cycle. */
    static int[] term(Object[] o) {
        if (o.length > 9) return new int[]{(Integer) o[7], (Integer) o[8], (Integer) o[9]};
        int kind = kind(o);
        return new int[]{kind == 4 ? 31 : kind == 2 ? Plan.DAYS : kind == 8 ? (Integer) Http.QUANT[4] : 0, kind == 4 ? 1 : 0, 113};
    }

    /** An order's signing State as 80119 sends it and 80115 selects by it: 0 no contract bound, 1 signed (unpaid), 2 signed
     *  and paid (opened; the stand-in reviews nothing, so a paid order is never under review). */
    static int signState(Store store, long order) {
        return store.orderContracts.get(order) == null ? 0 : Integer.valueOf(1).equals(store.payOrders.get(order)[2]) ? 2 : 1;
    }

    /** Whether the user holds a paid order (state 1, which only tests set) of this service product. */
    static boolean paid(Store store, long userId, int product) {
        return paidOrder(store, userId, product) != 0;
    }

    /** The user's latest paid order (state 1, which only tests set) of a product, whatever its kind: kept with it (kind:id), or,
     *  kept without, named as the product; null if none. */
    static Object[] paidOf(Store store, long userId, long product, String name) {
        Object[] last = null;
        for (Object[] o : store.payOrders.values()) {
            if (((Number) o[0]).longValue() == userId && Integer.valueOf(1).equals(o[2]) && (o.length > 5 ? product(o) == product : name.equals(o[3]))
                    && (last == null || ((Number) o[4]).longValue() >= ((Number) last[4]).longValue())) last = o;
        }
        return last;
    }

    /** Whether the user holds a paid order (state 1, which only tests set) whose subject is this product's name. */
    static boolean bought(Store store, long userId, String name) {
        return paidAt(store, userId, name) >= 0;
    }

    /** When the user last paid an order (state 1) with this subject, in epoch seconds; -1 if never. */
    static long paidAt(Store store, long userId, String subject) {
        long at = -1;
        for (Object[] o : store.payOrders.values()) {
            if (((Number) o[0]).longValue() == userId && Integer.valueOf(1).equals(o[2]) && subject.equals(o[3])) {
                at = Math.max(at, ((Number) o[4]).longValue());
            }
        }
        return at;
    }

    /** The user who runs this service (a stand-in user when none does). */
    static Store.User adviser(Store store, long service) {
        for (Store.User u : store.users.values()) if (service != 0 && u.serviceId == service) return u;
        return store.user(service);
    }

    static int answers(Store store, long adviser) {
        int n = 0;
        for (Store.Post p : store.posts) n += p.parent > 0 && p.userId == adviser ? 1 : 0;
        return n;
    }

    /** A pool's update: its short-term pool's taking in 贵州茅台 at its close, after the fields in service (a service message's own),
     *  with the position the pool holds after it. */
    static String poolUpdate(Store store, String service) {
        Store.Security sec = store.find(Store.SH_STOCK, 600519);
        return "{" + service + "\"PoolType\":\"1\",\"Direct\":\"1\",\"Secucode\":" + sec.numericCode() + ",\"MarketType\":" + sec.market
                + ",\"Price\":\"" + sec.prevClose + "\",\"Position\":\"" + position(account(store)) + "\"}";
    }

    /** A pool's account: its capital put in equal parts into its stocks (20009's) at their selected price (the previous close);
     *  {total assets, market value} by their prices now. */
    static double[] account(Store store) {
        List<Store.Security> held = store.stocks();
        double value = 0, cash = CAPITAL;
        for (Store.Security sec : held) {
            double part = CAPITAL / held.size();
            value += part * worth(sec);
            cash -= part;
        }
        return new double[]{value + Math.round(cash * 100) / 100.0, value};
    }

    /** What a pool's stock, taken in at its previous close, is worth now for each unit put in. */
    static double worth(Store.Security sec) {
        return Quotes.quote(sec).now / sec.prevClose;
    }

    /** A pool's position in 成 (tenths): its market value over its total assets (an account's figures). */
    static double position(double[] a) {
        return Math.round(a[1] / a[0] * 100) / 10.0;
    }

    /** When the pools took their stocks in (yyyyMMddHHmmss): the open five trading days ago. */
    static long picked() {
        return Quotes.tradeDate(5) * 1000000L + 93000;
    }

    static Object[] course(long id) {
        for (Object[] c : COURSES) {
            if ((Integer) c[0] == id) return c;
        }
        return COURSES[0];
    }

    private InvestServices() {
    }
}
