/*
 * Simulated trading of the backend stand-in (dist.public.moni, and the account views of
 * dist.public.sns): each user has a cash account; a buy or sell at or through the current price is
 * filled at once (holdings and cash change), otherwise it stays pending with its cash or shares
 * frozen until a cancel undoes it.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import esbstub.EsbWire.FieldSet;

final class TradeServices {
    static final String MONI = "dist.public.moni", SNS = "dist.public.sns";
    /** Order results the app reads: 0 no shares, 6 filled, 7 entrusted, 8 no money. */
    static final int NO_SHARES = 0, FILLED = 6, ENTRUSTED = 7, NO_MONEY = 8;

    static void register(Backend b) {
        final Store store = b.store;

        // place an order (the market and code may come in either slot)
        b.on(MONI, 200101, (s, req, rep) -> {
            Store.Order o = new Store.Order();
            Store.Security sec = store.find(req.num(20010104), req.num(20010105));
            if (sec == null) throw new IllegalArgumentException("no such security");
            o.userId = req.num(20010101);
            o.market = sec.market;
            o.code = sec.numericCode();
            o.volume = req.dec(20010106);
            o.price = req.dec(20010107);
            o.direction = (int) req.num(20010108) == 2 ? 2 : 1;
            int result = place(store, o);
            rep.with(20010201, (int) o.id, 20010202, result);
        });
        b.on(MONI, 2001013, (s, req, rep) -> {
            Store.Order o = new Store.Order();
            Store.Security sec = store.find(req.num(200010105), Long.parseLong("0" + req.text(200010106).replaceAll("\\D", "")));
            if (sec == null) throw new IllegalArgumentException("no such security");
            o.userId = s.userId != 0 ? s.userId : req.num(200010102);
            o.market = sec.market;
            o.code = sec.numericCode();
            o.volume = req.num(200010107);
            o.price = req.has(200010109) && req.dec(200010109) > 0 ? req.dec(200010109) : Quotes.quote(sec).now;
            o.direction = req.num(200010101) == 2 ? 2 : 1;
            int result = place(store, o);
            rep.with(200010201, (int) o.id, 200010202, result);
        });

        // cancel a pending order (20010201 = 0 done)
        b.on(MONI, 200103, (s, req, rep) -> {
            for (Store.Order o : store.orders) {
                if (o.id == req.num(20010201) && o.state == 0) {
                    Store.User u = store.user(o.userId);
                    if (o.direction == 1) {
                        u.cash += o.price * o.volume;
                        u.frozen -= o.price * o.volume;
                    } else {
                        holding(u, o)[3] -= o.volume;
                    }
                    o.state = 2;
                    o.cancelTime = System.currentTimeMillis() / 1000;
                    rep.with(20010201, 0);
                    return;
                }
            }
            rep.with(20010201, 1, 52, "no pending order");
        });

        // today's deals (20010704 = 2) or orders (1; with 20010707 = 2 the pending ones, whatever their day), from index
        // 20010705, 20010706 rows
        b.on(MONI, 200107, (s, req, rep) -> {
            boolean pending = req.num(20010704) != 2 && req.num(20010707) == 2;
            List<Store.Order> list = orders(store, req.num(20010101), req.num(20010704) == 2 ? 1 : pending ? 0 : -1);
            long today = day(System.currentTimeMillis() / 1000);
            if (!pending) list.removeIf(o -> day(o.time) != today);
            for (Store.Order o : list) {
                rep.addEntry(20010803).with(20010804, (int) o.id, 20010805, o.code, 20010806, o.market, 20010807, o.price,
                        20010808, o.volume, 20010809, o.dealVolume, 20010810, o.direction, 20010811, wireState(o),
                        20010812, Http.stamp(o.time), 20010815, o.state == 0 && o.direction == 1 ? o.price * o.volume : 0.0);
            }
            rep.with(20010813, 0, 20010814, list.size());
        });

        // cancelled orders placed from the day 20010905 to the day 20010906 (yyyyMMdd)
        b.on(MONI, 200109, (s, req, rep) -> {
            List<Store.Order> list = orders(store, req.num(20010101), 2);
            list.removeIf(o -> outside(o, req.num(20010905), req.num(20010906)));
            for (Store.Order o : list) {
                rep.addEntry(20011003).with(20010201, (int) o.id, 20011005, o.code, 20011006, o.market, 20011007, o.price,
                        20011008, o.volume, 20011009, o.dealVolume, 20011010, o.direction, 20011011, wireState(o),
                        20011012, Http.stamp(o.time), 20011013, Http.stamp(o.cancelTime));
            }
            rep.with(20011014, 0, 20011015, list.size());
        });

        // order history (all orders of the account; its deals when 20011104 = 2 follows the user id), those placed from the
        // day 20011107 to the day 20011108 (yyyyMMdd) when a range is asked (FragmentStorkPoollDealDynamic asks none)
        b.on(MONI, 2001011, (s, req, rep) -> {
            boolean first = store.users.containsKey(req.num(20011103));
            long user = first ? req.num(20011103) : req.num(20011104);
            List<Store.Order> list = orders(store, user, first && req.num(20011104) == 2 ? 1 : -1);
            if (req.num(20011108) > 0) list.removeIf(o -> outside(o, req.num(20011107), req.num(20011108)));
            for (Store.Order o : list) {
                rep.addEntry(20011113).with(20011114, (int) o.id, 20011115, o.code, 20011116, o.market, 20011117, o.price,
                        20011118, o.volume, 20011119, o.dealVolume, 20011120, o.direction, 20011121, wireState(o),
                        20011122, Http.stamp(o.time), 20011123, 0.0);
            }
            rep.with(20011124, 0, 20011125, list.size());
        });

        // holdings of a user (50902 always 0): the current ones (hold state 51016 = 1, 51006 the cost per share, 51015 the
        // whole), then the sold-out ones (2) with what their deals bought and sold
        b.on(SNS, 5009, (s, req, rep) -> {
            Store.User u = store.user(req.num(50901));
            rep.with(61, 1, 62, (int) u.id);
            int n = 0;
            for (String key : u.holdings.keySet()) {
                double[] h = u.holdings.get(key);
                if (h[0] <= 0) continue;
                String[] mc = key.split(":");
                Store.Security sec = store.find(Long.parseLong(mc[0]), Long.parseLong(mc[1]));
                Quotes.Quote q = Quotes.quote(sec);
                double value = q.now * h[0], profit = value - h[1];
                rep.addEntry(51002).with(51003, sec.market + sec.numericCode(), 51004, sec.numericCode(), 51005, sec.market,
                        51006, h[1] / h[0], 51007, h[1] / h[0], 51008, (int) h[0], 51009, Http.stamp((long) h[2]), 51010, profit,
                        51011, profit / h[1], 51012, (int) (h[0] - h[3]), 51013, q.now, 51014, value, 51015, h[1],
                        51016, 1, 51020, q.rate() / 100);
                n++;
            }
            java.util.Map<String, double[]> cleared = new java.util.LinkedHashMap<>(); // {bought, sold, volume sold, last sale}
            for (Store.Order o : store.orders) {
                String key = o.market + ":" + o.code;
                if (o.userId != u.id || o.state != 1 || u.holdings.getOrDefault(key, new double[1])[0] > 0) continue;
                double[] c = cleared.computeIfAbsent(key, k -> new double[4]);
                c[o.direction - 1] += o.price * o.dealVolume;
                if (o.direction == 2) {
                    c[2] += o.dealVolume;
                    c[3] = o.time;
                }
            }
            for (String key : cleared.keySet()) {
                double[] c = cleared.get(key);
                if (c[2] <= 0) continue;
                String[] mc = key.split(":");
                Store.Security sec = store.find(Long.parseLong(mc[0]), Long.parseLong(mc[1]));
                rep.addEntry(51002).with(51003, sec.market + sec.numericCode(), 51004, sec.numericCode(), 51005, sec.market,
                        51010, c[1] - c[0], 51011, (c[1] - c[0]) / Math.max(1, c[0]), 51013, Quotes.quote(sec).now, 51015, c[0],
                        51016, 2, 51017, c[1], 51018, Http.stamp((long) c[3]), 51019, c[1] / c[2]);
                n++;
            }
            rep.with(51023, 0, 51024, n);
        });

        // account summary of a user (assets, cash, yields, follows) for the trade flag asked (61; 2 the simulated account);
        // the yield, win rate and position are fractions (the screens show them x100), the first and last deal times yyyyMMddHHmmss;
        // the month average is the yield over the months since the first deal (at least one), the 7-day rate what the
        // sales of the last 7 days made on the starting capital
        b.on(SNS, 5029, (s, req, rep) -> {
            Store.User u = store.user(req.num(52901));
            double assets = assets(store, u);
            double[] record = record(store, u.id);
            long months = record[3] == 0 ? 1 : Math.max(1, (System.currentTimeMillis() / 1000 - (long) record[3]) / (30 * 86400));
            int fans = SocialServices.fans(store, u.id), held = 0;
            for (double[] h : u.holdings.values()) held += h[0] > 0 ? 1 : 0;
            rep.with(61, (int) req.num(61), 62, (int) u.id, 53001, (int) u.id, 53002, assets / 1_000_000 - 1, 53003, held,
                    53004, winRate(store, u.id), 53005, (assets / 1_000_000 - 1) / months, 53006, 1 - (u.cash + u.frozen) / assets, 53009, record[3] == 0 ? 0L : Http.stamp((long) record[3]),
                    53010, record[4] == 0 ? 0L : Http.stamp((long) record[4]), 53011, u.selfSelect.size(), 53012, u.follows.size(), 53013, fans, 53014, record[5] / 1_000_000, 53016, u.nick,
                    53017, 1, 53018, u.face, 53019, store.user(req.num(52902)).follows.contains(u.id) ? 1 : 2,
                    53020, assets, 53021, u.cash);
        });

        // shares of one security the user may sell
        b.on(SNS, 5055, (s, req, rep) -> {
            Store.User u = store.user(req.num(505501));
            Store.Security sec = store.find(req.num(505502), req.num(505503));
            double[] h = sec == null ? new double[4] : u.holdings.getOrDefault(sec.market + ":" + sec.numericCode(), new double[4]);
            rep.with(505601, (int) u.id, 505602, sec == null ? 0 : sec.numericCode(), 505603, sec == null ? 0 : sec.market,
                    505604, h[0] - h[3]);
        });

        // trades of a holding, and a user's trade feed
        b.on(SNS, 5059, (s, req, rep) -> {
            for (Store.Order o : orders(store, req.num(55), 1)) {
                if (o.market + o.code != req.num(51301)) continue;
                rep.addEntry(51402).with(51403, Http.stamp(o.time), 51404, o.direction, 51405, o.price, 51406, o.price * o.volume,
                        51407, o.volume, 51408, 5.0);
            }
        });
        // a holding's figures (53101 its id, market + code as 5009 numbers it; 55 its owner) as parseHoldingInfo reads them: a
        // current one from the holding, a sold-out one from its deals (its cost per share, what the sales made over what they bought)
        b.on(SNS, 5061, (s, req, rep) -> {
            Store.User u = store.user(req.num(55));
            for (Store.Security sec : store.securities) {
                if (sec.market + sec.numericCode() != req.num(53101)) continue;
                double[] h = u.holdings.getOrDefault(sec.market + ":" + sec.numericCode(), new double[4]), c = new double[4]; // {bought, volume, sold, first buy}
                for (Store.Order o : orders(store, u.id, 1)) { // newest first
                    if (o.market != sec.market || o.code != sec.numericCode()) continue;
                    c[o.direction == 1 ? 0 : 2] += o.price * o.dealVolume;
                    if (o.direction == 1) {
                        c[1] += o.dealVolume;
                        c[3] = o.time;
                    }
                }
                boolean held = h[0] > 0;
                double now = Quotes.quote(sec).now;
                rep.with(53202, sec.numericCode(), 53203, sec.market, 53211, now, 53206, (int) h[0], 53204, held ? h[1] / h[0] : c[0] / Math.max(1, c[1]),
                        53205, held ? h[1] / h[0] : c[0] / Math.max(1, c[1]), 53209, held ? now * h[0] - h[1] : c[2] - c[0],
                        53207, Http.stamp((long) (held ? h[2] : c[3])));
            }
        });
        b.on(SNS, 5051, (s, req, rep) -> {
            List<Store.Order> list = orders(store, req.num(505101), 1);
            for (Store.Order o : list) {
                rep.addEntry(505201).with(505202, (int) o.id, 505203, o.code, 505204, o.market, 505205, o.price,
                        505206, (int) o.volume, 505207, o.price * o.volume, 505208, 5.0, 505209, 0.0, 505212, Http.stamp(o.time),
                        505213, Http.stamp(o.time), 505214, o.direction);
            }
            rep.with(505215, 0, 505216, list.size());
        });
        b.on(SNS, 5047, (s, req, rep) -> rep.with(54802, 1));
    }

    /** Places an order: filled at the current price when the limit reaches it, else pending. */
    static int place(Store store, Store.Order o) {
        Store.User u = store.user(o.userId);
        Store.Security sec = store.find(o.market, o.code);
        double now = Quotes.quote(sec).now;
        double[] h = holding(u, o);
        o.time = System.currentTimeMillis() / 1000;
        o.id = store.nextId();
        if (o.volume <= 0) return NO_SHARES;
        boolean fill = o.direction == 1 ? o.price >= now : o.price <= now;
        double price = fill ? now : o.price;
        if (o.direction == 1 && price * o.volume > u.cash) return NO_MONEY;
        if (o.direction == 2 && h[0] - h[3] < o.volume) return NO_SHARES;
        store.orders.add(o);
        if (!fill) {
            if (o.direction == 1) {
                u.cash -= o.price * o.volume;
                u.frozen += o.price * o.volume;
            } else {
                h[3] += o.volume;
            }
            return ENTRUSTED;
        }
        o.price = price;
        o.dealVolume = o.volume;
        o.state = 1;
        if (o.direction == 1) {
            u.cash -= price * o.volume;
            if (h[0] == 0) h[2] = o.time;
            h[0] += o.volume;
            h[1] += price * o.volume;
        } else {
            u.cash += price * o.volume;
            h[1] -= h[1] / h[0] * o.volume;
            h[0] -= o.volume;
        }
        return FILLED;
    }

    /** An order's state as the app reads it: 1 filled, 2 entrusted (pending), 3 cancelled. */
    static int wireState(Store.Order o) {
        return o.state == 0 ? 2 : o.state == 1 ? 1 : 3;
    }

    /** The day (yyyyMMdd) of a time in epoch seconds. */
    static long day(long time) {
        return Http.stamp(time) / 1000000;
    }

    /** Whether the order was placed before the day from or after the day to (yyyyMMdd, as ActivityDetailList asks). */
    static boolean outside(Store.Order o, long from, long to) {
        return day(o.time) < from || day(o.time) > to;
    }

    /** The user's holding of the order's security: {volume, cost, first buy time, frozen volume}. */
    static double[] holding(Store.User u, Store.Order o) {
        return u.holdings.computeIfAbsent(o.market + ":" + o.code, k -> new double[4]);
    }

    static double assets(Store store, Store.User u) {
        double total = u.cash + u.frozen;
        for (String key : u.holdings.keySet()) {
            String[] mc = key.split(":");
            total += u.holdings.get(key)[0] * Quotes.quote(store.find(Long.parseLong(mc[0]), Long.parseLong(mc[1]))).now;
        }
        return total;
    }

    /**
     * A user's filled orders replayed in order: {sales, sales above the average cost of the shares sold, the best gain
     * of a sale (a fraction), the first and the last deal time in seconds (0 none), the gain of the sales of the last 7 days}.
     */
    static double[] record(Store store, long userId) {
        double[] out = new double[6];
        long week = System.currentTimeMillis() / 1000 - 7 * 86400;
        java.util.Map<String, double[]> held = new java.util.HashMap<>();
        for (Store.Order o : store.orders) {
            if (o.userId != userId || o.state != 1) continue;
            double[] h = held.computeIfAbsent(o.market + ":" + o.code, k -> new double[2]);
            if (o.direction == 1) {
                h[0] += o.dealVolume;
                h[1] += o.price * o.dealVolume;
            } else if (h[0] > 0) {
                double gain = o.price / (h[1] / h[0]) - 1;
                out[0]++;
                out[1] += gain > 0 ? 1 : 0;
                out[2] = Math.max(out[2], gain);
                if (o.time > week) out[5] += (o.price - h[1] / h[0]) * Math.min(h[0], o.dealVolume);
                h[1] -= h[1] / h[0] * Math.min(h[0], o.dealVolume);
                h[0] -= Math.min(h[0], o.dealVolume);
            }
            if (out[3] == 0) out[3] = o.time;
            out[4] = o.time;
        }
        return out;
    }

    /** The share of a user's sales above their cost (0 without sales). */
    static double winRate(Store store, long userId) {
        double[] record = record(store, userId);
        return record[1] / Math.max(1, record[0]);
    }

    /** Orders of a user, newest first; state -1 for all. */
    static List<Store.Order> orders(Store store, long userId, int state) {
        List<Store.Order> out = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.userId == userId && (state < 0 || o.state == state)) out.add(0, o);
        }
        return out;
    }

    private TradeServices() {
    }
}
