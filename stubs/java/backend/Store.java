/*
 * State of the backend stand-in: what clients sent (users, self-select lists, simulated accounts and
 * orders, posts, comments, likes, follows, groups and messages, questions, rooms, orders, bank cards and
 * withdrawals, coupons, sign-ins, signing identities and contracts) and the
 * securities with their quotes, derived from the small data set below (market, code, name, pinyin
 * initials, previous close) by Quotes.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {
    /** Market ids as the app uses them: high 16 bits the exchange, low bits the kind (1 stock, 9 index). */
    public static final int SH = 1 << 16, SZ = 2 << 16, SH_STOCK = SH | 1, SZ_STOCK = SZ | 1, SH_INDEX = SH | 9,
            SZ_INDEX = SZ | 9;

    /** Market, code, name, initials, previous close; for a stock also its shares, in all and those that float. */
    private static final Object[][] SECURITIES = {
            {SH_INDEX, "000001", "上证指数", "SZZS", 3050.12},
            {SZ_INDEX, "399001", "深证成指", "SZCZ", 9870.55},
            {SZ_INDEX, "399006", "创业板指", "CYBZ", 1920.31},
            {SH_STOCK, "600000", "浦发银行", "PFYH", 7.21, 2.935e10, 2.935e10},
            {SH_STOCK, "600036", "招商银行", "ZSYH", 33.40, 2.522e10, 2.063e10},
            {SH_STOCK, "600519", "贵州茅台", "GZMT", 1688.00, 1.256e9, 1.256e9},
            {SH_STOCK, "601318", "中国平安", "ZGPA", 42.15, 1.821e10, 1.083e10},
            {SH_STOCK, "601398", "工商银行", "GSYH", 5.02, 3.564e11, 2.696e11},
            {SH_STOCK, "600030", "中信证券", "ZXZQ", 19.87, 1.482e10, 1.220e10},
            {SZ_STOCK, "000001", "平安银行", "PAYH", 10.35, 1.941e10, 1.941e10},
            {SZ_STOCK, "000002", "万科A", "WKA", 8.12, 1.193e10, 9.72e9},
            {SZ_STOCK, "000858", "五粮液", "WLY", 135.60, 3.88e9, 3.88e9},
            {SZ_STOCK, "002415", "海康威视", "HKWS", 31.27, 9.33e9, 9.20e9},
            {SZ_STOCK, "300750", "宁德时代", "NDSD", 188.40, 4.40e9, 3.90e9},
    };

    /** Exchange-traded funds the fund list serves (kept out of the security tables): market, code, name, initials, previous close. */
    private static final Object[][] FUNDS = {
            {SH | 4, "510050", "上证50ETF", "SZ50ETF", 2.456},
            {SH | 4, "510300", "沪深300ETF", "HS300ETF", 3.612},
            {SZ | 4, "159915", "创业板ETF", "CYBETF", 1.874},
    };

    /** Plates (blocks): index, code, name and member codes (market, code). */
    static final Object[][] BLOCKS = {
            {1, "BK0475", "银行", new int[]{SH_STOCK, 600000, SH_STOCK, 600036, SH_STOCK, 601398, SZ_STOCK, 1}},
            {2, "BK0473", "证券保险", new int[]{SH_STOCK, 600030, SH_STOCK, 601318}},
            {3, "BK0477", "酿酒", new int[]{SH_STOCK, 600519, SZ_STOCK, 858}},
            {4, "BK0451", "房地产", new int[]{SZ_STOCK, 2}},
            {5, "BK0493", "新能源", new int[]{SZ_STOCK, 300750}},
            {6, "BK0447", "电子信息", new int[]{SZ_STOCK, 2415}},
    };

    /** Advisers (consultants) the investment and live-room services show: id, name, office, intro. */
    static final Object[][] ADVISERS = {
            {90001, "王老师", "首席投资顾问", "十五年A股投研经验，擅长价值投资。"},
            {90002, "李老师", "策略分析师", "专注行业轮动与趋势交易。"},
    };

    public static final class Security {
        public final int market;
        public final String code;
        public final String name;
        public final String initials;
        public final double prevClose, shares, floatShares;

        Security(Object[] row) {
            market = (Integer) row[0];
            code = (String) row[1];
            name = (String) row[2];
            initials = (String) row[3];
            prevClose = (Double) row[4];
            shares = row.length > 5 ? (Double) row[5] : 0;
            floatShares = row.length > 5 ? (Double) row[6] : 0;
        }

        public int numericCode() {
            return Integer.parseInt(code);
        }
    }

    public static final class User {
        public final long id;
        public final String account;
        public String password = "";
        public String nick;
        public String face = "";
        public String sex = "";
        public String token = "";
        /** The user whose invite code this user bound (0 none). */
        public long inviter;
        /** A phone bound to an account that is not a phone (third-party ids). */
        public String phone = "";
        /** Certification info as sent (60030-60035). */
        public final String[] auth = {"", "", "", "", "", ""};
        public final Set<Long> follows = new LinkedHashSet<>();
        /** Self-select entries: {code, market, group, added time}. */
        public final List<long[]> selfSelect = new ArrayList<>();
        public double cash = 1_000_000;
        public double frozen;
        /** Money in the quick-pay account (balance); nothing here pays into it, so it stays 0 but in tests. */
        public double balance;
        /** Tao coins held; only an exchange from the balance adds to them (tests may). */
        public double coins;
        /** Holdings by "market:code": {volume, cost amount, first buy time}. */
        public final Map<String, double[]> holdings = new LinkedHashMap<>();
        /** The adviser service this user runs (0 none: nothing here makes one; tests may set an id of ADVISERS). */
        public long serviceId;
        /** An adviser's earnings: {time in seconds, kind (1 tips, 2 kits, 3 plans, 4 services), amount}; purchases stay unpaid, so only tests add them. */
        public final List<double[]> earnings = new ArrayList<>();

        User(long id, String account) {
            this.id = id;
            this.account = account;
            this.nick = account;
        }
    }

    /** A simulated order: direction 1 buy, 2 sell; state 0 pending, 1 filled, 2 cancelled. */
    public static final class Order {
        public long id, userId, time, cancelTime;
        public int market, code, direction, state;
        public double price, volume, dealVolume;
    }

    /** A post, comment or chat/room message: parent 0 for a post. */
    public static final class Post {
        public long id, userId, parent, toUser, time;
        public int type;
        /** A question's stock's market (its code is type). */
        public int market;
        /** A question's holding cost, as the asker gave it (0 none). */
        public double cost;
        /** A live room line's or a post's publish type, as the app sends it (6 a chat line, 2 a question...; a post: 2 a forwarded article). */
        public int publishType;
        public String title = "", content = "";
        /** The comment a reply answers, as the app sent it (SourceComment, a JSON object); null for a plain comment. */
        public String source;
        public final Set<Long> likes = new LinkedHashSet<>();
        /** A moment (the community's HTTP API), not a post of the legacy circle (dist.public.tscircle). */
        public boolean moment;
    }

    /** A bank card bound to a user's quick-pay account (the app keeps which one is its default). */
    public static final class BankCard {
        public long bindId;
        public String cardNumber = "", phone = "", bankCode = "", holder = "", idNumber = "";
        /** 0 deposit card, 1 credit card. */
        public int type;
    }

    /** A coupon a user holds: value in yuan, stop time as yyyyMMddHHmmss, product types ("2,3"...). */
    public static final class Coupon {
        public long id;
        public String name = "", productTypes = "100000";
        public double value;
        public long stopTime;
        public boolean used;
    }

    /** The banks the quick-pay service supports: code, name, card kinds (0 credit, 1 deposit, 2 both). */
    static final Object[][] BANKS = {
            {"ICBC", "工商银行", 2}, {"CCB", "建设银行", 2}, {"ABC", "农业银行", 1}, {"BOC", "中国银行", 1}, {"CMB", "招商银行", 2},
    };

    public final List<Security> securities = new ArrayList<>();
    public final List<Security> funds = new ArrayList<>();
    public final Map<String, User> usersByAccount = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** The last SMS code sent to each phone (written to the log). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** Messages by group or room id (chat, live rooms, questions to advisers). */
    public final Map<Long, List<Post>> rooms = new LinkedHashMap<>();
    /** The advisers' own posts to their text rooms (817), by room: the rooms' 直播 feeds, apart from the rooms' chat. */
    public final Map<Long, List<Post>> roomPosts = new LinkedHashMap<>();
    /** Messages between users and public accounts, by account: a user's to the account, and the account's to a user (userId the account). */
    public final Map<Long, List<Post>> platformMessages = new LinkedHashMap<>();
    /** The public accounts' messages (ids) their users' apps confirmed receiving. */
    public final Set<Long> receivedMessages = new LinkedHashSet<>();
    /** The letters (70002 entries) pushed to each user or service that its app has not confirmed receiving (70005), by receiver. */
    public final Map<Long, List<esbstub.EsbWire.FieldSet>> unconfirmed = new LinkedHashMap<>();
    /** Group ids each user joined. */
    public final Map<Long, Set<Long>> joined = new LinkedHashMap<>();
    /** Group ids each user set to 免打扰 (no disturbing). */
    public final Map<Long, Set<Long>> noDisturb = new LinkedHashMap<>();
    /** Pay orders by id: {userId, amount, state (0 unpaid)}. */
    public final Map<Long, Object[]> payOrders = new LinkedHashMap<>();
    /** News column ids each user follows, and the comments on each news article by its id. */
    public final Map<Long, Set<String>> newsColumns = new LinkedHashMap<>();
    public final Map<String, List<Post>> newsComments = new LinkedHashMap<>();
    /** Adviser applications by user id: kind, then fields 2005903-2005911 as sent. */
    public final Map<Long, String[]> applications = new LinkedHashMap<>();
    /** The users enrolled in each contest, by contest id. */
    public final Map<Long, Set<Long>> contestants = new LinkedHashMap<>();
    /** Live broadcasts by room (the host's service id): {topic id, title, cover path, state (0 not live, 1 live), open and close times (s, 0 not yet)}. */
    public final Map<Long, Object[]> lives = new LinkedHashMap<>();
    /** Uploaded files by path. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Feedback sent: {user id, text}. */
    public final List<String[]> feedback = new ArrayList<>();
    /** Reports on users: {reporting user id, reported user id, report type, text}, to be reviewed by hand. */
    public final List<Object[]> reports = new ArrayList<>();
    /** User action records (JSON) the statistics service sent. */
    public final List<String> actions = new ArrayList<>();
    /** The phone numbers each user uploaded from the phone's contacts (comma separated). */
    public final Map<Long, String> phoneLists = new LinkedHashMap<>();
    /** Bank cards each user bound, by user id. */
    public final Map<Long, List<BankCard>> bankCards = new LinkedHashMap<>();
    /** Withdrawals asked for: {user id, amount, bind id, remarks}, to be paid out by hand. */
    public final List<Object[]> withdrawals = new ArrayList<>();
    /** The coupons each user holds, by user id (a new user has none). */
    public final Map<Long, List<Coupon>> coupons = new LinkedHashMap<>();
    /** Identities users bound for signing contracts: {ID number, name, phone}, by user id. */
    public final Map<Long, String[]> identities = new LinkedHashMap<>();
    /** Contract PDFs made, by file name: the parameters they were made from; and each order's contract file. */
    public final Map<String, Map<String, String>> contracts = new LinkedHashMap<>();
    public final Map<Long, String> orderContracts = new LinkedHashMap<>();
    /** Each rated order's rating (a post from the rater), by order id. */
    public final Map<Long, Post> orderRatings = new LinkedHashMap<>();
    /** Gifts sent: {gift id, giver, receiver, time in seconds}. */
    public final List<long[]> gifts = new ArrayList<>();
    /** The nickname the WeChat sign-in stand-in answered for each union id (a new account of that id takes it). */
    public final Map<String, String> thirdPartyNicks = new LinkedHashMap<>();
    /** The quant (stock picking) products each user subscribed to, by user id. */
    public final Map<Long, Set<Long>> subscriptions = new LinkedHashMap<>();
    /** The days ("yyyy-MM-dd") each user signed in on, by user id. */
    public final Map<Long, List<String>> signIns = new LinkedHashMap<>();
    private long nextUserId = 10001, nextId = 1;

    Store() {
        for (Object[] row : SECURITIES) securities.add(new Security(row));
        for (Object[] row : FUNDS) funds.add(new Security(row));
    }

    /** Whether an 18-character resident ID number is well formed: digits, a real birth date, its check character. */
    public static boolean idNumberValid(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return false;
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public long nextId() {
        return nextId++;
    }

    /** The securities of one exchange (a market id whose high 16 bits name it). */
    public List<Security> securitiesOf(int exchange) {
        List<Security> out = new ArrayList<>();
        for (Security s : securities) {
            if ((s.market & 0xFFFF0000) == (exchange & 0xFFFF0000)) out.add(s);
        }
        return out;
    }

    /**
     * The security with this market and code; the two may come in either order, the market may be only the exchange.
     * A fund is found by its code under any market (a fund row opens its quotes with the market FundListFragment works out).
     */
    public Security find(long a, long b) {
        long market = isMarket(a) ? a : b, code = isMarket(a) ? b : a;
        Security byExchange = null;
        for (Security s : securities) {
            if (s.numericCode() != code) continue;
            if (s.market == market) return s;
            if ((s.market & 0xFFFF0000) == (market & 0xFFFF0000) && byExchange == null) byExchange = s;
        }
        for (Security s : funds) if (byExchange == null && s.numericCode() == code) byExchange = s;
        return byExchange;
    }

    /** A market id: the exchange (1 or 2) in the high 16 bits, a small kind in the low ones. */
    static boolean isMarket(long v) {
        return (v >> 16) >= 1 && (v >> 16) <= 2 && (v & 0xFFFF) < 16;
    }

    public List<Security> stocks() {
        List<Security> out = new ArrayList<>();
        for (Security s : securities) {
            if ((s.market & 0xFFFF) == 1) out.add(s);
        }
        return out;
    }

    public User register(String account, String password) {
        if (usersByAccount.containsKey(account)) return null;
        User u = new User(nextUserId++, account);
        u.password = password;
        usersByAccount.put(account, u);
        users.put(u.id, u);
        return u;
    }

    /** The user with this id, made on first use (requests carry the user id explicitly). */
    public User user(long id) {
        User u = users.get(id);
        if (u == null) {
            u = new User(id, String.valueOf(id));
            Object[] adviser = adviser(id);
            if (adviser != null) u.nick = (String) adviser[1]; // an adviser keeps its name
            users.put(id, u);
        }
        return u;
    }

    /** A user's invite code (from the user id). */
    public static String inviteCode(long userId) {
        return "T" + userId;
    }

    public User byInviteCode(String code) {
        for (User u : users.values()) {
            if (inviteCode(u.id).equalsIgnoreCase(code.trim())) return u;
        }
        return null;
    }

    public String nick(long userId) {
        User u = users.get(userId);
        if (u != null) return u.nick;
        Object[] a = adviser(userId);
        return a != null ? (String) a[1] : "用户" + userId;
    }

    /** The row of ADVISERS of this id (null: no adviser). */
    static Object[] adviser(long id) {
        for (Object[] a : ADVISERS) if ((Integer) a[0] == id) return a;
        return null;
    }

    public List<Post> room(long id) {
        return rooms.computeIfAbsent(id, k -> new ArrayList<>());
    }

    /** Keeps a line in the room, from the user, of this publish type and kind; returns it. */
    public Post roomLine(long room, long from, int publishType, int type, String content) {
        Post p = new Post();
        p.id = nextId();
        p.userId = from;
        p.publishType = publishType;
        p.type = type;
        p.content = content;
        p.time = System.currentTimeMillis() / 1000;
        room(room).add(p);
        return p;
    }

    public Post post(long id) {
        for (Post p : posts) {
            if (p.id == id) return p;
        }
        return null;
    }
}
