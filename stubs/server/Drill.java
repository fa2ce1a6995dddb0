// Part of the stand-in for the app's own backend (the real server can't be had): a fire drill of a shop (field names as the drill screens send them).
package server;

import java.util.ArrayList;
import java.util.List;

public class Drill {
    public String id;
    public String jobId;
    /** 0 employee drill (two per shop), 1 manager's drill. */
    public int type;
    /** 0 not filled, 1 filled, 2 rejected, 3 passed. */
    public int status;
    public String yl_name;
    public String yl_time;
    public String yl_type;
    public String yl_content;
    public String yl_pxjg;
    public String yl_username;
    /** Absolute URLs of the drill photos. */
    public List<String> pics = new ArrayList<>();
    /** Absolute URL of the training certificate photo, or null. */
    public String yl_pxzs;
    public long createtime;
}
