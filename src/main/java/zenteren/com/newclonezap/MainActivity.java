/*
 * Shows the page named by the url resource full-screen in a platform WebView with JavaScript on
 * and a ConsoleLogClient as its chrome client; the inherited menu's backup item hands the copy to
 * BackupManager.backupWebView.
 */
package zenteren.com.newclonezap;

import android.os.Bundle;
import android.webkit.WebView;

import com.breakdev.zapclone.R;

public class MainActivity extends WebMenuActivity
{
    /**
     * Package-visible so AppTest can read the URL this view last loaded.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ConsoleLogClient());
        setContentView(webView);
        webView.loadUrl(getResources().getString(R.string.url));
    }

    @Override
    void backup() {
        new BackupManager().backupWebView(this);
    }
}
