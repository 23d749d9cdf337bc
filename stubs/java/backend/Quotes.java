/*
 * Quotes of the backend stand-in, derived deterministically from each security's previous close:
 * today's 241 minute prices (09:30-11:30, 13:00-15:00) are a bounded walk seeded by the code, the
 * snapshot is the day's last minute, ticks and minute lines come from the same walk, and the daily
 * K-line history walks back from the previous close. Rankings and plates use the same snapshot.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Quotes {
    static final int MINUTES = 241, HISTORY_DAYS = 250;

    /** One bar: date (yyyyMMdd) or time (HHmm), open, high, low, close, volume, amount. */
    static final class Bar {
        int time;
        double open, high, low, close, volume, amount;
    }

    /** Today's quote of one security. */
    static final class Quote {
        final Store.Security sec;
        final double[] price = new double[MINUTES], volume = new double[MINUTES], avg = new double[MINUTES];
        double open, high, low, now, totalVolume, amount;

        Quote(Store.Security sec) {
            this.sec = sec;
        }

        double change() {
            return now - sec.prevClose;
        }

        double rate() {
            return change() / sec.prevClose * 100;
        }

        double buy1() {
            return round(now - step());
        }

        double sell1() {
            return round(now + step());
        }

        double step() {
            return sec.prevClose > 1000 ? 0.1 : 0.01;
        }

        /** The turnover, a percent: the day's volume over the float (0 without one). */
        double turnover() {
            return sec.floatShares > 0 ? totalVolume / sec.floatShares * 100 : 0.0;
        }
    }

    private static final Map<Store.Security, Quote> quotes = new HashMap<>();
    private static final Map<Store.Security, List<Bar>> days = new HashMap<>();

    /** A deterministic value in [-1, 1] for a seed and a step. */
    static double noise(long seed, int i) {
        long x = seed * 6364136223846793005L + i * 1442695040888963407L;
        x ^= x >>> 29;
        x *= 0x9E3779B97F4A7C15L;
        x ^= x >>> 32;
        return ((x & 0xFFFF) / 32767.5) - 1;
    }

    static long seed(Store.Security s) {
        return s.market * 1000003L + s.numericCode();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** HHmm of minute index i of the trading day. */
    static int minuteTime(int i) {
        int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 120);
        return (m / 60) * 100 + m % 60;
    }

    static synchronized Quote quote(Store.Security s) {
        Quote q = quotes.get(s);
        if (q != null) return q;
        q = new Quote(s);
        long seed = seed(s);
        double walk = noise(seed, -1) * 0.01, baseVol = (Math.abs(seed) % 50 + 10) * 1000;
        double sumPV = 0, sumV = 0;
        for (int i = 0; i < MINUTES; i++) {
            walk = Math.max(-0.09, Math.min(0.09, walk + noise(seed, i) * 0.0015 + 0.00002 * noise(seed, 7)));
            q.price[i] = round(s.prevClose * (1 + walk));
            q.volume[i] = Math.round(baseVol * (1 + Math.abs(noise(seed, i + 500))));
            sumPV += q.price[i] * q.volume[i];
            sumV += q.volume[i];
            q.avg[i] = Math.round(sumPV / sumV * 1000) / 1000.0;
        }
        q.open = q.price[0];
        q.high = q.low = q.open;
        for (double p : q.price) {
            q.high = Math.max(q.high, p);
            q.low = Math.min(q.low, p);
        }
        q.now = q.price[MINUTES - 1];
        q.totalVolume = sumV;
        q.amount = Math.round(sumPV);
        quotes.put(s, q);
        return q;
    }

    /** Trade dates (yyyyMMdd) back from today, weekdays only; index 0 is today. */
    static int tradeDate(int back) {
        Calendar c = Calendar.getInstance();
        int n = 0;
        while (true) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
                if (n++ == back) break;
            }
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
    }

    /** Daily bars, oldest first, ending with today (built from today's minutes). */
    static synchronized List<Bar> daily(Store.Security s) {
        List<Bar> list = days.get(s);
        if (list != null) return list;
        Quote q = quote(s);
        long seed = seed(s);
        Bar[] bars = new Bar[HISTORY_DAYS];
        Bar today = new Bar();
        today.time = tradeDate(0);
        today.open = q.open;
        today.high = q.high;
        today.low = q.low;
        today.close = q.now;
        today.volume = q.totalVolume;
        today.amount = q.amount;
        bars[HISTORY_DAYS - 1] = today;
        double close = s.prevClose;
        for (int k = 1; k < HISTORY_DAYS; k++) {
            Bar b = new Bar();
            b.time = tradeDate(k);
            b.close = round(close);
            double prev = close / (1 + noise(seed, 1000 + k) * 0.02);
            b.open = round(prev * (1 + noise(seed, 2000 + k) * 0.005));
            b.high = round(Math.max(b.open, b.close) * (1 + Math.abs(noise(seed, 3000 + k)) * 0.01));
            b.low = round(Math.min(b.open, b.close) * (1 - Math.abs(noise(seed, 4000 + k)) * 0.01));
            b.volume = Math.round(q.totalVolume * (1 + noise(seed, 5000 + k) * 0.3));
            b.amount = Math.round(b.volume * (b.open + b.close) / 2);
            bars[HISTORY_DAYS - 1 - k] = b;
            close = prev;
        }
        list = new ArrayList<>(java.util.Arrays.asList(bars));
        days.put(s, list);
        return list;
    }

    /** Bars of a period: 0 day, 1 week, 2 month (weeks and months merge the daily bars). */
    static List<Bar> bars(Store.Security s, int period) {
        List<Bar> daily = daily(s);
        if (period != 1 && period != 2) return daily;
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        int curKey = -1;
        Calendar c = Calendar.getInstance();
        for (Bar d : daily) {
            c.set(d.time / 10000, d.time / 100 % 100 - 1, d.time % 100);
            int key = period == 2 ? d.time / 100 : c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR);
            if (cur == null || key != curKey) {
                cur = new Bar();
                cur.open = d.open;
                cur.high = d.high;
                cur.low = d.low;
                out.add(cur);
                curKey = key;
            }
            cur.time = d.time;
            cur.close = d.close;
            cur.high = Math.max(cur.high, d.high);
            cur.low = Math.min(cur.low, d.low);
            cur.volume += d.volume;
            cur.amount += d.amount;
        }
        return out;
    }

    /**
     * A strategy's back test: from 1,000,000 in cash it trades one stock (picked by the product id) at
     * the close over the last BACK_DAYS trade days, buying all it can every 10th day and selling 5 days after.
     */
    static final int BACK_DAYS = 30;

    static Store.Security backStock(Store store, long productId) {
        return store.stocks().get((int) (productId % store.stocks().size()));
    }

    static List<Bar> backBars(Store.Security s) {
        List<Bar> daily = daily(s);
        return daily.subList(daily.size() - BACK_DAYS, daily.size());
    }

    /** The back test's trade on day i of its bars: 1 buy, 2 sell, 0 none. */
    static int backSide(int i) {
        return i % 10 == 0 ? 1 : i % 5 == 0 ? 2 : 0;
    }

    /** The back test run on its bars: for each day {shares traded that day (0 none), net asset value}. */
    static double[][] backRun(List<Bar> bars) {
        double cash = 1_000_000, held = 0;
        double[][] out = new double[bars.size()][2];
        for (int i = 0; i < bars.size(); i++) {
            double price = bars.get(i).close;
            if (backSide(i) == 1) {
                held = Math.floor(cash / price / 100) * 100;
                cash -= held * price;
                out[i][0] = held;
            } else if (backSide(i) == 2) {
                cash += held * price;
                out[i][0] = held;
                held = 0;
            }
            out[i][1] = round(cash + held * price);
        }
        return out;
    }

    /** Plate change: the average change of its members; the top member is the one that rose most. */
    static double[] plate(Store store, Object[] block) {
        int[] m = (int[]) block[3];
        double sum = 0, topRate = -1e9;
        Store.Security top = null;
        for (int i = 0; i + 1 < m.length; i += 2) {
            Store.Security s = store.find(m[i], m[i + 1]);
            double r = quote(s).rate();
            sum += r;
            if (r > topRate) {
                topRate = r;
                top = s;
            }
        }
        Quote tq = quote(top);
        return new double[]{Math.round(sum / (m.length / 2) * 100) / 100.0, top.market, top.numericCode(),
                Math.round(topRate * 100) / 100.0, tq.now};
    }

    private Quotes() {
    }
}
