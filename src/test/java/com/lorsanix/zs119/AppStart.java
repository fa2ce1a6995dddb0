/*
 * Runs one Robolectric test from a plain main method. The test starts the activity the manifest
 * names as launcher. If that activity finishes and starts another screen, the test follows it one
 * hop. It then prints the visible text of the resulting window and the latest toast to standard
 * output.
 */
package com.lorsanix.zs119;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsanix.zs119.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the backend stand-in on loopback, then the manifest's launcher screen under
 * Robolectric, and prints what that screen shows. Run it with the command in README.md.
 */
public class AppStart {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Launcher inherits AppTest's RobolectricTestRunner, so JUnitCore runs it inside a
        // Robolectric sandbox even though no build tool is involved.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed and 1 otherwise, so a shell can check the
        // result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static class Launcher extends AppTest {
        @Test
        public void showFirstScreen() throws Exception {
            // The call runs the same start-up AppTest's static block already made, and its return
            // value is printed as is.
            System.out.println("backend stand-in: " + BackendServer.ensureStarted());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // asSubclass throws ClassCastException if the launcher component is not an Activity,
            // which fails the test instead of building the wrong thing.
            Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // a fresh install: the district is not picked yet
            SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setGuizhouCitySuc(false);
            // setup() drives the activity through create, start and resume, which is when it fires
            // its first requests; awaitNet then waits for their answers to reach the views.
            Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
            awaitNet();
            System.out.println("launcher screen: " + screen.getName());
            // getNextStartedActivity removes one started intent per call. The loop drops intents
            // with no explicit component, because only a component names a class that can be
            // built.
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The launcher is followed only when it finished itself, for example to send a fresh
            // install to the district pick. A launcher that stays open is printed as is.
            if (activity.isFinishing() && next != null) {
                screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, next).setup().get();
                awaitNet();
                System.out.println("it opened: " + screen.getName());
            }
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        /**
         * Depth-first walk of the view tree. The early return skips a hidden view's whole subtree,
         * so text inside GONE or INVISIBLE containers is never printed.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Buttons and EditTexts are TextViews too, so their labels and contents print as well;
            // views with empty text are skipped.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
