// Part of the stand-in for the app's own backend (the real server can't be had): a seeded job title (EnterActivity).
package server;

public class Job {
    public String id;
    public String name;
}
