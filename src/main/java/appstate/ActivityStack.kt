/*
 * A shared mutable list; the current activity is its last element, or null when empty.
 */
package appstate

import android.app.Activity

/**
 * The app's live activities, oldest first; ActivityTracker keeps it.
 */
object ActivityStack {
    val activities = mutableListOf<Activity>()

    val currentActivity: Activity?
        get() = activities.lastOrNull()
}
