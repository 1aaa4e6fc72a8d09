package appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows whether the app is in the foreground, by counting started activities.
 */
class AppStateMonitor : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0

    val isForeground: Boolean
        get() = startedCount > 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        var instance: AppStateMonitor? = null
    }
}
