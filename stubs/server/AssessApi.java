// Part of the stand-in for the app's own backend (the real server can't be had): the monthly
// assessment and the drills (wghTestVersion/*): GetAnswerInfo scores a shop's month from its patrol
// records, its company data and its drills; GetCplist lists those scores month by month;
// GetDrillInfo, UpdateDrillInfo (multipart with photos) and UpdateDrillStatus keep the drills.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AssessApi implements Api {

    /** The company fields the shop's data is scored on (企业信息填报), plus the licence photo. */
    private static final String[] INFO_FIELDS = {"name", "qyjc", "qyxz", "gsh", "dz", "fddbr", "fddbr_sjh",
            "xfaqglr", "xfaqglr_sjh", "yymj", "qyrs"};

    private static final List<Integer> WEEK_TYPES = Arrays.asList(1, 2, 6, 7);

    @Override
    public void register(Router r, State s) {
        r.post("wghTestVersion/GetAnswerInfo", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            YearMonth month = month(req.param("date"));
            if (month == null) {
                return fail("日期格式错误");
            }
            return Json.obj("result", "1", "code", "200", "msg", "", "data", answerInfo(s, shop, month));
        });

        r.post("wghTestVersion/GetCplist", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            List<Object> rows = new ArrayList<>();
            YearMonth first = shop.createtime > 0 ? YearMonth.from(date(shop.createtime)) : YearMonth.now();
            for (YearMonth m = YearMonth.now(); !m.isBefore(first); m = m.minusMonths(1)) {
                int[] cp = cpPoints(s, shop, m);
                rows.add(Json.obj("month", m.toString(), "cpLevel", level(cp[0]), "cpPoint", "" + cp[0],
                        "glrPoint", "" + cp[1], "ygPoint", "" + cp[2]));
            }
            return Json.obj("result", "1", "code", "200", "msg", "",
                    "data", Json.obj("name", shop.info.get("name"), "list", rows));
        });

        r.post("wghTestVersion/GetDrillInfo", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            List<Object> list = new ArrayList<>();
            for (Drill d : drills(s, shop)) {
                list.add(Json.obj("id", d.id, "wgh_id", shop.wgId, "wgh_area", shop.wgArea, "job_id", shop.jobId,
                        "yl_name", d.yl_name, "yl_time", d.yl_time, "yl_type", d.yl_type, "yl_content", d.yl_content,
                        "yl_pic", String.join(",", d.pics), "yl_pxjg", d.yl_pxjg, "yl_pxzs", d.yl_pxzs,
                        "yl_username", d.yl_username, "status", d.status, "type", d.type));
            }
            return Json.obj("result", "1", "code", "200", "msg", "", "data", Json.obj("list", list));
        });

        // A new manager's drill (id "0") or a drill not yet passed: its fields, photos pic1..pic9
        // (replacing the old ones when any are sent), the certificate yl_pxzs and the new status.
        r.post("wghTestVersion/UpdateDrillInfo", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            String id = req.param("id", "0");
            Drill d;
            if ("0".equals(id) || id.isEmpty()) {
                d = new Drill();
                d.jobId = shop.jobId;
                d.type = 1;
            } else {
                d = drill(s, shop, id);
                if (d == null) {
                    return fail("未找到该演练");
                }
                if (d.status == 1 || d.status == 3) {
                    return fail("该演练正在审核或已通过");
                }
            }
            Long time = day(req.param("yl_time", ""));
            if (time == null) {
                return fail("演练时间有误");
            }
            List<String> pics = new ArrayList<>();
            for (int i = 1; i <= 9; i++) {
                Request.Upload u = req.file("pic" + i);
                if (u != null) {
                    pics.add(Files.save(s, u.bytes, u.fileName));
                }
            }
            if ((pics.isEmpty() ? d.pics : pics).size() < 3) {
                return fail("最少上传3张照片");
            }
            if (!pics.isEmpty()) {
                d.pics = pics;
            }
            Request.Upload pxzs = req.file("yl_pxzs");
            if (pxzs != null) {
                d.yl_pxzs = Files.save(s, pxzs.bytes, pxzs.fileName);
            }
            d.yl_time = "" + time;
            d.yl_name = req.param("yl_name", d.yl_name);
            d.yl_pxjg = req.param("yl_pxjg", d.yl_pxjg);
            d.yl_username = req.param("yl_username", d.yl_username);
            d.yl_type = req.param("yl_type", d.yl_type);
            d.yl_content = req.param("yl_content", d.yl_content);
            d.status = req.intParam("status", 1);
            if (d.id == null) {
                d.id = s.nextId();
                d.createtime = State.now();
                s.drills.add(d);
            }
            return Json.obj("result", "1", "code", "200", "msg", "提交成功");
        });

        // The owner's review of a drill awaiting it: 3 passed, 2 rejected.
        r.post("wghTestVersion/UpdateDrillStatus", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            Drill d = shop == null ? null : drill(s, shop, req.param("id", ""));
            if (d == null) {
                return fail("未找到该演练");
            }
            int status = req.intParam("status", -1);
            if (status != 2 && status != 3) {
                return fail("审核状态有误");
            }
            if (d.status != 1) {
                return fail("该演练不在审核中");
            }
            d.status = status;
            return Json.obj("result", "1", "code", "200", "msg", "审核完成");
        });
    }

    private static Map<String, Object> answerInfo(State s, Shop shop, YearMonth month) {
        Set<String> days = patrolDays(s, shop, month);
        int[] weeks = patrolWeeks(s, shop, month);
        int xg = weeks[1] == 0 ? 0 : Math.round(100f * weeks[0] / weeks[1]);
        // "X": no patrol record in the month, nothing to assess.
        String xgLevel = days.isEmpty() ? "X" : level(xg);
        String xgMsg = days.isEmpty() ? "本月没有巡更记录。"
                : "本月巡更" + days.size() + "天，" + weeks[1] + "周中" + weeks[0] + "周达到巡更要求。";
        int[] cp = cpPoints(s, shop, month);
        int qyxx = infoPoint(shop);
        int zh = Math.round(0.5f * xg + 0.2f * qyxx + 0.3f * cp[0]);
        String cpMsg = "消防安全管理人演练通过率" + cp[1] + "%，员工演练通过率" + cp[2] + "%。";
        String zhMsg = "巡更得分" + xg + "分，企业信息填报得分" + qyxx + "分，知晓率测评得分" + cp[0]
                + "分，综合得分" + zh + "分，综合评估" + level(zh) + "。";
        return Json.obj("name", shop.info.get("name"),
                "xgPoint", "" + xg, "xgLevel", xgLevel, "xgMsg", xgMsg,
                "cpPoint", cp[0], "cpLevel", level(cp[0]), "cpMsg", cpMsg,
                "glrPoint", cp[1], "glrLevel", level(cp[1]), "ygPoint", cp[2], "ygLevel", level(cp[2]),
                // The month's detail screen shows grl_point in its awareness-test row.
                "grl_point", cp[0], "qyxx_point", qyxx,
                "zh_Point", zh, "zh_Level", level(zh), "zh_Msg", zhMsg);
    }

    /** {cpPoint, glrPoint, ygPoint}: the passed share of the manager's and the employee drills held by the month's end. */
    private static int[] cpPoints(State s, Shop shop, YearMonth month) {
        long end = month.atEndOfMonth().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int glr = 0, glrPassed = 0, yg = 0, ygPassed = 0;
        for (Drill d : drills(s, shop)) {
            boolean held = d.yl_time != null && !d.yl_time.isEmpty() && Long.parseLong(d.yl_time) < end;
            boolean passed = held && d.status == 3;
            if (d.type == 1) {
                glr += held ? 1 : 0;
                glrPassed += passed ? 1 : 0;
            } else {
                yg++;
                ygPassed += passed ? 1 : 0;
            }
        }
        int glrPoint = glr == 0 ? 0 : Math.round(100f * glrPassed / glr);
        int ygPoint = yg == 0 ? 0 : Math.round(100f * ygPassed / yg);
        return new int[]{Math.round((glrPoint + ygPoint) / 2f), glrPoint, ygPoint};
    }

    /** The days (yyyy-MM-dd) of the month with a patrol record of the shop. */
    private static Set<String> patrolDays(State s, Shop shop, YearMonth month) {
        Set<String> days = new HashSet<>();
        String prefix = month.toString() + "-";
        for (PatrolRecord p : s.patrolRecords) {
            if (shop.jobId.equals(p.jobId) && p.date != null && p.date.startsWith(prefix)) {
                days.add(p.date);
            }
        }
        return days;
    }

    /**
     * {weeks met, weeks} by the patrol screens' rule (PatrolApi): a week runs Monday to Sunday and
     * belongs to the month of its Sunday (in the current month: the weeks begun by today); a round is
     * done when every weekly item (types 1, 2, 6, 7) has a record in it; a week is met with two rounds,
     * or one for kinds of enterprise (qyxz) of type 1.
     */
    private static int[] patrolWeeks(State s, Shop shop, YearMonth month) {
        int required = qyxzType(s, shop) == 1 ? 1 : 2;
        Set<String> weekly = new HashSet<>();
        for (Item item : s.items) {
            if (item.jobId.equals(shop.jobId) && WEEK_TYPES.contains(item.type)) {
                weekly.add(item.id);
            }
        }
        LocalDate today = LocalDate.now();
        int met = 0, weeks = 0;
        for (LocalDate sunday = month.atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
             YearMonth.from(sunday).equals(month) && !sunday.minusDays(6).isAfter(today); sunday = sunday.plusWeeks(1)) {
            String from = sunday.minusDays(6).toString();
            String to = sunday.toString();
            int rounds = 0;
            Set<String> open = new HashSet<>();
            for (PatrolRecord p : s.patrolRecords) {
                if (shop.jobId.equals(p.jobId) && weekly.contains(p.itemId) && p.date != null
                        && p.date.compareTo(from) >= 0 && p.date.compareTo(to) <= 0 && open.add(p.itemId)
                        && open.size() == weekly.size()) {
                    rounds++;
                    open.clear();
                }
            }
            weeks++;
            met += rounds >= required ? 1 : 0;
        }
        return new int[]{met, weeks};
    }

    /** 0 (two rounds a week) unless the shop's kind of enterprise says otherwise. */
    private static int qyxzType(State s, Shop shop) {
        String id = shop.info.get("qyxz");
        for (Qyxz q : s.qyxz) {
            if (id != null && String.valueOf(q.id).equals(id.trim())) {
                return q.type;
            }
        }
        return 0;
    }

    /** The filled share of the company fields and the licence photo. */
    private static int infoPoint(Shop shop) {
        int filled = shop.licencePic != null && !shop.licencePic.isEmpty() ? 1 : 0;
        for (String f : INFO_FIELDS) {
            String v = shop.info.get(f);
            filled += v != null && !v.trim().isEmpty() ? 1 : 0;
        }
        return Math.round(100f * filled / (INFO_FIELDS.length + 1));
    }

    private static String level(int point) {
        return point >= 90 ? "优秀" : point >= 75 ? "良好" : point >= 60 ? "合格" : "不合格";
    }

    /** The shop's drills, employee drills first; the two employee drills are set up on first use. */
    private static List<Drill> drills(State s, Shop shop) {
        List<Drill> yg = new ArrayList<>();
        List<Drill> gly = new ArrayList<>();
        for (Drill d : s.drills) {
            if (shop.jobId.equals(d.jobId)) {
                (d.type == 0 ? yg : gly).add(d);
            }
        }
        if (yg.isEmpty()) {
            for (String name : new String[]{"上半年员工消防演练", "下半年员工消防演练"}) {
                Drill d = new Drill();
                d.id = s.nextId();
                d.jobId = shop.jobId;
                d.type = 0;
                d.yl_name = name;
                d.createtime = State.now();
                s.drills.add(d);
                yg.add(d);
            }
        }
        yg.addAll(gly);
        return yg;
    }

    private static Drill drill(State s, Shop shop, String id) {
        for (Drill d : drills(s, shop)) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** "yyyy-MM", or the current month when absent; null if malformed. */
    private static YearMonth month(String date) {
        if (date == null || date.isEmpty()) {
            return YearMonth.now();
        }
        try {
            return YearMonth.parse(date);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "Y-M-D" (unpadded as the drill screens send it) as seconds at the day's start; null if no real day. */
    private static Long day(String text) {
        try {
            LocalDate d = LocalDate.parse(text, DateTimeFormatter.ofPattern("y-M-d"));
            return d.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate date(long seconds) {
        return java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The shop (job) is gone. */
    private static Map<String, Object> gone() {
        return Json.obj("result", "0", "code", "804", "msg", "店铺不存在");
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("result", "0", "code", "200", "msg", msg);
    }
}
