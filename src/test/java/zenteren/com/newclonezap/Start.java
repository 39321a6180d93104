/*
 * Launches the activity the manifest lists as the launcher entry, runs ten seconds of main-looper
 * time with AsyncTasks inline, then prints the visible texts of the screen and of every dialog
 * still showing. Its texts() helper is also what AppTest uses to compare screens and dialogs by
 * their text.
 */
package zenteren.com.newclonezap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app in its host, Robolectric, and prints what the screen shows after the splash delay. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launcher Intent from the package manager means the run follows whatever the
        // manifest names as the start screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Ten seconds of looper time runs every task posted with a shorter delay before anything
        // is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs that have been shown and then dismissed are skipped.
            if (dialog.isShowing()) {
                System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
            }
        }
    }

    /** The texts of the visible text views (buttons included) under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and all its ancestors to be visible, so text inside hidden
        // parents is skipped; empty text views are skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first, so texts come out in layout order, e.g. a dialog's title, message, then its
        // buttons.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
