/*
 * Tells foreground from background by counting started minus stopped activities, and records the
 * moment the count drops to zero. When the first activity starts again, the length of that gap
 * decides whether the warm-start splash opens over it. Neither a cold start nor a returning splash
 * screen triggers it. The companion holds an instance slot.
 */
package appstate

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.brirarix.reader.ad.HotStartActivity
import com.brirarix.reader.welcome.WelcomeActivity

/**
 * Follows whether the app is in the foreground, by counting started activities. Back from the
 * background after HOT_START_AFTER_MS or more, it shows the warm-start splash (HotStartActivity).
 */
class AppStateMonitor : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0

    /** elapsedRealtime when the last started activity stopped; 0 before the app first went back. */
    private var backgroundSince = 0L

    val isForeground: Boolean
        get() = startedCount > 0

    override fun onActivityStarted(activity: Activity) {
        // The splash opens only for the first start after a full stop, never at cold start while
        // backgroundSince is still 0. E.g. stopped at 100000 ms and started at 131000 ms gives
        // 31000 ≥ 30000, so it opens.
        if (startedCount == 0 && backgroundSince > 0 && activity !is WelcomeActivity && activity !is HotStartActivity &&
            SystemClock.elapsedRealtime() - backgroundSince >= HOT_START_AFTER_MS
        ) {
            activity.startActivity(Intent(activity, HotStartActivity::class.java))
        }
        // The count is raised after the check, so the check sees 0 only for the first activity
        // back.
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Android starts the next activity before stopping the old one, so in-app navigation keeps
        // the count above zero.
        startedCount--
        if (startedCount == 0) backgroundSince = SystemClock.elapsedRealtime()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        var instance: AppStateMonitor? = null

        /** Time in the background before a return shows the warm-start splash. */
        const val HOT_START_AFTER_MS = 30_000L
    }
}
