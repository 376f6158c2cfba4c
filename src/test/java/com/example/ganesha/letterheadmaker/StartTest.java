/*
 * Checks how the app starts: the Application and launcher activity the manifest declares, found
 * through the package manager. It then checks the start screen's buttons and the intents they
 * start, with the letter travelling in the c1 extra the editors read.
 */
package com.example.ganesha.letterheadmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the manifest's Application and launcher activity, and where the start screen leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Also the README's start command: it says which screen opened. */
    @Test
    public void launcherFromManifestOpensStartScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is read from the package manager and not hard-coded, so a change to the
        // manifest's launcher is what this test catches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Opened " + activity.getClass().getSimpleName() + " in " + app.getClass().getSimpleName());
        assertTrue(app instanceof YourApplication);
        assertTrue(activity instanceof MainActivity);
    }

    @Test
    public void designButtonsOpenTheirEditorWithTheLetter() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.letter)).setText("Dear Sir,");
        int[] buttons = {R.id.create1, R.id.create2, R.id.create3, R.id.create4};
        Class<?>[] editors = {Create1.class, Create2.class, Create3.class, Create4.class};
        for (int i = 0; i < 4; i++) {
            // MainActivity reads the text at the moment of each tap, so all four editors receive
            // the letter set above.
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(editors[i].getName(), started.getComponent().getClassName());
            assertEquals("Dear Sir,", started.getStringExtra("c1"));
        }
    }

    @Test
    public void savedFilesButtonOpensDownloadpdf() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.saved).performClick();
        assertEquals(Downloadpdf.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
