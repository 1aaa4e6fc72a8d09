/*
 * Runs the two network steps of account destruction in the view-model scope, so they survive
 * configuration changes and stop when the view model is cleared. Both steps report through one
 * callback convention: null on success, and the failure's message otherwise. Only a successful
 * destruction signs the user out locally and posts the account change, and both happen before the
 * callback runs.
 */
package com.brirarix.reader.ui.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import account.AccountManager
import api.ApiServiceProvider
import api.apiService
import com.brirarix.network.core.HttpResult
import kotlinx.coroutines.launch
import account.AccountEvents

/** Destroying the account: the SMS code to its phone, then the destruction, after which the user is signed out. */
class AccountDestroyViewModel : ViewModel() {
    /** Sends the code to [phone]; [done] gets null on success, else the backend's message. */
    fun sendCode(phone: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            // Any result that is not a Failure counts as success and yields null.
            done((ApiServiceProvider.service().sendSmsCode(phone) as? HttpResult.Failure)?.message)
        }
    }

    /** Destroys the account with the [code] sent to [phone]; [done] as in [sendCode]. */
    fun destroy(phone: String, code: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            val manager = AccountManager.instance
            // The signed-in user's id is sent together with the phone and the code.
            when (val result = apiService.destroyAccount(manager.getUserId(), phone, code)) {
                is HttpResult.Success -> {
                    // Sign-out and the broadcast come before done, so the caller already sees the
                    // signed-out account.
                    manager.signOut()
                    AccountEvents.postChanged()
                    done(null)
                }
                is HttpResult.Failure -> done(result.message)
            }
        }
    }
}
