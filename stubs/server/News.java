// Part of the stand-in for the app's own backend (the real server can't be had): a seeded news item.
package server;

public class News {
    public String id;
    /** 1 focus news (消防要闻), 2 outside news (外阜消防). */
    public String type;
    public String title;
    /** Absolute URL of the picture. */
    public String pic;
    public String content;
    /** Seconds. */
    public long createtime;
    /** "2" opens the article screen from the carousel, else "0". */
    public String is_video;
    /** Absolute URL of the page of an is_video "2" item, set at load. */
    public String link;
    /** "yes" for the header item of its type's list. */
    public String isRecommend;
    /** "1" if shown in the home carousel. */
    public String position;
    public int listorder;
}
