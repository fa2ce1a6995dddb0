// Part of the stand-in for the app's own backend (the real server can't be had): the fire patrols
// (wghTestVersion/history, NewGetQRCode, CommitQRCode). A week runs Monday to Sunday and belongs to
// the month of its Sunday. The weekly items (types 1, 2, 6, 7) are patrolled in rounds: a round is
// done when every weekly item of the shop has a record in it; the next round starts the day after.
// A shop of a kind (qyxz) of type 0 needs two rounds a week, of type 1 one. Monthly items (3, 4, 5)
// are checked once a month, the quarterly fire extinguishers (8) once a quarter, with photos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class PatrolApi implements Api {

    private static final List<Integer> WEEK_TYPES = Arrays.asList(1, 2, 6, 7);
    private static final List<Integer> MONTH_TYPES = Arrays.asList(3, 4, 5);
    private static final int QUARTER_TYPE = 8;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** The checklist of each item type; "是" (or "不需要") is the normal answer. */
    private static final Map<Integer, List<String>> CHOOSE = new LinkedHashMap<>();

    static {
        CHOOSE.put(1, Arrays.asList("安全出口是否畅通", "安全出口标志是否完好", "安全出口门能否正常开启"));
        CHOOSE.put(2, Arrays.asList("疏散通道是否畅通", "疏散通道内是否无杂物堆放", "疏散通道照明是否完好"));
        CHOOSE.put(6, Arrays.asList("消火栓是否无遮挡", "消火栓箱内水带水枪是否齐全", "消火栓箱是否完好"));
        CHOOSE.put(7, Arrays.asList("灭火器压力是否正常", "灭火器是否在有效期内", "灭火器是否摆放在明显位置"));
        CHOOSE.put(3, Arrays.asList("应急灯断电后能否正常点亮", "应急灯外观是否完好"));
        CHOOSE.put(4, Arrays.asList("疏散标志是否清晰完好", "疏散标志断电后能否正常点亮"));
        CHOOSE.put(5, Arrays.asList("油烟道是否需要清洗", "集烟罩是否清洁"));
        CHOOSE.put(8, Arrays.asList("灭火器压力是否正常", "灭火器是否在有效期内", "灭火器瓶体是否无锈蚀"));
    }

    @Override
    public void register(Router r, State s) {
        // The weeks of a month ("yyyy-MM"), each with its rounds' completion days.
        r.post("wghTestVersion/history", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return fail("店铺不存在");
            }
            LocalDate first;
            try {
                first = LocalDate.parse(req.param("date", "") + "-01", DAY);
            } catch (DateTimeParseException e) {
                return fail("日期格式错误");
            }
            LocalDate today = LocalDate.now();
            int qyxzType = qyxzType(s, shop);
            int required = qyxzType == 0 ? 2 : 1;
            List<Object> weeks = new ArrayList<>();
            LocalDate sunday = first.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
            int n = 1;
            for (; sunday.getMonth() == first.getMonth(); sunday = sunday.plusWeeks(1), n++) {
                LocalDate monday = sunday.minusDays(6);
                Rounds rounds = rounds(s, shop, monday);
                TreeSet<String> exDays = new TreeSet<>();
                for (PatrolRecord p : weekRecords(s, shop, monday)) {
                    if (abnormal(p)) {
                        exDays.add(p.date);
                    }
                }
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("id", monday.format(DAY));
                w.put("week_start", monday.format(DAY));
                w.put("week_end", sunday.format(DAY));
                w.put("week_month", first.format(DateTimeFormatter.ofPattern("yyyy-MM")));
                w.put("week_num", first.format(DateTimeFormatter.ofPattern("yyyy年MM月")) + "第" + n + "周("
                        + monday.format(DateTimeFormatter.ofPattern("MM.dd")) + "-"
                        + sunday.format(DateTimeFormatter.ofPattern("MM.dd")) + ")");
                w.put("is_cur_week", !today.isBefore(monday) && !today.isAfter(sunday) ? 1 : 0);
                w.put("type", String.valueOf(qyxzType));
                w.put("date", String.join(",", rounds.doneDays));
                w.put("finish", rounds.done.size() >= required ? 1 : 0);
                w.put("finish_part_date", String.join(",", exDays));
                weeks.add(w);
            }
            return Json.obj("result", "1", "code", "200", "msg", "",
                    "data", Json.obj("qyxz", qyxzId(shop), "qyxzList", s.qyxz, "list", weeks));
        });

        // The rounds of the week of `date` (default today), the month's and the quarter's items.
        r.post("wghTestVersion/NewGetQRCode", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return fail("店铺不存在");
            }
            LocalDate day;
            try {
                String date = req.param("date", "");
                day = date.isEmpty() ? LocalDate.now() : LocalDate.parse(date, DAY);
            } catch (DateTimeParseException e) {
                return fail("日期格式错误");
            }
            LocalDate monday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            LocalDate sunday = monday.plusDays(6);
            Rounds rounds = rounds(s, shop, monday);
            List<Map<String, PatrolRecord>> shown = new ArrayList<>(rounds.done);
            LocalDate openStart = rounds.done.isEmpty() ? monday
                    : LocalDate.parse(rounds.doneDays.get(rounds.doneDays.size() - 1), DAY).plusDays(1);
            if (!rounds.open.isEmpty() || !openStart.isAfter(sunday) || shown.isEmpty()) {
                shown.add(rounds.open);
            }
            List<Object> weekFinish = new ArrayList<>();
            for (Map<String, PatrolRecord> round : shown) {
                TreeSet<String> days = new TreeSet<>();
                for (PatrolRecord p : round.values()) {
                    days.add(p.date);
                }
                if (days.isEmpty()) {
                    days.add(openStart.format(DAY));
                }
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("name", days.first() + "~" + (round.isEmpty() ? sunday.format(DAY) : days.last()));
                w.put("date", new ArrayList<>(days));
                for (int type : WEEK_TYPES) {
                    List<Object> beans = new ArrayList<>();
                    for (Item item : items(s, shop, type)) {
                        beans.add(bean(shop, item, round.get(item.id)));
                    }
                    w.put("type" + type, beans);
                }
                weekFinish.add(w);
            }

            Map<String, Object> month = new LinkedHashMap<>();
            boolean monthDone = true;
            for (int type : MONTH_TYPES) {
                List<Object> beans = new ArrayList<>();
                for (Item item : items(s, shop, type)) {
                    PatrolRecord p = latest(s, item, day.withDayOfMonth(1), day.with(TemporalAdjusters.lastDayOfMonth()));
                    monthDone &= p != null;
                    beans.add(bean(shop, item, p));
                }
                month.put("type" + type, beans);
            }
            month.put("finish", monthDone ? 1 : 0);

            LocalDate quarterStart = LocalDate.of(day.getYear(), (day.getMonthValue() - 1) / 3 * 3 + 1, 1);
            LocalDate quarterEnd = quarterStart.plusMonths(3).minusDays(1);
            List<Object> type8 = new ArrayList<>();
            boolean quarterDone = true;
            for (Item item : items(s, shop, QUARTER_TYPE)) {
                PatrolRecord p = latest(s, item, quarterStart, quarterEnd);
                quarterDone &= p != null;
                type8.add(bean(shop, item, p));
            }
            return Json.obj("result", "1", "code", "200", "msg", "",
                    "data", Json.obj("weekFinish", weekFinish, "monthFinish", month,
                            "JiduFinish", Json.obj("finish", quarterDone ? 1 : 0, "type8", type8)));
        });

        // One or more checks (jsonStr: [{QRCode, type, name, status, info, tastType, ...}]) made on
        // `date`; a monthly item's photos come as files pic_<item id><n>. A check of an item already
        // done in its round (week), month or quarter is not stored again (a cache sent twice), nor is
        // one of an item the shop no longer has.
        r.post("wghTestVersion/CommitQRCode", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            String userId = req.param("userId", "");
            if (shop == null || member(shop, userId) == null) {
                return Json.obj("result", "0", "code", "804", "msg", "您已不是该店铺的成员");
            }
            LocalDate day;
            try {
                day = LocalDate.parse(req.param("date", ""), DAY);
            } catch (DateTimeParseException e) {
                return fail("日期格式错误");
            }
            JsonArray checks;
            try {
                String json = req.param("jsonStr", "").trim();
                checks = json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
            } catch (RuntimeException e) {
                return fail("巡更数据格式错误");
            }
            for (JsonElement e : checks) {
                JsonObject c = e.getAsJsonObject();
                Item item = itemByCode(s, shop, text(c, "QRCode"), text(c, "type"));
                if (item == null) {
                    continue; // the item was removed from the shop since the check
                }
                LocalDate monday = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                boolean already;
                String abnormal;
                if (WEEK_TYPES.contains(item.type)) {
                    already = rounds(s, shop, monday).open.containsKey(item.id);
                    abnormal = req.param("week_abnormal");
                } else if (item.type == QUARTER_TYPE) {
                    LocalDate qs = LocalDate.of(day.getYear(), (day.getMonthValue() - 1) / 3 * 3 + 1, 1);
                    already = latest(s, item, qs, qs.plusMonths(3).minusDays(1)) != null;
                    abnormal = req.param("month_abnormal");
                } else {
                    already = latest(s, item, day.withDayOfMonth(1), day.with(TemporalAdjusters.lastDayOfMonth())) != null;
                    abnormal = req.param("month_abnormal");
                }
                if (already) {
                    continue;
                }
                PatrolRecord p = new PatrolRecord();
                p.id = s.nextId();
                p.jobId = shop.jobId;
                p.userId = userId;
                p.itemId = item.id;
                p.QRCode = item.QRCode;
                p.type = item.type;
                p.name = item.name;
                p.date = day.format(DAY);
                p.status = text(c, "status");
                p.info = text(c, "info");
                p.tastType = text(c, "tastType");
                p.abnormal = abnormal;
                String prefix = "pic_" + item.id;
                for (Request.Upload u : req.files()) {
                    if (u.field.startsWith(prefix) && u.field.substring(prefix.length()).matches("\\d+")) {
                        p.pics.add(Files.save(s, u.bytes, u.fileName));
                    }
                }
                p.createtime = State.now();
                s.patrolRecords.add(p);
            }
            return Json.obj("result", "1", "code", "200", "msg", "提交成功");
        });
    }

    /** The rounds of the week starting at monday: the done ones (with their last days) and the open one. */
    static final class Rounds {
        final List<Map<String, PatrolRecord>> done = new ArrayList<>();
        final List<String> doneDays = new ArrayList<>();
        Map<String, PatrolRecord> open = new LinkedHashMap<>();
    }

    private static Rounds rounds(State s, Shop shop, LocalDate monday) {
        List<String> ids = new ArrayList<>();
        for (int type : WEEK_TYPES) {
            for (Item item : items(s, shop, type)) {
                ids.add(item.id);
            }
        }
        Rounds r = new Rounds();
        for (PatrolRecord p : weekRecords(s, shop, monday)) {
            if (!ids.contains(p.itemId) || r.open.containsKey(p.itemId)) {
                continue;
            }
            r.open.put(p.itemId, p);
            if (r.open.size() == ids.size()) {
                r.done.add(r.open);
                r.doneDays.add(p.date);
                r.open = new LinkedHashMap<>();
            }
        }
        return r;
    }

    private static List<PatrolRecord> weekRecords(State s, Shop shop, LocalDate monday) {
        List<PatrolRecord> list = new ArrayList<>();
        for (PatrolRecord p : s.patrolRecords) {
            if (p.jobId.equals(shop.jobId) && WEEK_TYPES.contains(p.type) && within(p.date, monday, monday.plusDays(6))) {
                list.add(p);
            }
        }
        return list;
    }

    /** The item's last record dated from..to, or null. */
    private static PatrolRecord latest(State s, Item item, LocalDate from, LocalDate to) {
        PatrolRecord last = null;
        for (PatrolRecord p : s.patrolRecords) {
            if (p.itemId.equals(item.id) && within(p.date, from, to)) {
                last = p;
            }
        }
        return last;
    }

    private static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate d = LocalDate.parse(date, DAY);
        return !d.isBefore(from) && !d.isAfter(to);
    }

    private static List<Item> items(State s, Shop shop, int type) {
        List<Item> list = new ArrayList<>();
        for (Item item : s.items) {
            if (item.jobId.equals(shop.jobId) && item.type == type) {
                list.add(item);
            }
        }
        return list;
    }

    private static Item itemByCode(State s, Shop shop, String code, String type) {
        for (Item item : s.items) {
            if (item.jobId.equals(shop.jobId) && !code.isEmpty() && code.equals(item.QRCode)
                    && String.valueOf(item.type).equals(type)) {
                return item;
            }
        }
        return null;
    }

    /** An item as the app's XfsjBean, finished when a record is given. */
    private static Map<String, Object> bean(Shop shop, Item item, PatrolRecord p) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("id", item.id);
        b.put("wgh_id", shop.wgId);
        b.put("wgh_area", shop.wgArea);
        b.put("job_id", shop.jobId);
        b.put("QRCode", item.QRCode);
        b.put("type", String.valueOf(item.type));
        b.put("name", item.name);
        b.put("task_name", item.name);
        b.put("attr", item.attr);
        b.put("pic", item.pic);
        b.put("num", item.num);
        b.put("upload_pic", p != null ? p.pics : new ArrayList<String>());
        b.put("is_finish", p != null ? "1" : "0");
        b.put("status", p != null ? p.status : "");
        b.put("info", p != null ? p.info : "");
        b.put("choose", CHOOSE.get(item.type));
        return b;
    }

    private static boolean abnormal(PatrolRecord p) {
        return "0".equals(p.abnormal) || Arrays.asList((p.status == null ? "" : p.status).split(",")).contains("0");
    }

    private static int qyxzId(Shop shop) {
        try {
            return Integer.parseInt(shop.info.get("qyxz").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 (two rounds a week) unless the shop's kind says otherwise. */
    private static int qyxzType(State s, Shop shop) {
        for (Qyxz q : s.qyxz) {
            if (q.id == qyxzId(shop)) {
                return q.type;
            }
        }
        return 0;
    }

    private static Shop.Member member(Shop shop, String userId) {
        for (Shop.Member m : shop.members) {
            if (m.userId.equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("result", "0", "code", "200", "msg", msg);
    }
}
