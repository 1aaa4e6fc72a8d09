package account

import com.brirarix.reader.model.profile.UserAccountBean
import coroutine.AppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.stateIn

/** The signed-in user as a flow. */
object UserSession {
    /** The signed-in user (null while signed out), following sign-in, sign-out and user changes. */
    val userFlow: StateFlow<UserAccountBean?> =
        merge(AccountManager.Events.loginEvents, AccountManager.Events.userEvents)
            .map { AccountManager.instance.user }
            .stateIn(CoroutineScope(AppScope.coroutineContext + Dispatchers.Unconfined), SharingStarted.Eagerly, AccountManager.instance.user)
}
