package zenteren.com.newclonezap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.breakdev.zapclone.R;

import org.xwalk.core.XWalkView;

public class xWebActivity extends AppCompatActivity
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.backup) {
            new BackupManager().backupXWalkCore(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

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

    protected void onDestroy() {
        super.onDestroy();
        webView.onDestroy();
    }
}
