// Stand-in for an outside dialog library (not served here): a plain platform Dialog with a coloured
// top (icon and title), a message and buttons stacked vertically; each button runs its listener
// and closes the dialog.
package com.c.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Calls chain on one builder, and views are appended in call order, so i only tints buttons added
 * after it, because each button reads the colour when it is created. The orientation argument is
 * not read, and b() shows the dialog and returns it.
 */
public class c {

    public enum a_2 { VERTICAL }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout layout;
    private final TextView title;
    private int buttonColor = Color.DKGRAY;

    public c(Context context, a_2 orientation) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = text();
        title.setTextColor(Color.WHITE);
        layout.addView(title);
        dialog.setContentView(layout);
    }

    private TextView text() {
        TextView view = new TextView(context);
        view.setPadding(32, 32, 32, 32);
        return view;
    }

    public c d(int colorRes) {
        title.setBackgroundColor(context.getResources().getColor(colorRes));
        return this;
    }

    public c i(int colorRes) {
        buttonColor = context.getResources().getColor(colorRes);
        return this;
    }

    public c b(int iconRes) {
        title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return this;
    }

    public c b(String text) {
        title.setText(text);
        return this;
    }

    public c a(int messageRes) {
        TextView message = text();
        message.setText(messageRes);
        layout.addView(message);
        return this;
    }

    public c a(int textRes, View.OnClickListener listener) {
        return button(textRes, listener);
    }

    public c b(int textRes, View.OnClickListener listener) {
        return button(textRes, listener);
    }

    private c button(int textRes, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(textRes);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(buttonColor);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        layout.addView(button);
        return this;
    }

    public Dialog b() {
        dialog.show();
        return dialog;
    }
}
