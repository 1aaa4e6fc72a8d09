/*
 * Runs as a launch block. It checks the agreement tick, calls phoneLogin with the typed code, and
 * reports the outcome on AppEventBus as a LoginResult.
 */
package login

import account.AccountManager
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import event.AppEventBus
import kotlinx.coroutines.CoroutineScope

/**
 * Signs in with [phone] and the code typed in [component]'s form. Without the agreement tick the
 * private-rule dialog opens instead. The outcome goes on the app event bus; a success first stores
 * the account.
 */
class PhoneLoginBlock(
    private val phone: String,
    private val component: LoginLayoutComponent,
    private val extra: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Checked before any request, so nothing is sent while the agreement is unticked.
        if (!component.isAgreed()) {
            component.listener?.onPrivateRuleClick()
            return
        }
        // Only Success and Failure are handled.
        when (val result = ApiServiceProvider.service().phoneLogin(phone, component.code())) {
            is HttpResult.Success -> {
                // The account is stored before the post, so listeners that read it on the event
                // see the new account.
                AccountManager.instance.signIn(result.data)
                AppEventBus.shared.post(LoginResult(true))
            }
            is HttpResult.Failure -> AppEventBus.shared.post(LoginResult(false, result.message))
        }
    }
}
