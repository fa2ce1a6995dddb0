// Part of the stand-in for the app's own backend (the real server can't be had): a seeded kind of enterprise (企业性质, the app's qyxz).
package server;

public class Qyxz {
    public int id;
    public String name;
    /** 0: two patrol rounds a week, 1: one round a week. */
    public int type;
}
