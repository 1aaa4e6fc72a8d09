/*
 * Runs as a suspend block: gets the signed-in user, fetches their preference tags and fills the
 * fragment's lists. Only then does it hand the lists to the adapters and refresh the counts.
 */
package preference

import account.AccountManager
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the reading-preference tags and the signed-in user's choice into [fragment]'s grids;
 * a failed load leaves them empty.
 */
class PreferenceLoader(private val fragment: PreferenceSettingDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no signed-in user, or when the request fails, it returns before touching the
        // fragment.
        val user = AccountManager.instance.user ?: return
        val result = ApiServiceProvider.service().getPreferenceTags(user.userId)
        if (result !is HttpResult.Success) return
        val tags = result.data
        fragment.maleItems.addAll(tags.male)
        fragment.femaleItems.addAll(tags.female)
        // Selected tags are picked from each side by id, so a selected id found in neither list is
        // dropped.
        fragment.leftSelected.addAll(tags.male.filter { it.id in tags.selected })
        fragment.rightSelected.addAll(tags.female.filter { it.id in tags.selected })
        fragment.getTagAdapter().setItems(fragment.maleItems)
        fragment.getGenderAdapter().setItems(fragment.femaleItems)
        fragment.updateCounts()
    }
}
