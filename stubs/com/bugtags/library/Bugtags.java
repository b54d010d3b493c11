/* Stand-in for the Bugtags bug-report SDK: there is no report service here, so start() only logs. */
package com.bugtags.library;

import android.app.Application;
import android.util.Log;

public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent) {
        Log.i("Bugtags", "start " + application.getPackageName() + " event " + invocationEvent);
    }
}
