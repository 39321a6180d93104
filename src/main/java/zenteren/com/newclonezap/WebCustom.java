/*
 * Keeps a static reference to the running Application, which onCreate assigns. Before onCreate,
 * getInstance constructs and keeps a separate plain instance.
 */
package zenteren.com.newclonezap;

import android.app.Application;

public class WebCustom extends Application {

    private static WebCustom instance;

    public WebCustom() {}

    public static WebCustom getInstance() {
        if (instance == null) {
            instance = new WebCustom();
        }
        return instance;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
