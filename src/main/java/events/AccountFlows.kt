/*
 * Carries account-flow steps and session changes to the pages that show the account, such as the
 * account-safety observers and the phone-check listener.
 */
package events

import kotlinx.coroutines.flow.MutableSharedFlow

/** The account flows' events, for the pages that show the account. */
object AccountFlows {
    /** A step of an account flow. */
    sealed interface UserState {
        /** An SMS code went to [phone]. */
        data class CodeSent(val phone: String) : UserState

        /** The code of the bound [phone] checked out; [ticket] allows changing it. */
        data class PhoneChecked(val phone: String, val ticket: String) : UserState

        /** A new [phone] is bound. */
        data class PhoneBound(val phone: String) : UserState

        /** The account changed (signed in, out, or destroyed). */
        data object AccountChanged : UserState

        /** A step failed with the backend's [message]. */
        data class Failed(val message: String) : UserState
    }

    object UserFlows {
        /**
         * With no replay, only collectors active at emission see a step. Up to eight unread steps
         * are buffered before tryEmit fails.
         */
        val state = MutableSharedFlow<UserState>(extraBufferCapacity = 8)
    }

    /** Session events: a third-party account was bound or unbound (the platform's name). */
    object SessionFlows {
        /**
         * Buffers like state: eight slots and no replay.
         */
        val events = MutableSharedFlow<String>(extraBufferCapacity = 8)
    }
}
