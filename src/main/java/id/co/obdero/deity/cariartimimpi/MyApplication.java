/*
 * Stores itself in a static field in onCreate so any code can reach it through getInstance.
 * Analytics events go through a single Google Analytics tracker, made on first use.
 */
package id.co.obdero.deity.cariartimimpi;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application object named by the manifest; sends the analytics events of the whole app.
 */
public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static MyApplication instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Synchronized so that two threads tracking at once still create only one tracker.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        return tracker;
    }

    public void trackEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
