/*
 * Shows the terms resource as plain text inside a ScrollView, so text longer than the screen can
 * be scrolled; AppTest reaches it through the splash terms dialog's Read terms button.
 */
package zenteren.com.newclonezap;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.breakdev.zapclone.R;

public class PoliceActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView terms = new TextView(this);
        // Padding is in raw pixels, not dp, so it looks smaller on dense screens.
        terms.setPadding(32, 32, 32, 32);
        terms.setText(R.string.terms);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(terms);
        setContentView(scrollView);
    }
}
