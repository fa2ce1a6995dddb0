// Part of the stand-in for the app's own backend (the real server can't be had): the home screen and
// the info tab: messages (firemsg/notRead, systemMessage, personalMessage, MsgInfo), news
// (firenews/GetIspostionNews, getnews, getnewsinfo), comments (new/commentList, new/comment), hazard
// reports (firedanger/add), push notices (wghTestVersion/getRead, setRead) and the home red dots
// (wghTestVersion/newFirstPage).
// The red dots (1 = nothing to do, dot hidden) of a shop: type1 shop data (at least one item, every item
// bound to a QR code), type2 patrol (every weekly item has a record this week, Monday to Sunday),
// type3 assessment (the shop has patrol records of an earlier month, so there is a month to assess),
// type4 hazard (the user reported a hazard this month), type7 classroom (the shop's drills are all
// filled in); type5 news and type6 test are not tracked per user and are always 1.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeApi implements Api {

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final List<Integer> WEEK_TYPES = Arrays.asList(1, 2, 6, 7);
    /** Page size of the comment list (the app sends no limit). */
    private static final int COMMENT_PAGE = 10;

    @Override
    public void register(Router r, State s) {
        r.post("firemsg/notRead", req -> {
            User user = s.user(req.param("userId", ""));
            if (user == null) {
                return Json.obj("result", 0, "msg", "用户不存在");
            }
            int count = 0;
            for (Message m : s.messages) {
                if (user.id.equals(m.userId) && !m.read) {
                    count++;
                }
            }
            return Json.obj("result", 1, "code", "200", "data", Json.obj("count", count));
        });

        r.post("firemsg/systemMessage", req -> {
            List<Object> rows = new ArrayList<>();
            for (Message m : Json.page(messages(s, null), req.intParam("start", 0), req.intParam("limit", 10))) {
                rows.add(Json.obj("title", m.title, "createtime", String.valueOf(m.pubdate), "content", m.content));
            }
            return Json.obj("result", "1", "code", "200", "data", rows);
        });

        // A user unknown to the server (e.g. logged out) has no personal messages.
        r.post("firemsg/personalMessage", req -> {
            User user = s.user(req.param("userId", ""));
            List<Message> all = user == null ? new ArrayList<>() : messages(s, user.id);
            List<Object> rows = new ArrayList<>();
            for (Message m : Json.page(all, req.intParam("start", 0), req.intParam("limit", 10))) {
                rows.add(Json.obj("id", m.id, "read", m.read ? "1" : "0", "title", m.title, "content", m.content,
                        "username", m.editor, "createtime", String.valueOf(m.pubdate)));
            }
            return Json.obj("result", 1, "code", "200", "total", all.size(), "data", rows);
        });

        // Opening a personal message marks it read.
        r.post("firemsg/MsgInfo", req -> {
            Message m = message(s, req.param("msgId", ""));
            if (m == null || (m.userId != null && !m.userId.equals(req.param("userId")))) {
                return fail("消息不存在");
            }
            if (m.userId != null) {
                m.read = true;
            }
            return Json.obj("result", "1", "code", "200", "data", Json.obj("f_title", m.title,
                    "f_overview", m.overview, "f_pubdate", String.valueOf(m.pubdate),
                    "f_editorname", m.editor, "f_content", m.content));
        });

        r.post("firenews/GetIspostionNews", req -> {
            List<Object> rows = new ArrayList<>();
            for (News n : s.news) {
                if ("1".equals(n.position)) {
                    rows.add(news(n));
                }
            }
            return Json.obj("result", "1", "code", "200", "data", rows);
        });

        // The newest recommended item of the type is the header; the others are listed by listorder,
        // then id, descending.
        r.post("firenews/getnews", req -> {
            String type = req.param("type", "");
            News header = null;
            for (News n : s.news) {
                if (type.equals(n.type) && "yes".equals(n.isRecommend) && (header == null || n.createtime > header.createtime)) {
                    header = n;
                }
            }
            List<News> list = new ArrayList<>();
            for (News n : s.news) {
                if (type.equals(n.type) && n != header) {
                    list.add(n);
                }
            }
            list.sort(Comparator.comparingInt((News n) -> n.listorder)
                    .thenComparingLong(n -> Long.parseLong(n.id)).reversed());
            List<Object> rows = new ArrayList<>();
            for (News n : Json.page(list, req.intParam("start", 0), req.intParam("limit", 10))) {
                rows.add(news(n));
            }
            return Json.obj("result", "1", "code", "200",
                    "data", Json.obj("ispostion", header == null ? null : news(header), "news", rows));
        });

        r.post("firenews/getnewsinfo", req -> {
            News n = news(s, req.param("newsId", ""));
            if (n == null) {
                return fail("资讯不存在");
            }
            Map<String, Object> data = news(n);
            List<Object> pictures = new ArrayList<>();
            if (n.pic != null && !n.pic.isEmpty()) {
                pictures.add(Json.obj("picture", n.pic));
            }
            data.put("pictures", pictures);
            return Json.obj("result", "1", "code", "200", "data", data);
        });

        // Newest first; user_name is the writer's phone (the app masks it), time the age in seconds.
        r.post("new/commentList", req -> {
            String newsId = req.param("newId", "");
            if (news(s, newsId) == null) {
                return fail("资讯不存在");
            }
            List<Comment> all = new ArrayList<>();
            for (Comment c : s.comments) {
                if (newsId.equals(c.newsId)) {
                    all.add(c);
                }
            }
            all.sort(Comparator.comparingLong((Comment c) -> c.time)
                    .thenComparingLong(c -> Long.parseLong(c.id)).reversed());
            List<Object> rows = new ArrayList<>();
            for (Comment c : Json.page(all, req.intParam("start", 0), COMMENT_PAGE)) {
                User writer = s.user(c.userId);
                rows.add(Json.obj("user_name", writer != null && writer.phone != null ? writer.phone : c.userName,
                        "time", (int) Math.max(0, State.now() - c.time), "comment", c.text));
            }
            return Json.obj("result", "1", "code", "200", "data", Json.obj("list", rows, "total", all.size()));
        });

        // The writer is found by phone; a reply (parentId) goes under its parent's news item.
        r.post("new/comment", req -> {
            User user = s.userByPhone(req.param("phone", ""));
            if (user == null) {
                return Json.obj("result", "0", "message", "请先登录");
            }
            String text = req.param("comment", "").trim();
            if (text.isEmpty()) {
                return Json.obj("result", "0", "message", "评论内容不能为空");
            }
            String newsId = req.param("newId");
            if (newsId == null && req.param("parentId") != null) {
                Comment parent = comment(s, req.param("parentId"));
                newsId = parent == null ? null : parent.newsId;
            }
            if (newsId == null || news(s, newsId) == null) {
                return Json.obj("result", "0", "message", "资讯不存在");
            }
            Comment c = new Comment();
            c.id = s.nextId();
            c.newsId = newsId;
            c.userId = user.id;
            c.userName = user.username;
            c.text = text;
            c.time = State.now();
            s.comments.add(c);
            return Json.obj("result", "1", "code", "200", "message", "评论成功");
        });

        r.post("firedanger/add", req -> {
            User user = s.user(req.param("userId", ""));
            if (user == null) {
                return fail("请先登录");
            }
            String type = req.param("type", "").trim();
            if (type.isEmpty()) {
                return fail("请选择隐患类型");
            }
            Hazard h = new Hazard();
            h.id = s.nextId();
            h.userId = user.id;
            h.type = type;
            h.content = req.param("content");
            h.createtime = State.now();
            s.hazards.add(h);
            return Json.obj("result", "1", "code", "200", "msg", "隐患上报成功");
        });

        // The notices the user has not read yet, oldest first (int result and code, as the app parses them).
        r.post("wghTestVersion/getRead", req -> {
            User user = s.user(req.param("userId", ""));
            if (user == null) {
                return Json.obj("result", 0, "code", 200, "msg", "用户不存在");
            }
            List<Notice> unread = new ArrayList<>();
            for (Notice n : s.notices) {
                if (!n.readBy.contains(user.id)) {
                    unread.add(n);
                }
            }
            unread.sort(Comparator.comparingLong(n -> n.createtime));
            List<Object> rows = new ArrayList<>();
            for (Notice n : unread) {
                rows.add(Json.obj("id", n.id, "title", n.title, "content", n.content,
                        "createtime", String.valueOf(n.createtime)));
            }
            return Json.obj("result", 1, "code", 200, "data", Json.obj("list", rows));
        });

        r.post("wghTestVersion/setRead", req -> {
            User user = s.user(req.param("userId", ""));
            if (user == null) {
                return Json.obj("result", 0, "code", 200, "msg", "用户不存在");
            }
            for (Notice n : s.notices) {
                if (!n.readBy.contains(user.id)) {
                    n.readBy.add(user.id);
                }
            }
            return Json.obj("result", 1, "code", 200, "msg", "已读");
        });

        // Code 804: the user is no longer a person of the shop (or the shop is gone).
        r.post("wghTestVersion/newFirstPage", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            String userId = req.param("userId", "");
            if (shop == null || !isMember(shop, userId)) {
                return Json.obj("result", "0", "code", "804", "msg", "您已不是该店铺的成员");
            }
            return Json.obj("result", "1", "code", "200", "data", redHint(s, shop, userId));
        });
    }

    private static Map<String, Object> redHint(State s, Shop shop, String userId) {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        LocalDate monthStart = today.withDayOfMonth(1);
        List<Item> items = new ArrayList<>();
        for (Item item : s.items) {
            if (shop.jobId.equals(item.jobId)) {
                items.add(item);
            }
        }
        boolean bound = !items.isEmpty();
        boolean anyWeekly = false;
        boolean patrolled = true;
        for (Item item : items) {
            bound &= item.QRCode != null && !item.QRCode.isEmpty();
            if (WEEK_TYPES.contains(item.type)) {
                anyWeekly = true;
                patrolled &= patrolledSince(s, item, monday);
            }
        }
        boolean earlierMonth = false;
        for (PatrolRecord p : s.patrolRecords) {
            earlierMonth |= shop.jobId.equals(p.jobId) && LocalDate.parse(p.date).isBefore(monthStart);
        }
        long monthStartSeconds = monthStart.atStartOfDay(ZONE).toEpochSecond();
        boolean reported = false;
        for (Hazard h : s.hazards) {
            reported |= userId.equals(h.userId) && h.createtime >= monthStartSeconds;
        }
        boolean anyDrill = false;
        boolean drillsDone = true;
        for (Drill d : s.drills) {
            if (shop.jobId.equals(d.jobId)) {
                anyDrill = true;
                drillsDone &= d.status != 0;
            }
        }
        return Json.obj("type1", flag(bound), "type2", flag(anyWeekly && patrolled), "type3", flag(earlierMonth),
                "type4", flag(reported), "type5", 1, "type6", 1, "type7", flag(anyDrill && drillsDone));
    }

    private static boolean patrolledSince(State s, Item item, LocalDate day) {
        for (PatrolRecord p : s.patrolRecords) {
            if (item.id.equals(p.itemId) && !LocalDate.parse(p.date).isBefore(day)) {
                return true;
            }
        }
        return false;
    }

    private static int flag(boolean done) {
        return done ? 1 : 0;
    }

    private static boolean isMember(Shop shop, String userId) {
        if (userId.equals(shop.ownerUserId)) {
            return true;
        }
        for (Shop.Member m : shop.members) {
            if (userId.equals(m.userId)) {
                return true;
            }
        }
        return false;
    }

    /** The messages of a user (null: the system messages), newest first. */
    private static List<Message> messages(State s, String userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : s.messages) {
            if (userId == null ? m.userId == null : userId.equals(m.userId)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingLong((Message m) -> m.pubdate).reversed());
        return list;
    }

    private static Message message(State s, String id) {
        for (Message m : s.messages) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static News news(State s, String id) {
        for (News n : s.news) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    private static Comment comment(State s, String id) {
        for (Comment c : s.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A news item as the app's NewsBeanData reads it. */
    private static Map<String, Object> news(News n) {
        return Json.obj("newid", n.id, "title", n.title, "pic", n.pic, "createtime", String.valueOf(n.createtime),
                "listorder", String.valueOf(n.listorder), "is_video", n.is_video, "new_content", n.link != null ? n.link : n.content,
                "isRecommend", n.isRecommend);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("result", "0", "code", "200", "msg", msg);
    }
}
