/*
 * Reads the user id afresh on every change, so the ad SDK gets the signed-in id, the device id, or
 * an empty string.
 */
package ads

import account.AccountManager
import androidx.lifecycle.Observer
import com.brirarix.ad.sdk.KMAdConfig

/**
 * Gives the ad SDK the new user id when the account changes.
 */
class AccountChangeObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {
        KMAdConfig.setUser_id(AccountManager.getInstance().userId())
    }
}
