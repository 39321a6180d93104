/*
 * Copies the app's private WebView and XWalk data directories into a ZAPCLONE folder on external
 * storage, and formats the device make and SDK level as text. Each backup method starts its own
 * AsyncTask. The task shows a toast, creates the destination folders and copies the tree
 * recursively on the worker thread. It then shows a success or failure toast chosen by its own
 * failed flag. The caller must pass a Context that can show toasts.
 */
package zenteren.com.newclonezap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.breakdev.zapclone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackupManager {

    private int retryCount = 1;
    private String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public BackupManager(){

    }

    /**
     * If the model already begins with the manufacturer, only the capitalized model is returned.
     * Otherwise the capitalized manufacturer is joined to the raw model. The check is
     * case-sensitive, so manufacturer "samsung" with model "SM-G950F" gives "Samsung SM-G950F".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer))
        {
            return capitalizeWords(model);
        }
        else
        {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and the first letter after any whitespace, and
     * leaves every other character as it is. Null or empty input is returned unchanged. capNext
     * stays true across non-letters until a letter arrives, so "1st gen" becomes "1St Gen". A
     * hyphen does not reset it, so "lg-h870" becomes "Lg-h870".
     */
    private static String capitalizeWords(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            return s;
        }
        char[] arr = s.toCharArray();
        String capitalizeWords = "";
        boolean capNext = true;
        for (char c : arr)
        {
            if (capNext && Character.isLetter(c))
            {
                capitalizeWords += Character.toUpperCase(c);
                capNext = false;
                // Skips the append at the bottom so the uppercased letter is not added a second
                // time.
                continue;
            }
            else if (Character.isWhitespace(c))
            {
                capNext = true;
            }
            capitalizeWords += c;
        }
        return capitalizeWords;
    }

    /**
     * For example, SDK_INT 28 with release "9" gives "Android SDK: 28 (9)".
     */
    public String getSdkVersion() {
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
    }


    /**
     * Walks the source tree depth-first, making each missing destination directory and copying
     * each file byte for byte over any existing file. The first IOException ends the whole walk
     * and can leave a partial copy behind.
     */
    private void copyRecursive(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists()) {
                dest.mkdirs();
            }

            String[] children = src.list();

            for (int index = 0; index < children.length; index++) {
                File sChild = new File(src, children[index]);
                File dChild = new File(dest, children[index]);
                copyRecursive(sChild, dChild);
            }

        } else {
            FileInputStream in = new FileInputStream(src);
            try {
                FileOutputStream out = new FileOutputStream(dest);
                try {
                    // Copy the bits from instream to outstream
                    byte[] buf = new byte[1024];

                    int len;

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The nested finally blocks close the output before the input, and they run
                    // even when the copy throws.
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * mkdir creates only one level, so ZAPCLONE must be created before its two subfolders, which
     * this line order ensures.
     */
    private void createFolders(){
        File backupFolder = new File(Environment.getExternalStorageDirectory() + "/ZAPCLONE/");
        File backupWebViewFolder = new File(Environment.getExternalStorageDirectory() + "/ZAPCLONE/app_webview/");
        File backupXWalkcoreFolder = new File(Environment.getExternalStorageDirectory() + "/ZAPCLONE/app_xwalkcore/");

        if(!backupFolder.exists()){backupFolder.mkdir();}
        if(!backupWebViewFolder.exists()){backupWebViewFolder.mkdir();}
        if(!backupXWalkcoreFolder.exists()){backupXWalkcoreFolder.mkdir();}
    }

    @SuppressLint("StaticFieldLeak")
    public void backupWebView(final Context context){
        final File sdcardFolder = Environment.getExternalStorageDirectory();
        File dataFolder = Environment.getDataDirectory();

        final File srcFile = new File(dataFolder, "/data/com.breakdev.zapclone/app_webview/");
        final File dstFile = new File(sdcardFolder, "/ZAPCLONE/app_webview/");

        new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPreExecute() {
                Toast.makeText(context, context.getResources().getString(R.string.execute_backup), Toast.LENGTH_LONG).show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                return runBackup(params);
            }

            // AsyncTask runs onPostExecute after doInBackground returns, so the flag read there
            // holds the copy's outcome.
            private boolean failed;

            protected Void runBackup(Void... params){
                createFolders();
                try {
                    copyRecursive(srcFile, dstFile);
                } catch (IOException e) {
                    // The failure reaches the user only through the toast chosen in
                    // onBackupFinished.
                    e.printStackTrace();
                    failed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onBackupFinished(aVoid);
            }

            protected void onBackupFinished(Void aVoid){
                super.onPostExecute(aVoid);
                Toast.makeText(context, context.getResources().getString(failed ? R.string.fail_backup : R.string.sucess_backup), Toast.LENGTH_LONG).show();
            }

        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void backupXWalkCore(final Context context){
        final File sdcardFolder = Environment.getExternalStorageDirectory();
        File dataFolder = Environment.getDataDirectory();

        final File srcFile = new File(dataFolder, "/data/com.breakdev.zapclone/app_xwalkcore/");
        final File dstFile = new File(sdcardFolder, "/ZAPCLONE/app_xwalkcore/");

        new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPreExecute() {
                Toast.makeText(context, context.getResources().getString(R.string.execute_backup), Toast.LENGTH_LONG).show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                return runBackup(params);
            }

            private boolean failed;

            protected Void runBackup(Void... params){
                createFolders();
                try {
                    copyRecursive(srcFile, dstFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    failed = true;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onBackupFinished(aVoid);
            }

            protected void onBackupFinished(Void aVoid){
                super.onPostExecute(aVoid);
                Toast.makeText(context, context.getResources().getString(failed ? R.string.fail_backup : R.string.sucess_backup), Toast.LENGTH_LONG).show();
            }

        }.execute();
    }


}
