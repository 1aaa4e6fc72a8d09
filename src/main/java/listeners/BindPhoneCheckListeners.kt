package listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.navigation.fragment.findNavController
import com.brirarix.qushu.R
import com.brirarix.reader.ui.setting.BindPhoneChangeCheckFragment
import events.HaPlugin
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtil
import views.countdown

/** Enables the check button as the code is typed. */
class PhoneTextWatcher(private val fragment: BindPhoneChangeCheckFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = fragment.updateConfirmButton()
}

/**
 * The verify page's side of the phone flow: a sent code starts a 60 s countdown on the get-code
 * view, a checked code opens binding the new phone, a failure shows its message.
 */
class CodeObserver(private val fragment: BindPhoneChangeCheckFragment) : FlowCollector<HaPlugin.UserState> {
    override suspend fun emit(value: HaPlugin.UserState) {
        when (value) {
            is HaPlugin.UserState.CodeSent -> startCountdown()
            is HaPlugin.UserState.PhoneChecked -> fragment.findNavController().navigate(R.id.bindPhoneFragment)
            is HaPlugin.UserState.Failed -> ToastUtil.show(value.message)
            else -> {}
        }
    }

    private fun startCountdown() {
        fragment.job?.cancel()
        fragment.job = fragment.binding.getCodeView.countdown(fragment.viewLifecycleOwner)
    }
}
