/*
 * Resolves the app's launch intent from the package manager, builds the activity it names, prints
 * that screen's title and text, and checks that it is Login showing the trade-name label and the
 * login text.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the manifest's launcher activity and prints what its first screen shows. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.daltavia.freehands");
        // Throws NullPointerException if the manifest names no launcher, and ClassCastException if
        // the named class is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        String screen = shownText(activity.getWindow().getDecorView());
        // Printed before the assertions, so the screen's text is shown even when they fail.
        System.out.println("== " + start.getSimpleName() + ": " + activity.getTitle() + " ==\n" + screen);
        assertEquals(Login.class, start);
        assertTrue(screen.contains("الاسم التجارى"));
        assertTrue(screen.contains("دخول"));
    }
}
