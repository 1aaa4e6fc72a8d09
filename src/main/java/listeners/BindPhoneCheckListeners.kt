/*
 * Listeners for the phone-change verify page. The text watcher re-checks the confirm button on
 * every edit. The code observer reacts to the shared account flow: a sent code restarts the
 * countdown stored in the fragment's job, a checked code navigates to the bind-phone page, and a
 * failure shows its message.
 */
package listeners

import android.text.Editable
import android.text.TextWatcher
import androidx.navigation.fragment.findNavController
import com.brirarix.qushu.R
import com.brirarix.reader.ui.setting.BindPhoneChangeCheckFragment
import events.AccountFlows
import kotlinx.coroutines.flow.FlowCollector
import toast.ToastUtil
import views.countdown

/** Enables the check button as the code is typed. */
class PhoneTextWatcher(private val fragment: BindPhoneChangeCheckFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs after every edit, deletions included.
     */
    override fun afterTextChanged(s: Editable?) = fragment.updateConfirmButton()
}

/**
 * The verify page's side of the phone flow: a sent code starts a 60 s countdown on the get-code
 * view, a checked code opens binding the new phone, a failure shows its message.
 */
class CodeObserver(private val fragment: BindPhoneChangeCheckFragment) : FlowCollector<AccountFlows.UserState> {
    override suspend fun emit(value: AccountFlows.UserState) {
        // Only these three steps matter here; a CodeSent for any phone starts the countdown.
        when (value) {
            is AccountFlows.UserState.CodeSent -> startCountdown()
            is AccountFlows.UserState.PhoneChecked -> fragment.findNavController().navigate(R.id.bindPhoneFragment)
            is AccountFlows.UserState.Failed -> ToastUtil.show(value.message)
            else -> {}
        }
    }

    private fun startCountdown() {
        // Cancels the running countdown first, so repeated sends never run two at once.
        fragment.job?.cancel()
        // Tied to the view's lifecycle owner, so the countdown stops with the view.
        fragment.job = fragment.binding.getCodeView.countdown(fragment.viewLifecycleOwner)
    }
}
