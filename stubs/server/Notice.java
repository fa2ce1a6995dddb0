// Part of the stand-in for the app's own backend (the real server can't be had): a push notice shown on the home screen.
package server;

import java.util.ArrayList;
import java.util.List;

public class Notice {
    public String id;
    public String title;
    public String content;
    /** Seconds. */
    public long createtime;
    /** Ids of the users who have read it. */
    public List<String> readBy = new ArrayList<>();
}
