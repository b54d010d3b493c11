/*
 * Starts the Bugtags reporting library once, when the application process is created.
 */
package com.syvania.ganlu.app;

import android.app.Application;

import com.bugtags.library.Bugtags;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Bugtags
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);

    }
}
