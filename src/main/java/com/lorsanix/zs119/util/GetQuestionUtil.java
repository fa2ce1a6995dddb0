/*
 * Loads a level's questions for a checkpoint from MyQuestionDB on a background thread. It trims
 * the list to a random subset of 5 or 10 and hands it to the callback on the UI thread.
 */
package com.lorsanix.zs119.util;

import android.content.Context;
import android.os.AsyncTask;

import com.lorsanix.zs119.bean.MyQuestion;
import com.lorsanix.zs119.db.MyQuestionDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GetQuestionUtil {
    public interface GetQuestionCallBack {
        void sucess(List<MyQuestion> questionList);
    }

    public static void checkQusetion(final Context context, final String level, final String checkPoint, final GetQuestionCallBack callback) {
        // AsyncTask runs doInBackground off the UI thread and onPostExecute on it, so the callback
        // can touch views.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected void onPostExecute(Object result) {
                List<MyQuestion> questionList = (List<MyQuestion>) result;
                if (callback != null)
                    callback.sucess(questionList);
                super.onPostExecute(result);
            }

            @Override
            protected Object doInBackground(Object... params) {
                MyQuestionDB db = MyQuestionDB.getInstant(context);
                db.openDB();
                // level is used twice: to select the rows and to choose the sample size.
                return getRandomList(level, db.selectQuestion(level, checkPoint));
            }
        }.execute();
    }

    /***
     * 随机挑几道题
     *
     * @param level
     * @param questionList
     * @return
     */
    private static List<MyQuestion> getRandomList(String level, List<MyQuestion> questionList) {
        // Levels "1" and "2" get 5 questions, and every other level gets 10.
        int questionSize = 10;
        if (("1".equals(level) || "2".equals(level))) {
            questionSize = 5;
        }
        // A null list, or one at or below the size, is returned unchanged and in its original
        // order.
        if (questionList != null && questionList.size() > questionSize) {
            List<MyQuestion> tempList = new ArrayList<>();
            tempList.addAll(questionList);
            questionList.clear();
            Random random = new Random();
            // Each pick is removed from tempList, so no question repeats. For example, 12
            // questions at level "3" give 10 distinct ones. The input list is refilled in place
            // and returned.
            while (questionList.size() < questionSize) {
                int randomInt = random.nextInt(tempList.size());
                questionList.add(tempList.get(randomInt));
                tempList.remove(randomInt);
            }
        }
        return questionList;
    }


}
