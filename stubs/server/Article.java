// Part of the stand-in for the app's own backend (the real server can't be had): a seeded article (fireLAS).
package server;

public class Article {
    public String id;
    /** 8, 9, 10: the classroom tabs; other types for other lists. */
    public String type;
    public String title;
    /** Absolute URL of the thumbnail. */
    public String pic_thumb;
    /** The article's page (HTML body), served at content. */
    public String text;
    /** Absolute URL of the article's page, set at load. */
    public String content;
    public String share_content;
    /** Seconds. */
    public long createtime;
}
