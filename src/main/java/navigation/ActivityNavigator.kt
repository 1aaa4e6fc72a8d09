/*
 * Starts the container activity with the fragment class name and its arguments as extras;
 * openFragment is the same call made from an activity.
 */
package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Opens a fragment, named by its class, as a page of its own in [FragmentContainerActivity]. */
object ActivityNavigator {

    fun startFragment(context: Context, fragmentClass: String, options: Bundle?, args: Bundle?) {
        val intent = Intent(context, FragmentContainerActivity::class.java)
            .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, fragmentClass)
            .putExtra(FragmentContainerActivity.EXTRA_ARGS, args)
        // Options are merged into the intent's own extras, not nested under a key.
        options?.let { intent.putExtras(it) }
        // Android refuses a start from a non-activity context unless the new-task flag is set.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openFragment(activity: Activity, fragmentClass: String, options: Bundle?, args: Bundle?) =
        startFragment(activity, fragmentClass, options, args)
}
