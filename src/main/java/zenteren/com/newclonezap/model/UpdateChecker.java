/*
 * Reads a version number published at the update_url resource and, when it is higher than the
 * installed versionCode, offers a dialog that opens this app's store page. checkForUpdate does the
 * HTTP read on an AsyncTask background thread and decides on the main thread in onPostExecute. Any
 * network or parse failure turns into null, which never shows the dialog. The activity given to
 * the constructor is held for the whole request and is used for resources, the package manager and
 * the dialog.
 */
package zenteren.com.newclonezap.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.breakdev.zapclone.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

    private static final String TAG = "UpdateChecker";
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The anonymous task holds this checker and its activity until the request ends; the lint
     * warning about that is silenced.
     */
    @SuppressLint("StaticFieldLeak")
    public void checkForUpdate() {
        // Read on the main thread before the task starts, so the background thread never touches
        // resources.
        final String address = activity.getResources().getString(R.string.update_url);
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                return readPublishedVersion(address);
            }

            @Override
            protected void onPostExecute(Integer published) {
                // The null test comes first so auto-unboxing cannot throw; with installed
                // versionCode 1, published 2 shows the dialog while 1 does not, as AppTest checks.
                // A finishing activity gets no dialog.
                if (published != null && published > installedVersion() && !activity.isFinishing()) {
                    showUpdateDialog();
                } else {
                    Log.i(TAG, "No update shown, published version: " + published);
                }
            }
        }.execute();
    }

    private Integer readPublishedVersion(String address) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // Each wait is capped at 5 seconds, so an unanswering server ends in a timeout caught
            // below instead of a hung task.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                // Only the first line counts: trim drops the trailing newline, so "2\n" reads as
                // 2, and String.valueOf turns a missing line into the text null, which
                // Integer.valueOf rejects like any other non-number.
                return Integer.valueOf(String.valueOf(reader.readLine()).trim());
            } finally {
                // Runs after the reader closes, on success and on failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "Update check failed", e);
            return null;
        }
    }

    private int installedVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unreadable own package counts as the highest possible version, so no published
            // number can beat it and the dialog stays hidden.
            return Integer.MAX_VALUE;
        }
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(activity).setTitle(R.string.update_title).setMessage(R.string.update_message).setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }).show();
    }
}
