// Part of the stand-in for the app's own backend (the real server can't be had): a personal or system message.
package server;

public class Message {
    public String id;
    /** The receiver; null for a system message. */
    public String userId;
    public String title;
    public String overview;
    public String content;
    public String editor;
    /** Seconds. */
    public long pubdate;
    public boolean read;
}
