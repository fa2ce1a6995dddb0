/*
 * Picks a random question type and holds its index, its label from the question_type string array,
 * and a level name.
 */
package com.lorsanix.zs119.util;

import android.content.Context;

import com.lorsanix.zs119.R;

public class RandomUtil {
    public String level;
    public String score;
    public int random;

    public static RandomUtil getRandom(Context context) {
        // Math.random() * 35 + 1 truncates to 1..35. Values 22..35 drop by 20 to 2..15, so the
        // final range is 1..21, and 2..15 come up twice as often. For example, 30 becomes 10.
        int random = (int) (Math.random() * 35 + 1);
        if (random > 21) {
            random = random - 20;
        }
        // Index 0 of the array is never chosen, so the array needs at least 22 entries.
        String score = context.getResources().getStringArray(R.array.question_type)[random];
        String level = getLevel(random);
        return new RandomUtil(level, score, random);
    }


    public RandomUtil(String level, String score, int random) {
        this.level = level;
        this.score = score;
        this.random = random;
    }


    /**
     * Maps 1–8 to "初级", 9–15 to "中级" and 16–21 to "高级". Any other value returns "".
     */
    private static String getLevel(int random) {
        String level = "";
        switch (random) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                level = "初级";
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                level = "中级";
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                level = "高级";
                break;
        }
        return level;
    }

}
