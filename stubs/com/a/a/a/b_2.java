// Stand-in for an outside library's app-wide flag store (not served here): flags kept in the
// application's SharedPreferences; b_2.a(Application) sets it up, b_2.a() returns it.
package com.a.a.a;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {
    private static b_2 instance;
    private final SharedPreferences prefs;

    private b_2(Application application) {
        prefs = application.getSharedPreferences("b_2", Context.MODE_PRIVATE);
    }

    public static void a(Application application) {
        instance = new b_2(application);
    }

    public static b_2 a() {
        return instance;
    }

    public void a(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean a(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean b(String key) {
        return a(key);
    }
}
