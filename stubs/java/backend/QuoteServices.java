/*
 * Quote (dist.public.quote) and history (dist.public.history) functions of the backend stand-in:
 * security lists, snapshots, ticks, minute lines, rankings, plates and K-lines, all from Quotes.
 */
package backend;

import static esbstub.EsbWire.ASCII;
import static esbstub.EsbWire.INT32;
import static esbstub.EsbWire.INT64;
import static esbstub.EsbWire.UINT32;
import static esbstub.EsbWire.UTF8;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import esbstub.EsbWire.FieldSet;

final class QuoteServices {
    static final String QUOTE = "dist.public.quote", HISTORY = "dist.public.history";

    static void register(Backend b) {
        final Store store = b.store;

        // the security list of each market asked for (always a full list: 21205 = 1)
        b.on(QUOTE, 211, (s, req, rep) -> {
            for (FieldSet m : req.sequence(21101)) {
                int market = (int) m.num(21102);
                FieldSet e = rep.addEntry(21201);
                e.put(21202, UINT32, market).put(21205, UINT32, 1).put(21214, INT64, System.currentTimeMillis() / 1000);
                for (Store.Security sec : store.securitiesOf(market)) {
                    e.addEntry(21207).put(101, INT32, sec.market).putText(102, ASCII, sec.code)
                            .putText(21208, UTF8, sec.name).putText(21210, UTF8, sec.initials)
                            .put(21212, UINT32, sec.numericCode()).putDecimal(21213, sec.prevClose);
                }
            }
        });

        // plates and their members (names are read as GBK), and each security's plates
        b.on(QUOTE, 213, (s, req, rep) -> {
            rep.with(21401, 1, 21402, today());
            for (Object[] blk : Store.BLOCKS) {
                FieldSet e = rep.addEntry(21403).with(21404, blk[0]).putBytes(21405, UTF8, gbk((String) blk[2]));
                int[] m = (int[]) blk[3];
                for (int i = 0; i + 1 < m.length; i += 2) {
                    Store.Security sec = store.find(m[i], m[i + 1]);
                    e.addEntry(21406).with(21407, sec.market).putText(21408, ASCII, sec.code).putBytes(21409, UTF8, gbk(sec.name));
                }
            }
        });
        b.on(QUOTE, 215, (s, req, rep) -> {
            rep.with(21601, today());
            for (Store.Security sec : store.stocks()) {
                rep.addEntry(21602).with(101, sec.market, 21603, 0, 21606, sec.numericCode()).putText(102, ASCII, sec.code);
            }
            for (Object[] blk : Store.BLOCKS) rep.addEntry(21604).with(21605, (long) (Integer) blk[0]);
        });

        // market init info: today's trade date and the server time, per market asked for
        b.on(QUOTE, 217, (s, req, rep) -> {
            Date now = new Date();
            rep.put(21801, INT32, Quotes.tradeDate(0));
            rep.put(21802, INT32, Integer.parseInt(new SimpleDateFormat("HHmmss").format(now)));
            for (FieldSet m : req.sequence(21701)) {
                rep.addEntry(21803).put(101, INT32, m.num(21702)).put(21805, INT32, 930).put(21806, INT32, 1500);
            }
        });

        // grid of index quotes
        b.on(QUOTE, 201, (s, req, rep) -> {
            for (FieldSet e : req.sequence(20101)) {
                Store.Security sec = store.find(e.num(101), e.num(102));
                if (sec == null) continue;
                Quotes.Quote q = Quotes.quote(sec);
                rep.addEntry(20201).with(101, sec.market, 102, sec.numericCode(), 20202, sec.prevClose, 20203, q.now,
                        20205, q.high, 20206, q.low);
            }
        });

        // snapshot of one security with five price levels
        b.on(QUOTE, 203, (s, req, rep) -> {
            List<FieldSet> asked = req.sequence(20301);
            Store.Security sec = asked.isEmpty() ? null : store.find(asked.get(0).num(101), asked.get(0).num(102));
            if (sec == null) throw new IllegalArgumentException("no such security");
            snapshot(rep, sec);
        });

        // ticks (one per minute), newest first, 20 a page
        b.on(QUOTE, 207, (s, req, rep) -> {
            Store.Security sec = store.find(req.num(101), req.num(102));
            if (sec == null) throw new IllegalArgumentException("no such security");
            Quotes.Quote q = Quotes.quote(sec);
            int page = (int) Math.max(1, req.num(20702)), from = Quotes.MINUTES - 1 - (page - 1) * 20;
            rep.with(101, sec.market, 102, sec.numericCode(), 20801, page, 20802, Quotes.MINUTES);
            for (int i = from; i > from - 20 && i >= 0; i--) {
                boolean up = i == 0 || q.price[i] >= q.price[i - 1];
                rep.addEntry(20803).with(20804, (long) Quotes.minuteTime(i) * 100, 20805, q.price[i], 20806, q.volume[i] / 100,
                        20807, 1 + i % 7, 20808, Quotes.round(q.price[i] - q.step()), 20809, Quotes.round(q.price[i] + q.step()),
                        20810, up ? 1 : 2);
            }
        });

        // minute line up to the asked time: time, price, average price, accumulated volume (x100)
        b.on(QUOTE, 209, (s, req, rep) -> {
            Store.Security sec = store.find(req.num(101), req.num(102));
            if (sec == null) throw new IllegalArgumentException("no such security");
            Quotes.Quote q = Quotes.quote(sec);
            int until = req.num(20902) > 0 ? (int) req.num(20902) : 1500;
            double acc = 0;
            for (int i = 0; i < Quotes.MINUTES && Quotes.minuteTime(i) <= until; i++) {
                acc += q.volume[i];
                rep.addEntry(21001).with(21002, Quotes.minuteTime(i), 21003, q.price[i], 21004, q.avg[i], 21005, acc);
            }
        });

        // ranking of the stocks by the field 21901 (103 change, 109 turnover, 133 amplitude, 102 price; 21906 = 1
        // ascending), from row 21904 (the first is 1), 21905 rows; rates here and in the plate lists are fractions
        // (the app shows them x100), the turnover 22019 a percent as in 237; the values as in 237: the price times the float
        // (22017) and the shares (22024, in hundreds: the app shows it x100)
        b.on(QUOTE, 219, (s, req, rep) -> {
            List<Store.Security> list = new ArrayList<>(store.stocks());
            boolean asc = req.num(21906) == 1;
            list.sort((x, y) -> Double.compare(rankValue(asc ? x : y, req.num(21901)), rankValue(asc ? y : x, req.num(21901))));
            int from = Math.max(0, (int) req.num(21904) - 1), count = req.num(21905) > 0 ? (int) req.num(21905) : 20;
            for (int i = from; i < list.size() && i < from + count; i++) {
                Store.Security sec = list.get(i);
                Quotes.Quote q = Quotes.quote(sec);
                rep.addEntry(22001).with(22002, sec.numericCode(), 22003, sec.market, 22004, q.now, 22005, q.open,
                        22006, q.high, 22007, q.low, 22008, q.buy1(), 22009, q.sell1(), 22010, q.totalVolume,
                        22011, q.amount, 22012, q.volume[Quotes.MINUTES - 1], 22013, 100.0, 22014, 100.0,
                        22018, 12.5, 22019, q.turnover(), 22020, q.rate() / 100, 22021, Quotes.round(q.change()),
                        22022, 0.0, 22023, 1.0, 22026, sec.prevClose, 22017, q.now * sec.floatShares, 22024, q.now * sec.shares / 100);
            }
        });

        // plates by change (page 22301)
        b.on(QUOTE, 223, (s, req, rep) -> {
            for (Object[] blk : Store.BLOCKS) {
                double[] p = Quotes.plate(store, blk);
                rep.addEntry(22401).with(22402, blk[0], 22403, blk[1], 22404, blk[2], 22405, p[0] / 100, 22406, (int) p[2],
                        22407, (int) p[1], 22409, p[3] / 100, 22410, p[4]);
            }
            rep.with(22412, 0, 22413, Store.BLOCKS.length);
        });
        // the plates of the stock asked (23101 its code, 23102 its market: SnapshotRequests.requestBlockList)
        b.on(QUOTE, 233, (s, req, rep) -> {
            Store.Security asked = store.find(req.num(23102), req.num(23101));
            for (Object[] blk : Store.BLOCKS) {
                boolean member = false;
                int[] m = (int[]) blk[3];
                for (int i = 0; i + 1 < m.length; i += 2) member |= store.find(m[i], m[i + 1]) == asked;
                if (!member) continue;
                double[] p = Quotes.plate(store, blk);
                rep.addEntry(23401).with(23402, blk[0], 23403, blk[1], 23404, blk[2], 23405, p[0] / 100, 23406, (int) p[2],
                        23407, (int) p[1], 23408, store.find((long) p[1], (long) p[2]).name, 23409, p[3] / 100, 23410, p[4]);
            }
        });

        // details of several securities (the rise 23816 and the amplitude 23829 are fractions: the handicap shows them x100; the
        // turnover 23818 a percent: the day's volume over the float); the volume ratio 23826 is the day's volume against the
        // average of the 5 days before; the values 23831/23832 the price times the shares (23822) and the float (23823)
        b.on(QUOTE, 237, (s, req, rep) -> {
            for (FieldSet e : req.sequence(23700)) {
                Store.Security sec = store.find(e.num(23702), e.num(23701));
                if (sec == null) continue;
                Quotes.Quote q = Quotes.quote(sec);
                List<Quotes.Bar> days = Quotes.daily(sec);
                double before = 0;
                for (int k = 2; k <= 6; k++) before += days.get(days.size() - k).volume / 5;
                rep.addEntry(23800).with(23801, sec.numericCode(), 23802, sec.market, 23803, sec.prevClose, 23804, q.now,
                        23805, q.open, 23806, q.high, 23807, q.low, 23808, q.buy1(), 23809, q.sell1(), 23810, q.totalVolume,
                        23811, q.amount, 23812, q.volume[Quotes.MINUTES - 1], 23813, 100.0, 23814, 100.0,
                        23816, Quotes.round(q.rate()) / 100, 23817, q.totalVolume, 23824, q.avg[Quotes.MINUTES - 1],
                        23818, q.turnover(), 23826, Quotes.round(q.totalVolume / before),
                        23822, sec.shares, 23823, sec.floatShares, 23831, q.now * sec.shares, 23832, q.now * sec.floatShares,
                        23825, Quotes.round(q.change()), 23827, Quotes.round(sec.prevClose * 0.9),
                        23819, Quotes.round(sec.prevClose * 1.1), 23829, Quotes.round((q.high - q.low) / sec.prevClose * 100) / 100,
                        23830, 12.5, 23833, (sec.market & 0xFFFF) == 9 ? counts(store, sec) : "");
            }
        });

        b.empty(QUOTE, 225, 229);

        // K-lines: the last |30102| bars (at most the history) of the period 30101 (0 day, 1 week, 2 month); a range query
        // (30105 its end) only those from 30104 to 30105 (yyyyMMdd), all of them when it asks no count
        b.on(HISTORY, 301, (s, req, rep) -> kLines(store, req, rep));
        b.on(HISTORY, 307, (s, req, rep) -> kLines(store, req, rep));
    }

