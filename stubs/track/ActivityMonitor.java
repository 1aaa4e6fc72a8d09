// Stand-in for the ad SDK's activity monitor; its lifecycle callbacks do nothing.
package track;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityMonitor {
    public static volatile ActivityMonitor instance;

    public ActivityMonitor() {
    }

    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
