/*
 * Gives MainActivity and xWebActivity the same options menu from R.menu.web: the backup item calls
 * the subclass's backup(), and every other item goes to the default handling.
 */
package zenteren.com.newclonezap;

import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.breakdev.zapclone.R;

/** A web screen with the options menu whose item backs up the screen's web engine data. */
public abstract class WebMenuActivity extends AppCompatActivity
{
    /**
     * Package-private; runs on the main thread straight from the menu click, so any slow copy has
     * to be moved off it by the implementation.
     */
    abstract void backup();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.backup) {
            backup();
            // True marks the item as handled, so the base class never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