    /** The value a ranking sorts by: 109 the turnover, 133 the amplitude, 102 the price, else the change. */
    private static double rankValue(Store.Security sec, long field) {
        Quotes.Quote q = Quotes.quote(sec);
        return field == 109 ? q.turnover() : field == 133 ? (q.high - q.low) / sec.prevClose : field == 102 ? q.now : q.rate();
    }

    static void snapshot(FieldSet rep, Store.Security sec) {
        Quotes.Quote q = Quotes.quote(sec);
        rep.with(101, sec.market, 102, sec.numericCode(), 20401, 150000, 20402, Quotes.tradeDate(0), 20403, q.now,
                20404, sec.prevClose, 20405, q.open, 20406, q.high, 20407, q.low, 20408, q.totalVolume, 20409, q.amount,
                20411, q.buy1(), 20412, q.sell1());
        for (int k = 0; k < 5; k++) {
            rep.addEntry(20413).with(20414, Quotes.round(q.now - q.step() * (k + 1)), 20415, 100.0 * (k + 3),
                    20416, Quotes.round(q.now + q.step() * (k + 1)), 20417, 100.0 * (k + 2));
        }
    }

    /** An index's up, down and same counts (JSON, as the index screen reads 23833): its exchange's stocks by change. */
    private static String counts(Store store, Store.Security index) {
        int up = 0, down = 0, same = 0;
        for (Store.Security s : store.securitiesOf(index.market)) {
            if ((s.market & 0xFFFF) != 1) continue;
            double r = Quotes.quote(s).rate();
            if (r > 0) up++;
            else if (r < 0) down++;
            else same++;
        }
        return "{\"upnum\":" + up + ",\"downnum\":" + down + ",\"samenum\":" + same + "}";
    }

