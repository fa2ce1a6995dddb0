// Part of the stand-in for the app's own backend (the real server can't be had): a shop (a "job" in the app's words) and its people.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Shop {
    /** The shop's id, sent by the app as jobId. */
    public String jobId;
    /** Code of the shop's QR, given at userBuild; userJoin sends it back. */
    public String qrCode;
    public String ownerUserId;
    /** Grid area, "bj". */
    public String wgArea = "bj";
    /** Community (level-3 grid) id; "0" until ChangeWG. */
    public String wgId = "0";
    /** Seconds. */
    public long createtime;
    /** Company base info as the app names it (name, qyjc, qyxz, dz, fddbr, ...). */
    public Map<String, String> info = new LinkedHashMap<>();
    /** Absolute URL of the business licence photo, or null. */
    public String licencePic;
    public List<Member> members = new ArrayList<>();

    /** A person of the shop. */
    public static class Member {
        public String userId;
        /** "4" owner (责任人), "5" manager (管理人), "6" employee (普通员工), "7" authorised employee (授权员工). */
        public String permission;
        public String name;
        public String phone;

        /** The user as a person of a shop, with the permission. */
        public static Member of(User u, String permission) {
            Member m = new Member();
            m.userId = u.id;
            m.permission = permission;
            m.name = u.username;
            m.phone = u.phone;
            return m;
        }
    }
}
