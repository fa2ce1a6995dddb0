// Part of the stand-in for the app's own backend (the real server can't be had): a registered user.
package server;

public class User {
    public String id;
    public String phone;
    /** As the app sends it (plain). */
    public String password;
    public String username;
    public String idcard;
    /** District code, e.g. "110-110-0101". */
    public String area;
    /** Group (unit) id, see State.groups. */
    public String groupId;
    /** Job title id (EnterActivity), see State.jobs. */
    public String jobId;
    public String departmentId;
    /** Absolute URL of the avatar, or null. */
    public String avatar;
    public String deviceToken;
    /** "1" for users who registered in the app. */
    public String type;
    public long createtime;
}
