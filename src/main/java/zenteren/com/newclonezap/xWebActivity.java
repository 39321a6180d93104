/*
 * Shows the same url resource as MainActivity, but in an XWalkView; passing null content makes
 * load fetch the URL itself. The menu's backup copies this engine's own data folder via
 * backupXWalkCore, and the lifecycle callbacks pass pause, resume and destroy on to the view.
 */
package zenteren.com.newclonezap;

import android.os.Bundle;

import com.breakdev.zapclone.R;

import org.xwalk.core.XWalkView;

public class xWebActivity extends WebMenuActivity
{
    XWalkView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new XWalkView(this);
        setContentView(webView);
        webView.load(getResources().getString(R.string.url), null);
    }

    @Override
    void backup() {
        new BackupManager().backupXWalkCore(this);
    }

    /**
     * Stops the view's JavaScript timers and hides it while the screen is not in front; onResume
     * undoes both in the same order.
     */
    protected void onPause() {
        super.onPause();
        webView.pauseTimers();
        webView.onHide();
    }

    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onShow();
    }

    /**
     * Destroys the view after the activity's own teardown; the view must not be used afterwards.
     */
    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }
}
