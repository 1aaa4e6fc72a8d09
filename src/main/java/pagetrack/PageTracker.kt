/*
 * Registered as activity lifecycle callbacks, it writes a debug line with the activity's simple
 * class name on each resume; every other callback is left empty.
 */
package pagetrack

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.Logger

/**
 * Logs each page (activity) as it comes to the front.
 */
class PageTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        // A resume fires again on each return to a page, so one page may be logged many times.
        Logger.d("PageTracker", "page:" + activity.javaClass.simpleName)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
