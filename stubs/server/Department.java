// Part of the stand-in for the app's own backend (the real server can't be had): a seeded department of a job title (users/getDepartment).
package server;

public class Department {
    public String id;
    public String jobId;
    public String name;
}
