// Part of the stand-in for the app's own backend (the real server can't be had): a seeded unit a user belongs to (the app's "groups").
package server;

public class Group {
    public String id;
    public String name;
    public String province;
}
