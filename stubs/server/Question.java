// Part of the stand-in for the app's own backend (the real server can't be had): a seeded exam question.
package server;

import java.util.ArrayList;
import java.util.List;

public class Question {
    public String id;
    public String level;
    public String checkpoint;
    public String question;
    /** The choices, e.g. "A. ..." */
    public List<String> options = new ArrayList<>();
    /** Letter(s) of the right choice, e.g. "B". */
    public String answer;
}
