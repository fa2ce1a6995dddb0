// Part of the stand-in for the app's own backend (the real server can't be had): a reported fire hazard (firedanger/add).
package server;

import java.util.ArrayList;
import java.util.List;

public class Hazard {
    public String id;
    public String userId;
    public String type;
    public String content;
    /** Absolute URLs of the photos. */
    public List<String> pics = new ArrayList<>();
    public long createtime;
}
