package account

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import api.ApiServiceProvider
import api.apiService
import com.brirarix.network.core.HttpResult
import events.HaPlugin
import kotlinx.coroutines.launch

/** The bound phone's SMS code and change ticket, through the backend; results go to [HaPlugin.UserFlows]. */
internal object PhoneFlows {
    private val state get() = HaPlugin.UserFlows.state

    fun sendCode(fragment: Fragment, phone: String) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            when (val result = ApiServiceProvider.service().sendSmsCode(phone)) {
                is HttpResult.Success -> state.emit(HaPlugin.UserState.CodeSent(phone))
                is HttpResult.Failure -> state.emit(HaPlugin.UserState.Failed(result.message))
            }
        }
    }

    fun checkTicket(fragment: Fragment, phone: String, code: String) {
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            when (val result = apiService.checkPhone(AccountManager.instance.getUserId(), phone, code)) {
                is HttpResult.Success -> state.emit(HaPlugin.UserState.PhoneChecked(phone, result.data))
                is HttpResult.Failure -> state.emit(HaPlugin.UserState.Failed(result.message))
            }
        }
    }
}
