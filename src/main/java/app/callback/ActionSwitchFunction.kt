/*
 * Routes one incoming argument to a screen action picked by the integer kind fixed at
 * construction. Each branch casts target, and usually arg, to the type that branch expects, so a
 * wrong pairing throws ClassCastException at invoke time. Most branches return Unit after their
 * side effects, while kind 5 passes back whatever WebTabFragment.handleTaskEvent returns. Any kind
 * outside 0 to 5 falls to the else branch, which writes arg into a MutableState.
 */
package app.callback

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import book.BookRecord
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundOnlinePageFragment
import com.brirarix.reader.ui.web.WebTabFragment
import origin.ReadOriginSource
import dialog.DialogDismisser
import kotlinx.coroutines.launch
import login.PhoneLoginBlock
import launcher.ReadOriginLauncher
import storage.KvStore as KVStore
import ttsplayer.SpeakerSwitcher
import ttsplayer.TtsManager
import ttsvoice.Speaker
import ttsvoice.SpeakerChange
import webevent.WebTaskEvent

/**
 * Single-argument callback shared by several screens; [kind] selects which action runs on [target].
 */
class ActionSwitchFunction(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * Needed for the generic cast to MutableState<Any?> in the else branch, which cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val activity = target as BookReaderActivity
                activity.binding.readerView.redraw()
                return Unit
            }
            1 -> {
                val fragment = target as FullLeaderboardPageFragment
                val model = arg as BookLibraryChildModel
                ReadOriginLauncher.launch(fragment.requireActivity(), model.toBook(), ReadOriginSource.BOOK_RANK_LANDING_PAGE)
                return Unit
            }
            2 -> {
                val component = target as LoginLayoutComponent
                // An empty phone number ends the action here, before any focus change or login
                // coroutine starts.
                if (component.phoneNumber().isEmpty()) {
                    return Unit
                }
                // The double-bang throws if the component's view binding is null when the callback
                // fires.
                component.viewBinding!!.codeEditView.requestFocus()
                val phone = component.phoneNumber()
                // The login block runs in the owner's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                component.lifecycleOwner.lifecycleScope.launch(
                    block = PhoneLoginBlock(phone, component, null)
                )
                return Unit
            }
            3 -> {
                val fragment = target as ProfileFragment
                ReadOriginLauncher.launch(fragment.requireActivity(), arg as BookRecord, ReadOriginSource.BOOK_HISTORY)
                return Unit
            }
            4 -> {
                val fragment = target as TTSSoundOnlinePageFragment
                val speaker = arg as Speaker
                val adapter = fragment.adapter
                adapter.selectedSpeaker = speaker
                // A full rebind lets every row redraw against the new selectedSpeaker, including
                // the row that was previously selected.
                adapter.notifyDataSetChanged()
                DialogDismisser.dismiss(fragment.requireParentFragment().parentFragmentManager)
                val speakerId = speaker.id
                // The choice is persisted under the key "tts_speaker" before the player is
                // switched to the same id.
                KVStore.mmkv.putInt("tts_speaker", speakerId)
                SpeakerSwitcher.switchTo(speakerId)
                // Listeners hear of the speaker change before the setting event fires and before
                // playback resumes.
                for (listener in TtsManager.listeners) {
                    listener.onChanged(SpeakerChange.SPEAKER)
                }
                TtsManager.onSettingChanged("speaker")
                // currentState is restored from savedState first, so resumeFrom continues from the
                // saved state.
                TtsManager.currentState = TtsManager.savedState
                TtsManager.resumeFrom(TtsManager.currentState)
                return Unit
            }
            5 -> return WebTabFragment.handleTaskEvent(target as WebTabFragment, arg as WebTaskEvent)
            else -> {
                val selectedPayType = target as MutableState<Any?>
                selectedPayType.value = arg
                return Unit
            }
        }
    }
}
