// Part of the stand-in for the app's own backend (the real server can't be had): a comment on a news item.
package server;

public class Comment {
    public String id;
    public String newsId;
    public String userId;
    public String userName;
    public String text;
    /** Seconds. */
    public long time;
}
