// Part of the stand-in for the app's own backend (the real server can't be had): a node of the seeded grid tree.
package server;

public class Grid {
    public String id;
    /** "0" for a district. */
    public String parentId;
    public String name;
    /** 1 district (区), 2 street (街道), 3 community (社区). */
    public int level;
}
