/*
 * Application lifecycle callbacks that keep ActivityStack.activities in step with the live
 * activities: an activity is added on create and removed on destroy, and other events are ignored.
 * This only takes effect once the callbacks are registered with the Application.
 */
package tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appstate.ActivityStack

/**
 * Keeps ActivityStack: an activity joins when created and leaves when destroyed.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A recreated activity is a new instance, and the old instance is removed by its own
        // destroy callback.
        ActivityStack.activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
