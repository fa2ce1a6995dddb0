// Part of the stand-in for the app's own backend (the real server can't be had): the newest app version record.
package server;

public class Version {
    public String appType;
    public String appVersion;
    /** 1 if the update is forced. */
    public int forceUpdate;
    public String content;
    /** Name of the update package under /files/. */
    public String file;
    /** Absolute URL of the update package (set at start). */
    public String url;
}
