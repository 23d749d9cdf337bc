/*
 * The ESB functions the backend stand-in answers for soft update (dist.public.update) and accounts
 * (dist.public.auth), by request template id (fields as the app's request builders write them and
 * its parsers read them). The SMS codes it "sends" are written to System.out.
 */
package backend;

import static esbstub.EsbWire.ASCII;
import static esbstub.EsbWire.INT32;
import static esbstub.EsbWire.UINT32;
import static esbstub.EsbWire.UTF8;

import java.util.UUID;

import esbstub.EsbWire.FieldSet;

final class Services {
    static final String UPDATE = "dist.public.update", AUTH = "dist.public.auth";
    /** The config file that names the app-update description (read by UpdateChecker). */
    static final String UPDATE_CONFIG = "/config/update_config.xml";

    static void register(Backend b) {
        final Store store = b.store;

        // soft update: this build is the newest (40201 = 3, no update); of the config files, the update
        // configuration is served (version 1.0.0) to a client that has an older one; others are unchanged
        b.on(UPDATE, 401, (s, req, rep) -> {
            rep.put(40201, INT32, 3);
            for (FieldSet f : req.sequence(40108)) {
                if (UPDATE_CONFIG.equals(f.text(40109)) && f.num(40110) < 1) {
                    rep.addEntry(40206).with(40207, UPDATE_CONFIG, 40208, 1, 40209, 0, 40210, 0);
                }
            }
        });
        b.on(UPDATE, 403, (s, req, rep) -> {
            for (FieldSet f : req.sequence(40301)) {
                if (UPDATE_CONFIG.equals(f.text(40302))) {
                    String xml = "<config><tgw_update_file_url>http://127.0.0.1:" + b.httpPort()
                            + "/update/tgw_update.xml</tgw_update_file_url></config>";
                    rep.addEntry(40401).with(51, 0, 40402, UPDATE_CONFIG, 40403, xml.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                } else {
                    rep.addEntry(40401).with(51, 1, 40402, f.text(40302));
                }
            }
        });

        // register with account, password and the SMS code (60011 = 0 done, 1 wrong code, 2 the account exists)
        b.on(AUTH, 601, (s, req, rep) -> {
            String account = req.text(60002);
            if (!codeOk(store, account, req.text(60005))) {
                rep.put(60011, INT32, 1);
                return;
            }
            Store.User u = store.register(account, req.text(60003));
            if (u != null && req.has(60004)) u.nick = req.text(60004);
            rep.put(60011, INT32, u == null ? 2 : 0);
        });

        // does the phone have an account (60010 = 1 it exists; the register screen reads it from 60011)
        b.on(AUTH, 603, (s, req, rep) -> {
            int exists = store.usersByAccount.containsKey(req.text(60002)) ? 1 : 0;
            rep.put(60010, INT32, exists).put(60011, INT32, exists);
        });
        // bind a phone (60002) with its SMS code (60004) and a password (60003) to the user 60009: 0 done, 1 wrong code
        b.on(AUTH, 605, (s, req, rep) -> {
            boolean ok = codeOk(store, req.text(60002), req.text(60004));
            if (ok) {
                Store.User u = store.user(req.num(60009));
                u.phone = req.text(60002);
                store.usersByAccount.put(u.phone, u);
                if (req.has(60003)) u.password = req.text(60003);
            }
            rep.put(60011, INT32, ok ? 0 : 1);
        });
        // an SMS code to a phone (60002); for a password reset (60012 = 2) only to a phone an account holds, else 1 (no such user)
        b.on(AUTH, 609, (s, req, rep) -> rep.put(60011, INT32, req.num(60012) == 2 && !store.usersByAccount.containsKey(req.text(60002))
                ? 1 : sendCode(store, req.text(60002))));

        // log in: 1/2 account and password, 7 phone and SMS code (a new phone is registered), other
        // kinds (third-party ids) log in the id given, registering it on first use
        b.on(AUTH, 607, (s, req, rep) -> {
            int kind = (int) req.num(60001);
            String account = req.text(60002);
            Store.User u = store.usersByAccount.get(account);
            if (kind == 7) {
                if (!codeOk(store, account, req.text(60003))) u = null;
                else if (u == null) {
                    u = store.register(account, "");
                    // signing up with a friend's code: 60008 is {"inviteCode":"<the friend's user id>",...}
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"inviteCode\":\"?(\\d+)").matcher(req.text(60008));
                    if (m.find()) u.inviter = Long.parseLong(m.group(1));
                }
            } else if (kind == 1 || kind == 2) {
                if (u != null && !u.password.equals(req.text(60003))) u = null;
            } else if (u == null) {
                u = store.register(account, "");
            }
            if (u == null) {
                rep.put(60011, INT32, 1);
                return;
            }
            login(s, u, rep);
            rep.put(60011, INT32, 0).put(60009, UINT32, u.id).putText(60005, UTF8, u.nick);
        });

        // set a new password with the SMS code (60004): 0 done, 1 wrong code, 2 no such account
        b.on(AUTH, 611, (s, req, rep) -> {
            Store.User u = store.usersByAccount.get(req.text(60002));
            boolean codeOk = codeOk(store, req.text(60002), req.text(60004));
            if (u != null && codeOk) u.password = req.text(60013);
            rep.put(60011, INT32, !codeOk ? 1 : u == null ? 2 : 0);
        });

        // profile: nick, face, sex, password (60014 old, 60013 new); 1 for a user the store does not hold
        b.on(AUTH, 613, (s, req, rep) -> {
            Store.User u = store.users.get(req.num(60009));
            if (u == null || req.has(60014) && !u.password.isEmpty() && !u.password.equals(req.text(60014))) {
                rep.put(60011, INT32, 1);
                return;
            }
            if (req.has(60005)) u.nick = req.text(60005);
            if (req.has(60006)) u.face = req.text(60006);
            if (req.has(60018)) u.sex = req.text(60018);
            if (req.has(60013)) u.password = req.text(60013);
            rep.put(60011, INT32, 0);
        });
        b.on(AUTH, 615, (s, req, rep) -> {
            Store.User u = store.user(req.num(60009));
            rep.with(60009, (int) u.id, 60005, u.nick, 60006, u.face, 60018, u.sex, 60019, u.phone.isEmpty() ? u.account : u.phone, 60020, 1,
                    60021, 0, 60024, 0);
        });

        // adviser certification: kept as sent
        // certification state: 0 none (show the form), 2 submitted and under review
        b.on(AUTH, 617, (s, req, rep) -> rep.put(60011, UINT32, store.user(req.num(60009)).auth[0].isEmpty() ? 0 : 2));
        b.on(AUTH, 619, (s, req, rep) -> {
            Store.User u = store.user(req.num(60009));
            for (int k = 0; k < 6; k++) u.auth[k] = req.text(60030 + k);
            rep.put(60011, UINT32, 0);
        });
        b.on(AUTH, 621, (s, req, rep) -> {
            Store.User u = store.user(req.num(60009));
            rep.with(60009, (int) u.id);
            for (int k = 0; k < 6; k++) rep.with(60030 + k, u.auth[k]);
        });

        // registration form (contact, password, SMS code, nick): answers with the new user and a token; an e-mail
        // (60001 = 2) sent with a user (65 {"corre_user_id":...}) is that user's e-mail, bound without a code
        b.on(AUTH, 627, (s, req, rep) -> {
            String account = req.text(60002);
            java.util.regex.Matcher user = java.util.regex.Pattern.compile("\"corre_user_id\":(\\d+)").matcher(req.text(65));
            if (req.num(60001) == 2 && user.find() && !store.usersByAccount.containsKey(account)) {
                Store.User u = store.user(Long.parseLong(user.group(1)));
                store.usersByAccount.put(account, u);
                login(s, u, null);
                rep.with(602801, 0, 602802, (int) u.id, 602803, u.token);
                return;
            }
            Store.User u = codeOk(store, account, req.text(60004)) ? store.register(account, req.text(60003)) : null;
            if (u == null) {
                rep.put(602801, INT32, 1);
                return;
            }
            if (!req.text(60005).isEmpty()) u.nick = req.text(60005);
            login(s, u, null);
            rep.with(602801, 0, 602802, (int) u.id, 602803, u.token);
        });

        // token login: the user id of the token, or an error when it is unknown
        b.on(AUTH, 629, (s, req, rep) -> {
            for (Store.User u : store.users.values()) {
                if (!u.token.isEmpty() && req.text(62901).contains(u.token)) {
                    s.userId = u.id;
                    rep.put(63001, INT32, u.id);
                    return;
                }
            }
            rep.put(51, UINT32, 1).putText(52, UTF8, "token expired");
        });
        b.empty(AUTH, 639);
        // check a phone's SMS code (60001 phone, 60002 code): 63201 = 0 it matches
        b.on(AUTH, 641, (s, req, rep) -> {
            boolean ok = codeOk(store, req.text(60001), req.text(60002));
            rep.put(63201, INT32, ok ? 0 : 1).putText(63202, UTF8, ok ? "" : "wrong code");
        });
        // bind a phone (60001) to a user (60002): the user id and token in the extend JSON (65)
        b.on(AUTH, 643, (s, req, rep) -> {
            Store.User u = store.user(req.num(60002));
            u.phone = req.text(60001);
            store.usersByAccount.put(u.phone, u);
            login(s, u, null);
            rep.put(63201, INT32, 0).putText(65, UTF8, "{\"user_id\":" + u.id + ",\"token\":\"" + u.token + "\"}");
        });

        // register a third-party account (its id 60002) with the phone it binds (65, {"mobile_phone":...}): the phone's user
        // (made if new, named by the nickname the app holds, which both callers put in 60005), or the id's without a phone;
        // the id then signs in to it (647), with a token
        b.on(AUTH, 645, (s, req, rep) -> {
            String phone = req.text(65).replaceFirst("(?s).*\"mobile_phone\"\\s*:\\s*\"(\\d+)\".*", "$1");
            String account = phone.matches("1\\d{10}") ? phone : req.text(60002);
            Store.User u = store.usersByAccount.get(account);
            if (u == null) {
                u = store.register(account, "");
                if (!req.text(60005).isEmpty()) u.nick = req.text(60005);
            }
            store.usersByAccount.put(req.text(60002), u);
            login(s, u, null);
            rep.with(602801, 0, 602802, (int) u.id, 602803, u.token);
        });

        // third-party login by id (QQ, WeChat, Weibo): the id's user; an id never seen is made an account when the sign-in
        // stand-in told its profile (WeChat), else it is a first login (60011 = 3), which the app registers (645) with the
        // nickname it got
        b.on(AUTH, 647, (s, req, rep) -> {
            String account = req.text(60002);
            Store.User u = store.usersByAccount.get(account);
            if (u == null && !store.thirdPartyNicks.containsKey(account)) {
                rep.with(60011, 3);
                return;
            }
            if (u == null) {
                u = store.register(account, "");
                u.nick = store.thirdPartyNicks.getOrDefault(account, u.nick); // the nickname WeChat's stand-in answered
            }
            login(s, u, rep);
            rep.with(60011, 0, 60009, (int) u.id, 60005, u.nick, 65, "{\"BindPhone\":"
                    + (u.account.matches("1\\d{10}") || !u.phone.isEmpty() ? 1 : 0) + "}");
        });
    }

    /** The user's token (made on the first login); it goes in 60017 of the reply when one is given. */
    private static void login(Backend.Session s, Store.User u, FieldSet rep) {
        if (u.token.isEmpty()) u.token = UUID.randomUUID().toString().replace("-", "");
        s.userId = u.id;
        if (rep != null) rep.putText(60017, ASCII, u.token);
    }

    /** "Sends" a 6-digit SMS code to a phone: it is written to the log. */
    private static int sendCode(Store store, String phone) {
        String code = String.format("%06d", (phone.hashCode() & 0x7fffffff) % 900000 + 100000 + store.smsCodes.size());
        store.smsCodes.put(phone, code);
        System.out.println("backend: SMS code for " + phone + ": " + code);
        return 0;
    }

    private static boolean codeOk(Store store, String phone, String code) {
        return !code.isEmpty() && code.equals(store.smsCodes.get(phone));
    }

    private Services() {
    }
}
