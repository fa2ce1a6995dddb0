// Part of the stand-in for the app's own backend (the real server can't be had): the shops
// (wghTestVersion/*): open one (userBuild) with a QR code its manager scans to join (userJoin), the
// user's shops (GetMyInfo), delete one (deleteJob), the grid (GetWg, ChangeWG), the manager's name
// (UpdateUsername), the company's base information and licence photo (GetInfo, UpdateJBData), the
// shop's fire-safety items (BuildXFData, GetQRCode, UpdateXFData, UpdateName, deleteName) and its
// people (getYuanGong, deleteYuanGong, UpdatePermission).
// Every weekly fire extinguisher (type 7) has a quarterly twin (type 8) the server keeps in step:
// same location, count and QR code, made and removed with it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopApi implements Api {

    /** The base-information fields UpdateJBData stores and GetInfo answers. */
    private static final String[] INFO_FIELDS = {"name", "qyjc", "qyxz", "dz", "fddbr", "fddbr_sjh",
            "xfaqglr", "xfaqglr_sjh", "yymj", "qyrs"};
    /** GetQRCode's groups: weekFinish, monthFinish, JiduFinish. The evacuation signs (4) are
     * checked monthly but the app reads them from the weekly group, so they are in both. */
    private static final int[] WEEK = {1, 2, 4, 6, 7};
    private static final int[] MONTH = {3, 4, 5};
    private static final int[] QUARTER = {8};

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router r, State s) {
        r.post("wghTestVersion/userBuild", req -> {
            User u = s.user(req.param("userId", ""));
            if (u == null) {
                return fail("用户不存在");
            }
            Shop shop = new Shop();
            shop.jobId = s.nextId();
            shop.qrCode = "zs119shop" + shop.jobId + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            shop.ownerUserId = u.id;
            shop.wgArea = req.param("wgArea", "bj");
            shop.createtime = State.now();
            shop.members.add(Shop.Member.of(u, "4"));
            s.shops.add(shop);
            return Json.obj("result", "1", "code", "200", "msg", "开店成功", "data", Json.obj("QRCode", shop.qrCode));
        });

        r.post("wghTestVersion/userJoin", req -> {
            User u = s.user(req.param("userId", ""));
            Shop shop = byQrCode(s, req.param("QRCode", ""));
            if (u == null || shop == null) {
                return fail("二维码无效");
            }
            Shop.Member m = member(shop, u.id);
            if (m != null && "4".equals(m.permission)) {
                return fail("您是该店铺的责任人，不能加入为管理人");
            }
            if (m == null) {
                shop.members.add(Shop.Member.of(u, "5"));
            } else {
                m.permission = "5";
            }
            return Json.obj("result", "1", "code", "200", "msg", "加入成功",
                    "data", Json.obj("wgId", intOf(shop.wgId), "jobId", shop.jobId));
        });

        r.post("wghTestVersion/GetMyInfo", req -> {
            String userId = req.param("userId", "");
            List<Object> list = new ArrayList<>();
            for (Shop shop : s.shops) {
                Shop.Member m = member(shop, userId);
                if (m != null) {
                    list.add(Json.obj("id", shop.jobId, "user_id", userId, "wgh_id", shop.wgId,
                            "wgh_area", shop.wgArea, "job_id", shop.jobId, "permission_id", m.permission,
                            "qyjc", nullToEmpty(shop.info.get("qyjc")), "QRCode", shop.qrCode));
                }
            }
            return ok("", Json.obj("list", list));
        });

        r.post("wghTestVersion/deleteJob", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            s.shops.remove(shop);
            s.items.removeIf(i -> shop.jobId.equals(i.jobId));
            return ok("删除成功", null);
        });

        r.post("wghTestVersion/GetWg", req -> {
            String parent = req.param("wgId", "0");
            List<Object> list = new ArrayList<>();
            for (Grid g : s.grids) {
                if (parent.equals(g.parentId)) {
                    list.add(Json.obj("id", g.id, "name", g.name));
                }
            }
            return ok("", Json.obj("list", list));
        });

        r.post("wghTestVersion/ChangeWG", req -> {
            Shop shop = byQrCode(s, req.param("QRCode", ""));
            if (shop == null) {
                return gone();
            }
            Grid grid = null;
            for (Grid g : s.grids) {
                if (g.level == 3 && g.id.equals(req.param("newWgId"))) {
                    grid = g;
                }
            }
            if (grid == null) {
                return fail("请选择所在社区");
            }
            shop.wgId = grid.id;
            shop.wgArea = req.param("newWgArea", shop.wgArea);
            return ok("提交成功", Json.obj("wgId", shop.wgId, "jobId", shop.jobId));
        });

        // The manager's name and phone (GlyCompleteInfoActivity1): userId, jobId, username, phone.
        r.post("wghTestVersion/UpdateUsername", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            Shop.Member m = shop == null ? null : member(shop, req.param("userId", ""));
            if (m == null) {
                return gone();
            }
            m.name = req.param("username", m.name);
            m.phone = req.param("phone", m.phone);
            if ("5".equals(m.permission)) {
                shop.info.put("xfaqglr", m.name);
                shop.info.put("xfaqglr_sjh", m.phone);
            }
            return ok("保存成功", null);
        });

        r.post("wghTestVersion/GetInfo", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("id", shop.jobId);
            for (String f : INFO_FIELDS) {
                company.put(f, shop.info.getOrDefault(f, ""));
            }
            company.put("yyzz_pic", shop.licencePic);
            company.put("createtime", String.valueOf(shop.createtime));
            List<Object> types = new ArrayList<>();
            for (Qyxz q : s.qyxz) {
                types.add(Json.obj("id", q.id, "name", q.name, "type", q.type));
            }
            return ok("", Json.obj("list", company, "type", types));
        });

        r.post("wghTestVersion/UpdateJBData", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            if (qyxz(s, req.param("qyxz", "")) == null) {
                return fail("请选择企业性质");
            }
            for (String f : INFO_FIELDS) {
                String v = req.param(f);
                if (v != null) {
                    shop.info.put(f, v);
                }
            }
            Request.Upload pic = req.file("yyzz_pic");
            if (pic != null) {
                shop.licencePic = Files.save(s, pic.bytes, pic.fileName);
            }
            return ok("保存成功", null);
        });

        // The first counts of each kind of item; only for a shop that has none yet.
        r.post("wghTestVersion/BuildXFData", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            for (Item i : s.items) {
                if (shop.jobId.equals(i.jobId)) {
                    return fail("消防数据已创建");
                }
            }
            String[][] counts = {{"1", "aqcksl"}, {"2", "sstdsl"}, {"4", "sszsbzsl"}, {"6", "xhssl"},
                    {"7", "mhqwzsl"}, {"3", "yjdsl"}, {"5", "yydsl"}};
            for (String[] c : counts) {
                int n = Math.max(0, req.intParam(c[1], 0));
                for (int k = 0; k < n; k++) {
                    add(s, shop, Integer.parseInt(c[0]), "", "", "");
                }
            }
            return ok("创建成功", null);
        });

        r.post("wghTestVersion/GetQRCode", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            return ok("", Json.obj("weekFinish", group(s, shop, WEEK), "monthFinish", group(s, shop, MONTH),
                    "JiduFinish", group(s, shop, QUARTER)));
        });

        // Adds items: jsonStr [{QRCode, type, num, name}].
        r.post("wghTestVersion/UpdateXFData", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            JsonArray rows = rows(req);
            if (rows == null) {
                return fail("数据格式错误");
            }
            for (JsonElement e : rows) {
                int type = intOf(text(e.getAsJsonObject(), "type"));
                if (type < 1 || type > 9 || type == 8) {
                    return fail("不能添加此类消防设施");
                }
            }
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                add(s, shop, intOf(text(o, "type")), text(o, "name"), text(o, "num"), text(o, "QRCode"));
            }
            return ok("添加成功", null);
        });

        // Changes items' location, count and QR code: jsonStr [{QRCode, id, num, name}].
        r.post("wghTestVersion/UpdateName", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            JsonArray rows = rows(req);
            if (rows == null) {
                return fail("数据格式错误");
            }
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                Item item = item(s, shop, text(o, "id"));
                if (item == null || item.type == 8) {
                    return fail("此消防设施不存在");
                }
                String code = text(o, "QRCode");
                for (Item other : s.items) {
                    if (shop.jobId.equals(other.jobId) && !code.isEmpty() && code.equals(other.QRCode)
                            && other != item && !item.id.equals(other.sourceId)) {
                        return fail("此二维码已绑定其他位置");
                    }
                }
            }
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                Item item = item(s, shop, text(o, "id"));
                for (Item i : s.items) {
                    if (i == item || item.id.equals(i.sourceId)) {
                        i.name = text(o, "name");
                        i.num = text(o, "num");
                        i.QRCode = text(o, "QRCode");
                    }
                }
            }
            return ok("修改成功", null);
        });

        // Deletes items: jsonStr [{id, type}].
        r.post("wghTestVersion/deleteName", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            JsonArray rows = rows(req);
            if (rows == null) {
                return fail("数据格式错误");
            }
            int removed = 0;
            for (JsonElement e : rows) {
                Item item = item(s, shop, text(e.getAsJsonObject(), "id"));
                if (item != null && item.type != 8) {
                    s.items.removeIf(i -> i == item || item.id.equals(i.sourceId));
                    removed++;
                }
            }
            return removed > 0 ? ok("删除成功", null) : fail("此消防设施不存在");
        });

        r.post("wghTestVersion/getYuanGong", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            List<Object> list = new ArrayList<>();
            for (Shop.Member m : shop.members) {
                list.add(Json.obj("user_id", m.userId, "username", nullToEmpty(m.name),
                        "phone", nullToEmpty(m.phone), "permissionId", m.permission));
            }
            return ok("", Json.obj("list", list));
        });

        // Removes an employee (6, 7) from the shop; userId is the one removed.
        r.post("wghTestVersion/deleteYuanGong", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            Shop.Member m = member(shop, req.param("userId", ""));
            if (m == null || !isEmployee(m.permission)) {
                return fail("该员工不存在");
            }
            shop.members.remove(m);
            return ok("删除成功", null);
        });

        // Grants (7) or withdraws (6) an employee's patrol authorisation; userId is the employee.
        r.post("wghTestVersion/UpdatePermission", req -> {
            Shop shop = s.shop(req.param("jobId", ""));
            if (shop == null) {
                return gone();
            }
            Shop.Member m = member(shop, req.param("userId", ""));
            String permission = req.param("permissionId", "");
            if (m == null || !isEmployee(m.permission) || !isEmployee(permission)) {
                return fail("设置失败");
            }
            m.permission = permission;
            return ok("设置成功", null);
        });
    }

    /** A new item of the shop; a weekly fire extinguisher (7) gets its quarterly twin (8). */
    private static void add(State s, Shop shop, int type, String name, String num, String code) {
        Item item = new Item();
        item.id = s.nextId();
        item.jobId = shop.jobId;
        item.type = type;
        item.name = name;
        item.num = num;
        item.QRCode = code;
        item.createtime = State.now();
        s.items.add(item);
        if (type == 7) {
            Item twin = new Item();
            twin.id = s.nextId();
            twin.jobId = shop.jobId;
            twin.type = 8;
            twin.name = name;
            twin.num = num;
            twin.QRCode = code;
            twin.createtime = item.createtime;
            twin.sourceId = item.id;
            s.items.add(twin);
        }
    }

    /** {"type1": [...], ...} with a list (maybe empty) for each type. */
    private static Map<String, Object> group(State s, Shop shop, int[] types) {
        Map<String, Object> g = new LinkedHashMap<>();
        for (int type : types) {
            List<Object> list = new ArrayList<>();
            for (Item i : s.items) {
                if (shop.jobId.equals(i.jobId) && i.type == type) {
                    list.add(Json.obj("id", i.id, "wgh_id", shop.wgId, "wgh_area", shop.wgArea,
                            "job_id", shop.jobId, "QRCode", nullToEmpty(i.QRCode), "type", String.valueOf(i.type),
                            "name", nullToEmpty(i.name), "num", nullToEmpty(i.num), "attr", i.attr, "pic", i.pic));
                }
            }
            g.put("type" + type, list);
        }
        return g;
    }

    private static Item item(State s, Shop shop, String id) {
        for (Item i : s.items) {
            if (shop.jobId.equals(i.jobId) && i.id.equals(id)) {
                return i;
            }
        }
        return null;
    }

    private static Shop byQrCode(State s, String code) {
        for (Shop shop : s.shops) {
            if (!code.isEmpty() && code.equals(shop.qrCode)) {
                return shop;
            }
        }
        return null;
    }

    private static Shop.Member member(Shop shop, String userId) {
        for (Shop.Member m : shop.members) {
            if (m.userId.equals(userId)) {
                return m;
            }
        }
        return null;
    }

    private static Qyxz qyxz(State s, String id) {
        for (Qyxz q : s.qyxz) {
            if (String.valueOf(q.id).equals(id)) {
                return q;
            }
        }
        return null;
    }

    private static boolean isEmployee(String permission) {
        return "6".equals(permission) || "7".equals(permission);
    }

    private static JsonArray rows(Request req) {
        try {
            return JsonParser.parseString(req.param("jsonStr", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String nullToEmpty(String v) {
        return v == null ? "" : v;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return Json.obj("result", "1", "code", "200", "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("result", "0", "code", "200", "msg", msg);
    }

    /** The shop (or the caller's place in it) no longer exists. */
    private static Map<String, Object> gone() {
        return Json.obj("result", "0", "code", "804", "msg", "店铺不存在");
    }
}
