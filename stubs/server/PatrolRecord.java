// Part of the stand-in for the app's own backend (the real server can't be had): one patrol check of one item on one day (CommitQRCode).
package server;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecord {
    public String id;
    public String jobId;
    public String userId;
    public String itemId;
    public String QRCode;
    public int type;
    public String name;
    /** yyyy-MM-dd. */
    public String date;
    /** The answers' statuses as sent, e.g. "1,0". */
    public String status;
    /** The answers' texts as sent. */
    public String info;
    public String tastType;
    /** The week_abnormal / month_abnormal flag sent with the check: "0" abnormal, "1" normal. */
    public String abnormal;
    /** Absolute URLs of the photos. */
    public List<String> pics = new ArrayList<>();
    public long createtime;
}
