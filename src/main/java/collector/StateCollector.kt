/*
 * Ignores every value that is not a LoginResult. On success it asks the login layout's listener to
 * finish, which does nothing while no listener is set. On failure it toasts the message.
 */
package collector

import com.brirarix.reader.ui.login.LoginActivity
import kotlinx.coroutines.flow.FlowCollector
import login.LoginResult
import toast.ToastUtil

/** The login screen's bus collector: a sign-in success finishes the screen, a failure is toasted. */
class StateCollector(private val activity: LoginActivity) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value !is LoginResult) return
        if (value.success) {
            activity.loginLayoutComponent.listener?.onFinishRequested()
        } else {
            ToastUtil.show(value.message)
        }
    }
}
