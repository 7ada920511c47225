/*
 * Stand-in for LitePal, which no registry here serves: a small working replacement on Android's
 * own SQLite, with only the members this app calls. This class keeps the application context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
