/*
 * Groups, chat, pushes and live rooms of the backend stand-in: group management and messages
 * (dist.public.chat, delivered as 70002 pushes of dist.public.pubmessage to the members'
 * subscribed sessions), notices (dist.public.msg 702/43002), interactions and rooms of the advisers
 * (dist.public.interaction with 808 pushes, dist.public.broadcast), public accounts
 * (dist.public.platform), news (dist.public.information), activities, customer support and brokers.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import esbstub.EsbWire.FieldSet;

final class SocialServices {
    static final String CHAT = "dist.public.chat", PUSH = "dist.public.pubmessage", MSG = "dist.public.msg",
            INTERACTION = "dist.public.interaction", BROADCAST = "dist.public.broadcast",
            PLATFORM = "dist.public.platform", INFO = "dist.public.information", ACTIVITY = "dist.public.activity",
            SUPPORT = "dist.public.customersupport", BROKER = "dist.public.truetrade";
    /** The private live room (ViewType 1, entered with its invitation code): the room and its code. */
    static final int PRIVATE_ROOM = 90002;
    static final String PRIVATE_ROOM_CODE = "6688";
    /** Message types of the 70002 push: a private letter and a group message. */
    static final int LETTER = 207, GROUP = 208;
    /** Groups: id, name, adviser (owner). */
    static final Object[][] GROUPS = {{1001, "王老师VIP交流群", 90001}, {1002, "李老师策略群", 90002}};
    /** News: id, title, column, the stock it is about (market, code; 0 none), its type (InfoType: news, proclamation, researchreport)
     *  and its summary. */
    static final Object[][] NEWS = {
            {1, "沪深两市震荡整理 银行板块走强", "要闻", 0, "", "news", "两市成交温和，银行股午后集体拉升，资金偏好低估值蓝筹。"},
            {2, "新能源产业链景气度持续回升", "行业", Store.SZ_STOCK, "300750", "news", "电池排产环比增长，上游材料价格企稳，产业链盈利有望修复。"},
            {3, "白酒龙头业绩稳健 机构持续看好", "公司", Store.SH_STOCK, "600519", "news", "高端白酒动销平稳，批价坚挺，多家机构维持买入评级。"},
            {4, "浦发银行一季度净利润稳步增长", "公司", Store.SH_STOCK, "600000", "news", "一季度营收与净利润同比双增，不良率较年初小幅下降。"},
            {5, "浦发银行关于召开年度股东大会的公告", "公司", Store.SH_STOCK, "600000", "proclamation", "公司定于下月召开年度股东大会，审议年度报告等议案。"},
            {6, "浦发银行深度报告：息差企稳 资产质量改善", "公司", Store.SH_STOCK, "600000", "researchreport", "负债成本下行带动息差企稳，拨备充足，估值具备修复空间。"},
            {7, "贵州茅台年度报告摘要", "公司", Store.SH_STOCK, "600519", "proclamation", "全年营业收入与净利润保持增长，拟向全体股东派发现金红利。"},
    };

    /** The menu of an adviser's public account: parent (0 top), id, name, type (3 a link, as ChatInputView opens it), sort and
     *  the link's command (one ending in "=" takes the adviser's id). */
    static final Object[][] MENU = {
            {0, 1, "观点", 3, 1, "opinion_home"},
            {0, 2, "课程", 3, 2, "course_list?consultId="},
            {0, 3, "往期直播", 3, 3, "history_living_list?consultId="},
    };

    /** News columns: id, name, default (1) or to be chosen. */
    static final Object[][] NEWS_COLUMNS = {{"1", "要闻", "1"}, {"5", "自选", "1"}, {"2", "宏观", "0"}, {"3", "行业", "0"}, {"4", "公司", "0"}};

    static void register(Backend b) {
        final Store store = b.store;

        // groups: join, quit, the list (with the user's membership), members and messages
        // join (4000101 = 0) or quit (1) the group 4000103 (4000102 its type)
        b.on(CHAT, 40001, (s, req, rep) -> {
            if (req.num(4000101) == 1) joined(store, req.num(55)).remove(req.num(4000103));
            else joined(store, req.num(55)).add(req.num(4000103));
            rep.with(55, (int) req.num(55), 4000201, (int) req.num(4000103));
        });
        b.on(CHAT, 40003, (s, req, rep) -> joined(store, req.num(55)).remove(req.num(4000301)));
        b.on(CHAT, 40005, (s, req, rep) -> {
            for (Object[] g : GROUPS) {
                long id = (Integer) g[0];
                // 4000501: 1 the user's own groups, 2 and 3 recommended ones; 4000502: one group or adviser when set
                if (req.num(4000501) == 1 && !joined(store, req.num(55)).contains(id)) continue;
                if (req.num(4000502) != 0 && req.num(4000502) != id && req.num(4000502) != (Integer) g[2]) continue;
                rep.addEntry(4000601).with(4000602, g[0], 4000603, g[1], 4000604, store.nick((Integer) g[2]), 4000605, "投资顾问",
                        4000608, members(store, id), 4000609, 0, 4000610, 1,
                        4000611, "{\"no_disturb\":" + (store.noDisturb.getOrDefault(req.num(55), java.util.Collections.emptySet()).contains(id) ? 1 : 0) + "}",
                        4000612, joined(store, req.num(55)).contains(id) ? 1 : 0, 4000613, intro((Integer) g[2]), 4000615, g[2]);
            }
        });
        b.on(CHAT, 40011, (s, req, rep) -> {
            rep.with(55, (int) req.num(55));
            for (Object[] g : GROUPS) {
                rep.addEntry(4001201).with(4001202, g[2], 4001203, g[0],
                        4001204, joined(store, req.num(55)).contains((long) (Integer) g[0]) ? 1 : 0);
            }
        });
        // 免打扰 (ActivityGroupInfo.reqDisturb): 4001301 is 2, 4001302 the group, 4001303 1 on or 0 off; 40005 answers it in the group's extend
        b.on(CHAT, 40013, (s, req, rep) -> {
            Set<Long> quiet = store.noDisturb.computeIfAbsent(req.num(55), k -> new java.util.LinkedHashSet<>());
            if (req.num(4001303) == 1) quiet.add(req.num(4001302));
            else quiet.remove(req.num(4001302));
        });
        b.on(CHAT, 40007, (s, req, rep) -> {
            List<Store.Post> list = store.room(req.num(4000701));
            for (Store.Post p : list) {
                rep.addEntry(4000803).with(4000804, (int) p.id, 4000805, Http.stamp(p.time), 4000806, (int) p.userId,
                        4000807, store.nick(p.userId), 4000808, SnsServices.face(store, p.userId), 4000809, p.content);
            }
            rep.with(4000801, 0, 4000802, list.size());
        });

        // a chat message to a group (its members) or to one user: kept, and pushed to the receivers with its kind (4000903: 1 text, 2 picture, 4 voice...);
        // a session of two (IdEncoder type 4, as 客服咨询's and 客户列表's, or 5, as 互动's service chats: the service in the low 32 bits, the
        // customer above) goes from the customer to the service and from anyone else (the service, or an adviser of it as 客户列表 sends)
        // to the customer, under that session and with the name ActivityMain gives it (the tag's: the customer's for the service, the
        // service's for her; for type 5 the publisher, then the service's room); a letter is kept for its receiver until his app confirms it (70005)
        b.on(CHAT, 40009, (s, req, rep) -> {
            long from = req.num(55), session = req.num(4000901);
            Store.Post p = store.roomLine(session, from, 0, (int) req.num(4000903), req.text(4000904));
            long kind = session >>> 60;
            boolean group = isGroup(session), pair = kind == 3 || kind == 5;
            long customer = session >>> 32 & 0xFFFFFFFL, service = session & 0xFFFFFFFFL; // in a session of two
            long to = !pair ? session : from != customer ? customer : service;
            String tag = group ? "{\"id\":" + session + ",\"name\":\"" + groupName(session) + "\",\"headaddr\":\"\"}"
                    : kind == 5 ? "{\"name\":\"" + store.nick(service) + "的工作室\"}" // the room, as 20041's roomName
                    : pair ? "{\"name\":\"" + store.nick(to == service ? from : service) + "\"}" : "{}";
            List<Long> receivers = new ArrayList<>();
            if (!group && to != from) receivers.add(to);
            else if (group) for (Store.User u : store.users.values()) if (u.id != from && joined(store, u.id).contains(session)) receivers.add(u.id);
            for (long r : receivers) {
                FieldSet push = new FieldSet();
                push.templateId = 70002;
                FieldSet letter = push.with(55, (int) r).addEntry(7000201).with(7000202, (int) p.id, 7000203, group ? GROUP : LETTER,
                        7000204, (group ? GROUP : LETTER) * 1000 + p.type, 7000205, p.content, 7000206, Http.stamp(p.time),
                        7000207, (int) from, 7000208, store.nick(from), 7000209, SnsServices.face(store, from),
                        7000210, group || pair ? session : from, 7000211, tag);
                if (!group) store.unconfirmed.computeIfAbsent(r, k -> new ArrayList<>()).add(letter);
                b.push(PUSH, push, x -> x.pushIds.containsValue(r));
            }
            rep.with(55, (int) from, 65, "{\"msgid\":" + p.id + "}");
        });

        // push subscription (the id the session subscribed for each kind, the user and his service, gets its 70002 pushes; the answer
        // carries the user's service messages: each paid service's pool update, 203001 of the service messages 301, with its service,
        // product and version, and the letters his app has not confirmed), unsubscribe (the user of 55 under the kind of 54: all the
        // subscriptions of each session that subscribed him, and of the one it arrives on), acknowledge (the letters confirmed)
        b.on(PUSH, 70001, (s, req, rep) -> {
            s.pushIds.put(req.num(54), s.userId = req.num(55));
            rep.with(55, (int) s.userId);
            for (Object[] p : InvestServices.PRODUCTS) {
                long order = InvestServices.paidOrder(store, s.userId, (Integer) p[0]);
                if (order == 0) continue;
                rep.addEntry(7000201).with(7000202, (int) order, 7000203, 301, 7000204, 203001, 7000205, InvestServices.poolUpdate(store,
                        "\"ServiceID\":\"" + p[1] + "\",\"Productid\":\"" + p[0] + "\",\"Versionid\":\"" + p[4] + "\","), 7000206, InvestServices.picked(),
                        7000207, p[1], 7000208, store.nick((Integer) p[1]), 7000209, "", 7000210, 0L, 7000211, "{}");
            }
            for (FieldSet letter : store.unconfirmed.getOrDefault(s.userId, new ArrayList<>())) rep.sequence(7000201).add(letter);
        });
        b.on(PUSH, 70003, (s, req, rep) -> {
            for (Backend.Session x : b.sessions)
                if (x == s || Long.valueOf(req.num(55)).equals(x.pushIds.get(req.num(54)))) {
                    x.userId = 0;
                    x.pushIds.clear();
                }
            rep.with(55, (int) req.num(55), 7000401, 0, 7000402, "");
        });
        b.on(PUSH, 70005, (s, req, rep) -> {
            for (FieldSet m : req.sequence(7000501))
                store.unconfirmed.getOrDefault(req.num(55), new ArrayList<>()).removeIf(l -> l.num(7000202) == m.num(7000502));
            rep.with(7000601, 0, 7000602, "");
        });

        // notices: subscribe (43001, the session's user gets 43002 and 702 pushes), unread count, lists
        b.on(MSG, 43001, (s, req, rep) -> {
            s.userId = req.num(55);
            rep.templateId = -1;
        });
        b.on(MSG, 43003, (s, req, rep) -> rep.with(4300401, 0, 4300402, ""));
        // the notice subscription of the notification service (its user in the tab string 70106/70107): that
        // session gets the user's 702 notices
        b.on(MSG, 701, (s, req, rep) -> {
            List<FieldSet> tabs = req.sequence(70106);
            if (!tabs.isEmpty() && tabs.get(0).text(70107).matches("\\d+")) s.userId = Long.parseLong(tabs.get(0).text(70107));
        });
        b.empty(MSG, 705, 719, 723, 725);

        // interactions with advisers: questions to a room (80302 the user, 80303 the room; kind 1 a question, 4 a
        // follow-up of the message 80304), lists, the live room of an adviser
        b.on(INTERACTION, 803, (s, req, rep) -> {
            SnsServices.newPost(store, req.num(80302), -1, req.num(80303), "", req.text(80305)).type = req.num(80304) == 0 ? 1 : 4;
            FieldSet push = new FieldSet();
            push.templateId = 808;
            hot(store, push);
            b.push(INTERACTION, push, x -> x.subscribed);
            rep.with(80602, 0, 80603, "");
        });
        b.on(INTERACTION, 807, (s, req, rep) -> {
            s.subscribed = true;
            hot(store, rep);
        });
        b.on(INTERACTION, 809, (s, req, rep) -> {
            for (Object[] a : Store.ADVISERS) {
                rep.addEntry(81001).with(81002, a[0], 81003, a[1], 81004, "", 81005, store.room((Integer) a[0]).size(),
                        81006, store.room((Integer) a[0]).size(), 81007, fans(store, (Integer) a[0]));
            }
            rep.with(81008, 0, 81009, Store.ADVISERS.length);
        });
        // feedback (user 80903, text 81100): kept; 81010 non-zero is success to the app
        b.on(INTERACTION, 811, (s, req, rep) -> {
            store.feedback.add(new String[]{String.valueOf(req.num(80903)), req.text(81100)});
            rep.with(81010, 1);
        });
        b.on(INTERACTION, 805, (s, req, rep) -> rep.with(80602, 0, 80603, ""));
        // the questions the user 80101 asked in the room 80106
        b.on(INTERACTION, 815, (s, req, rep) -> {
            List<Store.Post> asked = new ArrayList<>();
            for (Store.Post p : store.posts) if (p.parent == -1 && p.toUser == req.num(80106) && p.userId == req.num(80101)) asked.add(p);
            roomMessages(store, asked, rep);
        });
        // the text room feed, the viewers' (FragmentTelecast) and the adviser's own (ActivityMyPlayRoom), both naming the room in 80101: the adviser's posts
        b.on(INTERACTION, 819, (s, req, rep) -> roomMessages(store, store.roomPosts.computeIfAbsent(req.num(80101), k -> new ArrayList<>()), rep));
        // an adviser's post to the own room (ActivityMyPlayRoom: 80303 the room, which is the adviser's id, 80302 its kind, 80306 the text)
        b.on(INTERACTION, 817, (s, req, rep) -> {
            Store.Post p = new Store.Post();
            p.id = store.nextId();
            p.userId = req.num(80303);
            p.type = (int) req.num(80302);
            p.content = req.text(80306);
            p.time = System.currentTimeMillis() / 1000;
            store.roomPosts.computeIfAbsent(p.userId, k -> new ArrayList<>()).add(p);
            rep.with(80402, 0, 80403, "");
        });
        b.on(INTERACTION, 823, (s, req, rep) -> rooms(store, rep));
        b.on(INTERACTION, 833, (s, req, rep) -> rooms(store, rep));
        // entering (82303 = 1) or leaving (2) a room: 82301 room, 82302 user; it posts nothing to the room
        b.on(INTERACTION, 827, (s, req, rep) -> rep.with(65, "{}", 80402, 0, 80403, ""));
        // the adviser deletes a post of the own room (ActivityMyPlayRoom: 80101 the room, 80202 the post)
        b.on(INTERACTION, 821, (s, req, rep) -> {
            store.roomPosts.getOrDefault(req.num(80101), new ArrayList<>()).removeIf(p -> p.id == req.num(80202));
            rep.with(80402, 0, 80403, "");
        });
        b.on(INTERACTION, 825, (s, req, rep) -> rep.with(80402, 0, 80403, ""));
        // 54 = 2 asks for the customer service (CustomerSID), 1 for the room notice
        b.on(INTERACTION, 829, (s, req, rep) -> rep.with(80403, "{\"" + (req.num(54) == 2 ? "CustomerSID" : "serviceid") + "\":" + Store.ADVISERS[0][0] + "}"));
        b.on(INTERACTION, 839, (s, req, rep) -> rep.with(84001, (int) req.num(55), 84002, "rtmp://127.0.0.1/live/"
                + req.num(55), 84003, (int) req.num(55)));
        b.on(INTERACTION, 841, (s, req, rep) -> rep.with(84201, 0));
        b.on(INTERACTION, 843, (s, req, rep) -> {
            for (Object[] a : Store.ADVISERS) {
                rep.addEntry(84401).with(84403, a[0], 84408, 0, 84409, 1, 84410, System.currentTimeMillis() / 1000,
                        84415, 1, 84422, 100, 84426, a[0]);
            }
            rep.with(84411, 0, 84412, Store.ADVISERS.length);
        });
        // the host's room: while the broadcast he opened here is open, a phone video room (2) with its state, push address, id and title
        b.on(INTERACTION, 853, (s, req, rep) -> {
            Object[] l = open(store, req.num(55));
            rep.with(55, (int) req.num(55), 85401, l == null ? 1 : 2, 85402, l == null ? 0 : l[3], 85403, l == null ? "" : "rtmp://127.0.0.1/live/"
                    + req.num(55), 85404, l == null ? (int) req.num(55) : (int) (long) l[0], 85405, l == null ? "" : l[1]);
        });
        b.empty(INTERACTION, 813, 831, 835, 837, 845, 847);

        // live rooms (one per adviser or host, id = the adviser's or host's id): list, state, messages, fans, courses
        // 5101705 the adviser (service) and 5101706 the room asked for, when set (LiveRoomRequests fills 01-09 in order);
        // 5101827 the room's PassWord and ViewType (1 asks the invitation code, as the live-room router reads them);
        // the advisers' rooms and those whose host opened a broadcast here, a phone video room (2) with its open time (5101808)
        // while it is open; once he closed it, ended (5101810 = 2) with its title and open and close times;
        // a page of 5101708 (all when 0) from the row 5101707, with the next page's first row (5101828) and the total (5101829)
        b.on(BROADCAST, 51017, (s, req, rep) -> {
            long n = 0, first = req.num(5101707), last = req.num(5101708) == 0 ? Long.MAX_VALUE : first + req.num(5101708);
            List<Object[]> rooms = new ArrayList<>(java.util.Arrays.asList(Store.ADVISERS));
            for (long host : store.lives.keySet()) if (Store.adviser(host) == null) rooms.add(new Object[]{(int) host, store.nick(host), "", ""});
            for (Object[] a : rooms) {
                if ((req.num(5101705) != 0 && req.num(5101705) != (Integer) a[0]) || (req.num(5101706) != 0 && req.num(5101706) != (Integer) a[0])) continue;
                if (n++ < first || n > last) continue;
                Object[] l = open(store, (Integer) a[0]), e = store.lives.get((long) (Integer) a[0]);
                boolean ended = l == null && e != null && (long) e[5] > 0;
                rep.addEntry(5101801).with(55, a[0], 5101802, a[1], 5101803, "", 5101804, a[0], 5101805, l == null ? 1 : 2,
                        5101806, l == null && !ended ? a[1] + "的直播间" : e[1], 5101807, a[3], 5101808, l == null ? 0L : Http.stamp((long) l[4]), 5101809, 100, 5101810, ended ? 2 : 1,
                        5101811, ended ? Http.stamp((long) e[4]) : 0L, 5101812, ended ? Http.stamp((long) e[5]) : 0L, 5101813, fans(store, (Integer) a[0]),
                        5101814, store.room((Integer) a[0]).size(), 5101823, a[0], 5101824, 0.0,
                        5101825, "rtmp://127.0.0.1/live/" + a[0], 5101826, "", 5101827, a[0].equals(PRIVATE_ROOM)
                                ? "{\"PassWord\":\"" + PRIVATE_ROOM_CODE + "\",\"ViewType\":\"1\"}" : "{\"PassWord\":\"\",\"ViewType\":\"0\"}");
            }
            rep.with(5101828, (int) Math.min(n, last), 5101829, (int) n);
        });
        // a room's broadcast: the one its host opened here (a phone video room, 2, while it is open), else an adviser's room that is always live
        b.on(BROADCAST, 51009, (s, req, rep) -> {
            Object[] l = store.lives.get(req.num(55));
            if (l == null && Store.adviser(req.num(55)) == null) rep.with(5101004, 0);
            else rep.with(5101001, l == null ? (int) req.num(55) : (int) (long) l[0], 5101002, "rtmp://127.0.0.1/live/"
                    + req.num(55), 5101003, open(store, req.num(55)) == null ? 1 : 2, 5101004, l == null ? 1 : (int) l[3], 5101005, l == null ? store.nick(req.num(55)) + "的直播间" : l[1]);
        });
        // a room's messages of the publish types 5101303 lists ("1|2|6"), newest first: the page of 5101305 after the 5101304
        // newest of them the app already holds
        b.on(BROADCAST, 51013, (s, req, rep) -> {
            List<String> types = java.util.Arrays.asList(req.text(5101303).split("\\|"));
            List<Store.Post> list = new ArrayList<>();
            for (Store.Post p : store.room(req.num(55))) if (types.contains(String.valueOf(p.publishType))) list.add(p);
            int to = Math.max(0, list.size() - (int) req.num(5101304));
            for (int i = to - 1; i >= Math.max(0, to - (int) req.num(5101305)); i--) {
                Store.Post p = list.get(i);
                rep.addEntry(5101401).with(5101400, 0, 5101402, (int) p.id, 5101403, p.publishType, 5101404, (int) req.num(55),
                        5101405, (int) p.userId, 5101406, store.nick(p.userId), 5101407, SnsServices.face(store, p.userId),
                        5101408, p.type, 5101409, p.content, 5101419, Http.stamp(p.time));
            }
            rep.with(5101421, 0, 5101422, list.size());
        });
        // a host applies for a broadcast (title 5100101, cover 5100103), refused while one is live; then opens (1) or closes (2) it
        b.on(BROADCAST, 51001, (s, req, rep) -> {
            Object[] l = store.lives.get(req.num(55));
            if (l != null && (int) l[3] == 1) {
                rep.with(5100201, 1);
                return;
            }
            l = new Object[]{store.nextId(), req.text(5100101), req.text(5100103), 0, 0L, 0L};
            store.lives.put(req.num(55), l);
            rep.with(5100201, 0, 5100202, (int) (long) l[0], 5100203, "rtmp://127.0.0.1/live/" + req.num(55), 5100204, (int) req.num(55));
        });
        b.on(BROADCAST, 51003, (s, req, rep) -> {
            Object[] l = store.lives.get(req.num(55));
            boolean ok = l != null && (long) l[0] == req.num(5100301);
            if (ok) l[3] = req.num(5100302) == 1 ? 1 : 0;
            if (ok) l[req.num(5100302) == 1 ? 4 : 5] = System.currentTimeMillis() / 1000;
            rep.with(5100401, ok ? 0 : 1, 5100402, ok ? "" : "no such broadcast");
            if (ok && req.num(5100302) == 2) roomPush(b, store, req.num(55), 6, null); // the close ends the room for those in it
        });
        // a chat message to the room 55 (5101102 its publish type, 5101104 the sender, 5101106 its kind, 5101107 the content):
        // kept, answered with its id, then pushed to those in the room
        b.on(BROADCAST, 51011, (s, req, rep) -> {
            Store.Post p = store.roomLine(req.num(55), req.num(5101104), (int) req.num(5101102), (int) req.num(5101106), req.text(5101107));
            rep.with(65, "{\"messageid\":\"" + p.id + "\"}", 5101202, 0, 5101203, "");
            s.send(rep);
            rep.templateId = -1;
            roomPush(b, store, req.num(55), 5, p);
        });
        // entering (5102903 = 1) or leaving (2) the room 55: the connection gets its pushes while in it
        b.on(BROADCAST, 51029, (s, req, rep) -> {
            if (req.num(5102903) == 1) s.rooms.add(req.num(55));
            if (req.num(5102903) == 2) s.rooms.remove(req.num(55));
            rep.with(55, (int) req.num(55), 5103001, "");
        });
        b.on(BROADCAST, 51035, (s, req, rep) -> {
            int n = 0;
            for (Store.User u : store.users.values()) {
                if (!u.follows.contains(req.num(55))) continue;
                rep.addEntry(5103601).with(5103602, (int) u.id, 5103603, u.nick, 5103604, u.face, 5103605, 0);
                n++;
            }
            rep.with(5103607, 0, 5103608, n);
        });
        // courses (LiveRoomRequests.sendRoomMembers): 55 the adviser whose course area asks (0 any), 5103304 the user,
        // 5103305 = 1 a user's own courses (55 then holds the user, as my courses send it): those the user holds a paid order of (isBuy 1);
        // a bought or free course carries its play address (5103411, its first lecture's, as the chapter list names it), which the
        // course details hand to the player; a paid one not bought carries none
        b.on(BROADCAST, 51033, (s, req, rep) -> {
            int n = 0;
            for (Object[] c : InvestServices.COURSES) {
                boolean bought = InvestServices.bought(store, req.num(5103304), (String) c[1]);
                if (req.num(5103305) == 1 ? !bought : req.num(55) != 0 && req.num(55) != (Integer) c[3]) continue;
                n++;
                rep.addEntry(5103400).with(510300, bought ? 1 : 0, 510301, "", 510302, c[2], 5103401, c[3], 5103402, store.nick((Integer) c[3]),
                        5103403, "", 5103404, c[0], 5103405, c[0], 5103406, 1, 5103407, c[1], 5103408, c[1], 5103409, c[2],
                        5103410, "", 5103411, bought || (Double) c[4] == 0 ? InvestServices.lecture(b.httpPort(), c[0], 1) : "", 5103412, c[4], 5103413, 0);
            }
            rep.with(5103415, 0, 5103416, n);
        });
        b.on(BROADCAST, 51037, (s, req, rep) -> {
            Object[] c = InvestServices.course(req.num(5103701)); // the course id (55 carries the user)
            rep.with(5103801, c[3], 5103802, store.nick((Integer) c[3]), 5103804, c[0], 5103805, c[0], 5103806, 1,
                    5103807, c[1], 5103808, c[1], 5103809, c[2], 5103813, c[4], 51038118, 0);
        });
        b.on(BROADCAST, 51039, (s, req, rep) -> rep.with(5104001, 0, 5104002, "", 5104003, 1));
        b.empty(BROADCAST, 51005, 51007, 51021);

        // public accounts of the advisers
        // every caller of PublicPlatformRequest.requestBindStatus* passes the account first, so 600101 holds the
        // account and 600102 the user (the declaration's parameter names say the opposite)
        b.on(PLATFORM, 6001, (s, req, rep) -> {
            long id = req.num(600101);
            rep.with(65, "{\"serviceType\":\"1\",\"liveState\":\"" + liveState(store, id) + "\"" + adviserExtend(store, id) + "}", 600201, (int) id, 600202, store.nick(id), 600203, "", 600204, 0, 600205, 0,
                    600206, fans(store, id), 600207, "", 600208, "", 600209, "",
                    600210, store.user(req.num(600102)).follows.contains(id) ? 1 : 0);
        });
        // the user's subscription (604501): each public account followed, with its messages to the user that the user's app has
        // not confirmed (6049), newest first (as 6041; PublicResponseParser reverses them, so the app writes the newest last), each a
        // text message (604609 1: ActivityMain.insertMessageList reads the text from 604611) of one article
        b.on(PLATFORM, 6045, (s, req, rep) -> {
            for (long id : store.user(req.num(604501)).follows) {
                if (store.users.containsKey(id)) continue;
                FieldSet account = rep.addEntry(604603).with(604604, (int) id, 604605, store.nick(id), 604606, "");
                List<Store.Post> kept = store.platformMessages.getOrDefault(id, new ArrayList<>());
                for (int i = kept.size() - 1; i >= 0; i--) {
                    Store.Post p = kept.get(i);
                    if (p.userId != id || p.toUser != req.num(604501) || store.receivedMessages.contains(p.id)) continue;
                    account.addEntry(604607).with(604608, (int) p.id, 604609, 1, 604611, p.content, 604612, Http.stamp(p.time))
                            .addEntry(604613).with(604614, (int) p.id, 604615, p.content, 604616, store.nick(id), 604617, "", 604618, "", 604619, "");
                }
            }
        });
        // the public accounts the user 605301 follows by default (FragmentMessage keeps them so): those the user follows, or the
        // platform's (all of them) while the user follows none; 605303 rows from 605302 (requestCardInfo's serviceId and cardType)
        b.on(PLATFORM, 6053, (s, req, rep) -> {
            List<Object[]> mine = new ArrayList<>();
            for (Object[] a : Store.ADVISERS) if (store.user(req.num(605301)).follows.contains((long) (Integer) a[0])) mine.add(a);
            if (mine.isEmpty()) mine.addAll(java.util.Arrays.asList(Store.ADVISERS));
            int from = (int) Math.min(req.num(605302), mine.size()), to = (int) Math.min(mine.size(), from + Math.max(1, req.num(605303)));
            for (Object[] a : mine.subList(from, to)) rep.addEntry(605402).with(605403, a[0], 605404, a[1], 605405, "");
            rep.with(605401, (int) req.num(605301), 605406, to, 605407, mine.size());
        });
        // a user's message to a public account (ActivityChatting.submitMyMessage: 604301 the user, 604302 the account, 604305
        // the text), kept for the account; the account has no answer to it (no 604405)
        b.on(PLATFORM, 6043, (s, req, rep) -> {
            Store.Post p = new Store.Post();
            p.id = store.nextId();
            p.userId = req.num(604301);
            p.toUser = req.num(604302);
            p.content = req.text(604305);
            p.time = System.currentTimeMillis() / 1000;
            store.platformMessages.computeIfAbsent(p.toUser, k -> new ArrayList<>()).add(p);
            rep.with(604401, 0, 604402, "");
        });
        // the menu of a public account (ActivityChatting.getMenuData passes the account first: 603901 the account, 603902
        // from, 603903 count): an adviser's account has MENU, its links naming the adviser; others have none
        b.on(PLATFORM, 6039, (s, req, rep) -> {
            long id = req.num(603901);
            int n = Store.adviser(id) == null ? 0 : MENU.length;
            int from = (int) Math.min(req.num(603902), n), to = (int) Math.min(n, from + Math.max(1, req.num(603903)));
            for (int i = from; i < to; i++) {
                Object[] m = MENU[i];
                String link = "http://127.0.0.1:" + b.httpPort() + "/" + m[5] + (((String) m[5]).endsWith("=") ? String.valueOf(id) : "");
                rep.addEntry(604004).with(604005, m[0], 604006, m[1], 604007, m[2], 604008, m[3], 604009, m[4], 604010, link);
            }
            rep.with(604002, to, 604003, n);
        });
        // the user's app confirms the account's messages it received (604903's 604904), which are then not sent again
        b.on(PLATFORM, 6049, (s, req, rep) -> {
            for (FieldSet m : req.sequence(604903)) store.receivedMessages.add(m.num(604904));
            rep.with(605001, 0, 605002, "");
        });
        // a public account's history (604101 the account, 604104 from, 604105 count; as ActivityPublicHistoryMessage
        // sends them): the account's posts, newest first, one article each
        b.on(PLATFORM, 6041, (s, req, rep) -> {
            List<Store.Post> list = new ArrayList<>();
            for (int i = store.posts.size() - 1; i >= 0; i--) {
                Store.Post p = store.posts.get(i);
                if (p.parent == 0 && p.userId == req.num(604101)) list.add(p);
            }
            int from = (int) Math.min(req.num(604104), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(604105)));
            for (Store.Post p : list.subList(from, to)) {
                rep.addEntry(604205).with(604206, (int) p.id, 604207, p.title, 604208, Http.stamp(p.time)).addEntry(604209)
                        .with(604210, (int) p.id, 604211, p.title.isEmpty() ? p.content : p.title, 604212, store.nick(p.userId),
                                604213, p.content, 604214, "", 604215, "{}", 604216, "");
            }
            rep.with(604203, to, 604204, list.size());
        });
        b.empty(PLATFORM, 711, 6047, 6055);

        // news and the advisers' dynamics
        b.on(INFO, 40001, (s, req, rep) -> {
            for (Object[] n : NEWS) {
                rep.addEntry(103).with(104, n[0], 105, "1", 106, n[1], 107, n[1], 108, n[6], 109, n[2], 111, "编辑部",
                        112, "本站", 113, article(b, n[0]), 114, "", 115, "编辑部", 116, 0, 117, "2026-01-01 09:00:00", 121, "");
            }
            rep.with(101, 0, 102, NEWS.length);
        });
        // an adviser's viewpoint (its id the adviser's place + 1); 101 the adviser (service) and 103 the product asked for, when set
        b.on(INFO, 40005, (s, req, rep) -> {
            List<Integer> ids = viewpoints(req.text(101), req.text(103));
            for (int id : ids) {
                Object[] a = Store.ADVISERS[id - 1];
                rep.addEntry(103).with(104, (long) id, 105, 1, 106, 0, 107, 0, 108, a[0], 109, a[0], 110, a[1], 111, "",
                        112, a[1] + "：今日市场观点", 113, "", 114, "http://127.0.0.1:" + b.httpPort() + "/Info/viewpoint?id=" + id + "&userid=",
                        115, a[3], 116, 0, 117, a[3],
                        118, "2026-01-01 09:00:00", 119, "", 120, "{}");
            }
            rep.with(101, 0, 102, ids.size());
        });

        b.on(ACTIVITY, 41001, (s, req, rep) -> rep.with(101, 0, 102, "", 103, 0));
        // a user's coupons (20011302 the user): usable ones (20011306 = 0) or the history (used or past
        // their stop time), from 20011309 on, at most 20011310; 65 counts the usable ones ending within 7 days
        b.on(ACTIVITY, 41005, (s, req, rep) -> {
            long now = Http.stamp(System.currentTimeMillis() / 1000), week = Http.stamp(System.currentTimeMillis() / 1000 + 7 * 86400);
            boolean history = req.num(20011306) != 0;
            List<Store.Coupon> list = new ArrayList<>();
            int ending = 0;
            for (Store.Coupon c : store.coupons.getOrDefault(req.num(20011302), new ArrayList<>())) {
                boolean over = c.used || c.stopTime < now;
                if (over == history) list.add(c);
                if (!over && c.stopTime < week) ending++;
            }
            int from = (int) Math.min(req.num(20011309), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(20011310)));
            for (Store.Coupon c : list.subList(from, to)) {
                rep.addEntry(20011401).with(20011402, (int) c.id, 20011403, (int) c.id, 20011404, 1, 20011405, c.name, 20011406, "C" + c.id,
                        20011407, (int) req.num(20011302), 20011408, 1, 20011409, 1, 20011410, c.used ? 1 : 0, 20011412, now,
                        20011413, c.stopTime, 20011414, 0, 20011420, c.value, 20011426, !c.used && c.stopTime < now ? 1 : 0,
                        20011427, "{\"ProductType\":\"" + c.productTypes + "\"}");
            }
            rep.with(65, "{\"WillOutDatecount\":" + ending + "}", 20011428, to, 20011429, list.size());
        });
        // the coupons the pay screen offers (ActivityPay.requestCoupons: 20011901 the user, 20011903 the product type,
        // 20011907 the price, 20011908 from, 20011909 count): the user's usable coupons, as 41005 keeps them, whose
        // ProductType takes that type (100000 every type) and worth no more than the price
        b.on(ACTIVITY, 410011, (s, req, rep) -> {
            long now = Http.stamp(System.currentTimeMillis() / 1000);
            List<Store.Coupon> list = new ArrayList<>();
            for (Store.Coupon c : store.coupons.getOrDefault(req.num(20011901), new ArrayList<>())) {
                List<String> types = java.util.Arrays.asList(c.productTypes.split(","));
                boolean fits = (types.contains("100000") || types.contains(String.valueOf(req.num(20011903)))) && c.value <= req.dec(20011907);
                if (!c.used && c.stopTime >= now && fits) list.add(c);
            }
            int from = (int) Math.min(req.num(20011908), list.size()), to = (int) Math.min(list.size(), from + Math.max(1, req.num(20011909)));
            for (Store.Coupon c : list.subList(from, to)) {
                rep.addEntry(20012001).with(20012002, (int) c.id, 20012003, (int) c.id, 20012004, 1, 20012005, c.name, 20012006, "C" + c.id,
                        20012007, (int) req.num(20011901), 20012008, 1, 20012009, 0, 20012010, now, 20012011, now, 20012012, c.stopTime,
                        20012013, 0, 20012019, c.value, 20012020, 0, 20012023, "{\"ProductType\":\"" + c.productTypes + "\"}");
            }
            rep.with(20012024, to, 20012025, list.size());
        });
        b.empty(SUPPORT, 32019);
        // a back office's customers in one group (32003: 55 the service, 3200313 the group's kind): 1 the users with a paid order of
        // the service's product 3200312 in its term, 2 those with one of its products past the term, 0 a custom group's members
        // (none: 20068 keeps no groups); from 3200303 (1 the first), at most 3200304
        b.on(SUPPORT, 32003, (s, req, rep) -> {
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                for (Object[] p : InvestServices.PRODUCTS) {
                    boolean asked = (Integer) p[1] == req.num(55) && (req.num(3200313) == 2 || (Integer) p[0] == req.num(3200312));
                    long order = asked && req.num(3200313) != 0 ? InvestServices.paidOrder(store, u.id, (Integer) p[0]) : 0;
                    boolean inTerm = order != 0 && InvestServices.due(store.payOrders.get(order)) > System.currentTimeMillis() / 1000;
                    if (order != 0 && inTerm == (req.num(3200313) == 1) && !list.contains(u)) list.add(u);
                }
            }
            int from = (int) Math.min(Math.max(1, req.num(3200303)) - 1, list.size()), to = (int) Math.min(list.size(), from + req.num(3200304));
            for (Store.User u : list.subList(from, to)) {
                rep.addEntry(3200403).with(3200404, (int) u.id, 3200405, u.nick, 3200406, SnsServices.face(store, u.id));
            }
            rep.with(3200401, to, 3200402, list.size());
        });
        b.on(BROKER, 110101, (s, req, rep) -> rep.with(11010201, (int) req.num(11010101), 11010202, "INV" + req.num(11010101)));
        b.on(BROKER, 110105, (s, req, rep) -> rep.with(11010601, 0));
        // the broker list: one broker and its web pages (login, buy, sell, open an account, stats as {"checkUrl": url},
        // which JsonUtils.parseCheckUrl reads); buy and sell are the trade page with its query part and route, whose part
        // before "?" AppCommonUtils.buildStockTradeUrl keeps (stripQuery); is_enabled (11010412)
        // 0 is a broker open for trading (AppCommonUtils.isAutoEnabled)
        b.on(BROKER, 110103, (s, req, rep) -> rep.addEntry(11010401).with(11010402, 1, 11010403, "示例证券", 11010404, "",
                11010405, "", 11010406, "http://www.broker.example/login",
                11010407, "http://www.broker.example/trade/index.html?&LY=012370#!/stock/stockBuy.html",
                11010408, "http://www.broker.example/trade/index.html?&LY=012370#!/stock/stockSell.html", 11010409, "http://www.broker.example/open",
                11010410, "{\"checkUrl\":\"http://www.broker.example/stat\"}", 11010411, "", 11010412, 0));
    }

    /**
     * An adviser's figures as the adviser home page reads them from 6002's extend: its viewpoints (as 40005 lists them),
     * answers, courses, licence (as the consult room lists it), workroom and consult type (1; 0 for a user who is no adviser).
     */
    private static String adviserExtend(Store store, long id) {
        if (Store.adviser(id) == null) return ",\"consultType\":0";
        int viewpoints = viewpoints(String.valueOf(id), "").size(), courses = 0;
        for (Object[] c : InvestServices.COURSES) courses += (Integer) c[3] == id ? 1 : 0;
        return ",\"viewpoints\":" + viewpoints + ",\"askques\":" + InvestServices.answers(store, id) + ",\"planincom\":0.0,\"successrate\":0.0"
                + ",\"certificateNO\":\"A0000" + id + "\",\"CourseCount\":" + courses + ",\"consultType\":1,\"StudioName\":\""
                + store.nick(id) + "的工作室\",\"VitServiceID\":\"" + id + "\"";
    }

    /** The broadcast the room's host opened here, while it is open (state 1); else null. */
    static Object[] open(Store store, long room) {
        Object[] l = store.lives.get(room);
        return l != null && ((Number) l[3]).intValue() == 1 ? l : null;
    }

    /** 1 while the room (its host's id) is live, as 51009 answers it: the broadcast its host opened here, else an adviser's room, always live. */
    static int liveState(Store store, long room) {
        Object[] l = store.lives.get(room);
        if (l != null) return ((Number) l[3]).intValue();
        return Store.adviser(room) != null ? 1 : 0;
    }

    /**
     * Pushes 51030 to the connections in the room: its type (5 a line, 6 the close) and publisher, and the line (none for the close)
     * as JsonUtils.parseQueryLiveNews reads it, its time as the room's lines carry it.
     */
    static void roomPush(Backend b, Store store, long room, int type, Store.Post p) {
        long from = p == null ? room : p.userId;
        String line = p == null ? "" : Http.json(Http.map("MessageID", p.id, "PublishType", p.publishType, "MessageType", p.type,
                "PublisherID", p.userId, "PublisherName", store.nick(p.userId), "PublisherHeadAddress", SnsServices.face(store, p.userId),
                "SendTime", Http.stamp(p.time), "Content", p.content));
        FieldSet push = new FieldSet();
        push.templateId = 51030;
        push.with(55, (int) room, 5103001, Http.json(Http.map("type", type, "publishUserID", from, "publishName", store.nick(from), "MsgContent", line)));
        b.push(BROADCAST, push, x -> x.rooms.contains(room));
    }

    /** A news item's page, as Http serves it, in the form the app reads (/m/article/<type 5>/<id>) and its router links to. */
    static String article(Backend b, Object id) {
        return "http://127.0.0.1:" + b.httpPort() + "/m/article/5/" + id + "/0/2";
    }

    /** The viewpoints (each id the adviser's place + 1) of an adviser and a product ("" or 0: all), as 40005 lists them. */
    static List<Integer> viewpoints(String adviser, String product) {
        List<Integer> out = new ArrayList<>();
        for (int id = 1; id <= Store.ADVISERS.length; id++) {
            Object a = Store.ADVISERS[id - 1][0];
            if ((adviser.matches("0?") || adviser.equals(String.valueOf(a))) && ofAdviser(a, product)) out.add(id);
        }
        return out;
    }

    /** Whether the product (a service product or the quant strategy; "" or 0 none asked for) is the adviser's. */
    private static boolean ofAdviser(Object adviser, String product) {
        if (product.matches("0?")) return true;
        for (Object[] p : InvestServices.PRODUCTS) if (String.valueOf(p[0]).equals(product)) return p[1].equals(adviser);
        return String.valueOf(Http.QUANT[0]).equals(product) && Http.QUANT[3].equals(adviser);
    }

    static Set<Long> joined(Store store, long userId) {
        return store.joined.computeIfAbsent(userId, k -> new java.util.LinkedHashSet<>());
    }

    static int members(Store store, long groupId) {
        int n = 0;
        for (Set<Long> g : store.joined.values()) n += g.contains(groupId) ? 1 : 0;
        return n;
    }

    static int fans(Store store, long id) {
        int n = 0;
        for (Store.User u : store.users.values()) n += u.follows.contains(id) ? 1 : 0;
        return n;
    }

    /** An adviser's introduction (a group owner's, as the group info shows it). */
    static String intro(long adviser) {
        Object[] a = Store.adviser(adviser);
        return a != null ? (String) a[3] : "";
    }

    static boolean isGroup(long id) {
        return groupName(id) != null;
    }

    static String groupName(long id) {
        for (Object[] g : GROUPS) {
            if ((Integer) g[0] == id) return (String) g[1];
        }
        return null;
    }

    /** The questions sent to the advisers' rooms (posts whose receiver is an adviser). */
    private static void hot(Store store, FieldSet rep) {
        for (Store.Post p : store.posts) {
            if (p.parent != -1 || p.toUser < 90000) continue;
            rep.addEntry(80801).with(80803, (int) p.userId, 80804, store.nick(p.userId), 80807, p.time, 80808, 0);
        }
    }

    private static void roomMessages(Store store, List<Store.Post> list, FieldSet rep) {
        for (Store.Post p : list) {
            rep.addEntry(80201).with(80202, (int) p.id, 80203, (int) p.userId, 80204, store.nick(p.userId),
                    80205, SnsServices.face(store, p.userId), 80206, p.content, 80207, Http.stamp(p.time), 80208, p.type, 80209, 0, 80210, 1); // 80208: 1 notice, 2 viewpoint...
        }
        rep.with(80221, 0, 80222, list.size(), 80212, 0, 80213, list.size());
    }

    private static void rooms(Store store, FieldSet rep) {
        for (Object[] a : Store.ADVISERS) {
            rep.addEntry(80201).with(80203, a[0], 80204, a[1], 80205, "", 80206, a[3], 80207, System.currentTimeMillis() / 1000,
                    80208, 100, 80209, 1, 80213, a[3], 80214, "{}");
        }
        rep.with(80211, 0, 80212, Store.ADVISERS.length);
    }

    private SocialServices() {
    }
}
