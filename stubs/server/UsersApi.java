// Part of the stand-in for the app's own backend (the real server can't be had): the accounts
// (users/*): log in, the device token, the phone check with its code, register, reset and change
// the password, the account info, the avatar, the personal details and the district record.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsersApi implements Api {

    private static final String PHONE = "1\\d{10}";

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router r, State s) {
        r.post("users/login", req -> {
            User u = s.userByPhone(req.param("phone"));
            if (u == null || u.password == null || !u.password.equals(req.param("password"))) {
                return fail("手机号或密码错误");
            }
            return Json.obj("result", "1", "code", "200", "msg", "登录成功", "userId", u.id, "type", u.type);
        });

        r.post("users/getUserDeviceToken", req -> {
            User u = s.user(req.param("userId", ""));
            if (u == null) {
                return fail("用户不存在");
            }
            u.deviceToken = req.param("devicetoken", "");
            return ok("");
        });

        // No type: registering ("0" = phone free, with the code; "1" = phone taken).
        // type 2: does the user exist ("1") or not ("0"). type 1: the code for resetting ("1" with the code).
        // "2": not a phone number.
        r.post("users/phoneCheck", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches(PHONE)) {
                return Json.obj("result", "2", "code", "200", "msg", "手机号格式错误");
            }
            User u = s.userByPhone(phone);
            String type = req.param("type", "");
            if (type.isEmpty()) {
                return u != null ? Json.obj("result", "1", "code", "200", "msg", "手机号已存在")
                        : Json.obj("result", "0", "code", "200", "msg", "验证码已发送", "nums", code(s, phone));
            }
            if (u == null) {
                return fail("此用户不存在");
            }
            return "1".equals(type) ? Json.obj("result", "1", "code", "200", "msg", "验证码已发送", "nums", code(s, phone))
                    : ok("");
        });

        r.post("users/reg", req -> {
            String phone = req.param("phone", "");
            String password = req.param("password", "");
            if (!phone.matches(PHONE)) {
                return Json.obj("result", "2", "code", "200", "msg", "手机号格式错误");
            }
            if (s.userByPhone(phone) != null) {
                return fail("手机号已存在");
            }
            if (password.length() < 6 || password.length() > 12) {
                return fail("请输入6-12位密码");
            }
            User u = new User();
            u.id = s.nextId();
            u.phone = phone;
            u.password = password;
            u.type = req.param("usertype", "1");
            u.groupId = emptyToNull(req.param("groups"));
            u.area = emptyToNull(req.param("area"));
            u.createtime = State.now();
            s.users.add(u);
            return ok("注册成功");
        });

        r.post("users/FindPassword", req -> {
            String phone = req.param("phone", "");
            if (!phone.matches(PHONE)) {
                return Json.obj("result", "2", "code", "200", "msg", "手机号格式错误");
            }
            User u = s.userByPhone(phone);
            if (u == null) {
                return fail("此用户不存在");
            }
            String error = newPasswordError(req);
            if (error != null) {
                return fail(error);
            }
            u.password = req.param("password");
            return ok("密码已重置");
        });

        r.post("users/changePassword", req -> {
            User u = s.user(req.param("userId", ""));
            if (u == null) {
                return fail("用户不存在");
            }
            if (!u.password.equals(req.param("oldpassword"))) {
                return fail("原密码错误");
            }
            String error = newPasswordError(req);
            if (error != null) {
                return fail(error);
            }
            u.password = req.param("password");
            return ok("密码修改成功");
        });

        r.post("users/getUserInformation", req -> {
            User u = s.user(req.param("userId", ""));
            if (u == null) {
                return fail("用户不存在");
            }
            return Json.obj("result", "1", "code", "200", "msg", "", "data", Json.obj("username", u.username,
                    "phone", u.phone, "area", u.area, "avator_url", u.avatar));
        });

        r.post("users/uploadAvatar", req -> {
            User u = s.user(req.param("uid", ""));
            Request.Upload file = req.file("avatar");
            if (u == null) {
                return fail("用户不存在");
            }
            if (file == null || file.bytes.length == 0) {
                return fail("请选择头像");
            }
            u.avatar = Files.save(s, file.bytes, file.fileName);
            return Json.obj("result", "1", "code", "200", "msg", "上传成功", "data", Json.obj("avator_url", u.avatar));
        });

        // The user's unit first (then the province's other units), all job titles, and the user's choices.
        r.post("users/GetUserInfo", req -> {
            User u = s.user(req.param("userId", ""));
            if (u == null) {
                return fail("用户不存在");
            }
            String province = req.param("groups_province", "");
            List<Object> groups = new ArrayList<>();
            for (Group g : s.groups) {
                if (g.id.equals(u.groupId)) {
                    groups.add(0, Json.obj("id", g.id, "groups_name", g.name));
                } else if (province.equals(g.province)) {
                    groups.add(Json.obj("id", g.id, "groups_name", g.name));
                }
            }
            List<Object> jobs = new ArrayList<>();
            for (Job j : s.jobs) {
                jobs.add(Json.obj("id", j.id, "job_name", j.name));
            }
            return Json.obj("result", "1", "code", "200", "msg", "", "data", Json.obj("username", u.username,
                    "idcard", u.idcard, "area", u.area, "job_id", nullToEmpty(u.jobId),
                    "depart_id", nullToEmpty(u.departmentId), "groups", groups, "job", jobs));
        });

        r.post("users/getDepartment", req -> {
            String jobId = req.param("jobId", "");
            List<Object> rows = new ArrayList<>();
            for (Department d : s.departments) {
                if (d.jobId.equals(jobId)) {
                    rows.add(Json.obj("id", d.id, "department_name", d.name));
                }
            }
            return Json.obj("result", "1", "code", "200", "msg", "", "data", rows);
        });

        r.post("users/updateUserInfo", req -> {
            User u = s.user(req.param("userId", ""));
            if (u == null) {
                return fail("用户不存在");
            }
            String username = req.param("username", "").trim();
            if (username.isEmpty()) {
                return fail("请填写姓名");
            }
            u.username = username;
            String groups = req.param("groups", "");
            if (!groups.isEmpty() && !"-1".equals(groups)) {
                u.groupId = groups;
            }
            u.area = req.param("area", u.area);
            u.jobId = emptyToNull(req.param("jobId"));
            u.departmentId = emptyToNull(req.param("departmentId"));
            if (req.param("idcard") != null) {
                u.idcard = req.param("idcard");
            }
            return ok("保存成功");
        });

        // The district picked on first start, per device.
        r.post("users/record", req -> {
            String address = req.param("address", "");
            if (address.isEmpty()) {
                return fail("请选择区域");
            }
            s.districts.put(req.param("devicetoken", ""), address);
            return ok("");
        });
    }

    /** The check both password screens' new passwords pass: 6–12 characters, the two equal. */
    private static String newPasswordError(Request req) {
        String password = req.param("password", "");
        if (password.length() < 6 || password.length() > 12) {
            return "请输入6-12位密码";
        }
        if (!password.equals(req.param("checkpassword"))) {
            return "两次密码不一致";
        }
        return null;
    }

    /** A 4-digit code "sent" to the phone (the app compares what the user types with it). */
    private String code(State s, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        s.smsCodes.put(phone, code);
        return code;
    }

    private static Map<String, Object> ok(String msg) {
        return Json.obj("result", "1", "code", "200", "msg", msg);
    }

    private static Map<String, Object> fail(String msg) {
        return Json.obj("result", "0", "code", "200", "msg", msg);
    }

    private static String emptyToNull(String v) {
        return v == null || v.isEmpty() ? null : v;
    }

    private static String nullToEmpty(String v) {
        return v == null ? "" : v;
    }
}
