// Part of the stand-in for the app's own backend (the real server can't be had): a seeded article (fireLAS).
package server;

public class Article {
    public String id;
    /** 8, 9, 10: the classroom tabs; other types for other lists. */
    public String type;
    public String title;
    /** Absolute URL of the thumbnail. */
    public String pic_thumb;
    public String content;
    public String share_content;
    /** Seconds. */
    public long createtime;
}
