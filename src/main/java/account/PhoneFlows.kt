/*
 * Runs the bound-phone SMS and check requests in the fragment's view lifecycle scope, and turns
 * each HttpResult into a UserState on the shared user flow. Both success and failure emit, so a
 * collector gets one state per request. The exception is when the view is destroyed first, which
 * cancels the coroutine and emits nothing.
 */
package account

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import api.apiService
import com.brirarix.network.core.HttpResult
import events.AccountFlows
import kotlinx.coroutines.launch

/** The bound phone's SMS code and change ticket, through the backend; results go to [AccountFlows.UserFlows]. */
internal object PhoneFlows {
    /**
     * A getter, so the shared flow is looked up on each use rather than captured once.
     */
    private val state get() = AccountFlows.UserFlows.state

    fun sendCode(fragment: Fragment, phone: String) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Sending the code needs no user id; only the check below ties the request to an
            // account.
            when (val result = ApiServiceProvider.service().sendSmsCode(phone)) {
                is HttpResult.Success -> state.emit(AccountFlows.UserState.CodeSent(phone))
                is HttpResult.Failure -> state.emit(AccountFlows.UserState.Failed(result.message))
            }
        }
    }

    fun checkTicket(fragment: Fragment, phone: String, code: String) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The check carries the current account's user id, which is empty when there is no
            // account at all.
            when (val result = apiService.checkPhone(AccountManager.instance.getUserId(), phone, code)) {
                is HttpResult.Success -> state.emit(AccountFlows.UserState.PhoneChecked(phone, result.data))
                is HttpResult.Failure -> state.emit(AccountFlows.UserState.Failed(result.message))
            }
        }
    }
}