    private static void kLines(Store store, FieldSet req, FieldSet rep) {
        Store.Security sec = store.find(req.num(101), req.num(102));
        if (sec == null) throw new IllegalArgumentException("no such security");
        int period = (int) req.num(30101);
        List<Quotes.Bar> bars = new ArrayList<>(Quotes.bars(sec, period));
        if (req.num(30105) > 0) bars.removeIf(bar -> bar.time < req.num(30104) || bar.time > req.num(30105));
        int count = (int) Math.min(bars.size(), Math.abs(req.num(30102)) == 0 ? req.num(30105) > 0 ? bars.size() : 120 : Math.abs(req.num(30102)));
        if (req.num(30106) > 0) count = (int) Math.min(bars.size(), req.num(30106)); // 0: no count asked
        rep.put(30201, UINT32, period);
        for (Quotes.Bar bar : bars.subList(bars.size() - count, bars.size())) {
            rep.addEntry(30202).with(30203, 0, 30204, bar.time, 30205, bar.low, 30206, bar.open, 30207, bar.high,
                    30208, bar.close, 30209, bar.volume, 30210, bar.amount);
        }
    }

    static int today() {
        return Quotes.tradeDate(0);
    }

    private static byte[] gbk(String s) {
        return s.getBytes(Charset.forName("GBK"));
    }

    private QuoteServices() {
    }
}
