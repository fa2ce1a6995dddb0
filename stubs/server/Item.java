// Part of the stand-in for the app's own backend (the real server can't be had): a fire-safety item (point) of a shop.
package server;

public class Item {
    public String id;
    public String jobId;
    /** 1 安全出口, 2 疏散通道, 6 消火栓, 7 灭火器 (weekly); 3 应急灯, 4 疏散标志, 5 油烟道 (monthly); 8 灭火器 (quarterly); 9 取暖设备. */
    public int type;
    public String name;
    public String num;
    /** Code of the QR stuck on the item ("" until bound). */
    public String QRCode = "";
    public String attr;
    /** Absolute URL of a photo, or null. */
    public String pic;
    public long createtime;
    /** For a quarterly fire extinguisher (8): the id of the weekly one (7) it follows, else null. */
    public String sourceId;
}
