/*
 * Registers the account through the API with the common params, stores the returned account on
 * success, logs either outcome, then tells the activity the account is ready.
 */
package app.welcome

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.welcome.WelcomeActivity

import account.AccountManager

import api.ApiServiceProvider

import logging.Logger

import params.CommonParams

class WelcomeUserAccountRegister(private val activity: WelcomeActivity) {

    suspend fun register() {
        val result = ApiServiceProvider.service().register(CommonParams.map)
        when (result) {
            is HttpResult.Success<*> -> {
                // A null data value is passed on as a null account.
                AccountManager.getInstance().setAccount(result.data as UserAccountBean?)
                Logger.log(
                    "Welcome",
                    "Register success : " + AccountManager.getInstance().getAccount()
                )
            }
            is HttpResult.Failure -> {
                // On failure nothing is stored, so the log shows whatever account AccountManager
                // already held, if any.
                Logger.log(
                    "Welcome",
                    "Register failed : " + AccountManager.getInstance().getAccount()
                )
            }
        }
        // onAccountReady runs after both success and failure, so the activity carries on even when
        // no new account was stored.
        activity.onAccountReady()
    }
}
