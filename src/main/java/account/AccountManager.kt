/*
 * Keeps one process-wide account holder, reached through instance, getInstance() or get(), which
 * all return the same lazily built object. The signed-in user is decoded from JSON in the
 * key-value store when that object is built. Every later change goes through store, which updates
 * memory and storage together. Sign-in and sign-out notify both the event bus and loginEvents,
 * while updateUser only emits the new bean on userEvents. The companion also forwards the
 * bound-phone code and ticket requests to PhoneFlows.
 */
package account

import androidx.fragment.app.Fragment
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.reader.model.profile.UserAccountBean
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.flow.MutableSharedFlow
import storage.KvStore

/**
 * Holds the current account: the anonymous device account, or the signed-in one. The signed-in
 * user is kept in the key-value store, so it outlives the process; each sign-in and sign-out posts
 * "account_changed" on the event bus and emits on [Events.loginEvents].
 */
class AccountManager private constructor() {
    /**
     * The device account, set only through setAccount; getAccount() returns it only while no user
     * is signed in.
     */
    @Volatile
    private var account: UserAccountBean? = null

    /** The signed-in user, or null while signed out. */
    @Volatile
    var user: UserAccountBean? = KvStore.mmkv.getString(KEY_USER, null)?.let { adapter.fromJson(it) }
        /**
         * Only store assigns this, which keeps the in-memory user and the stored JSON in step.
         */
        private set

    /**
     * Sets the device account with no event and no storage, so it lives only as long as the
     * process.
     */
    fun setAccount(account: UserAccountBean?) {
        this.account = account
    }

    /** The signed-in user, else the device account. */
    fun getAccount(): UserAccountBean? = user ?: account

    /** The current account's user id, or "" when there is none. */
    fun getUserId(): String = getAccount()?.userId.orEmpty()

    /**
     * Returns exactly what getUserId() returns; both names are public.
     */
    fun userId(): String = getUserId()

    /**
     * Signed in means a stored user exists; a device account alone does not count.
     */
    fun isLogin(): Boolean = user != null

    /**
     * Returns exactly what isLogin() returns.
     */
    fun islogin(): Boolean = isLogin()

    /** The signed-in user as last stored. */
    fun getCacheData(): UserAccountBean? = user

    /** The signed-in user. */
    val userAccount: UserAccountBean? get() = user

    /** Stores [bean] as the signed-in user and tells the app. */
    fun signIn(bean: UserAccountBean) {
        // Storing comes first, so listeners that read user on either event already see the new
        // bean.
        store(bean)
        LiveEventBus.get<Any?>("account_changed").post(bean)
        Events.loginEvents.tryEmit(true)
    }

    /**
     * After this, getAccount() falls back to the device account, if one was set.
     */
    fun signOut() {
        store(null)
        LiveEventBus.get<Any?>("account_changed").post(null)
        Events.loginEvents.tryEmit(false)
    }

    /** Replaces the stored user's fields (name, avatar…) after a profile change. */
    fun updateUser(bean: UserAccountBean) {
        // With no signed-in user the update is dropped, so a profile change can never sign someone
        // in and emits nothing.
        if (user == null) return
        store(bean)
        Events.userEvents.tryEmit(bean)
    }

    private fun store(bean: UserAccountBean?) {
        user = bean
        // On sign-out the let yields null, so null is written under the key rather than the key
        // being removed.
        KvStore.mmkv.putString(KEY_USER, bean?.let { adapter.toJson(it) })
    }

    /** Account events: sign-in state (true = signed in) and changes of the signed-in user. */
    object Events {
        /**
         * With no replay, a collector sees only events emitted after it subscribes; the extra
         * buffer of four lets tryEmit succeed while collectors lag.
         */
        val loginEvents = MutableSharedFlow<Boolean>(extraBufferCapacity = 4)
        val userEvents = MutableSharedFlow<UserAccountBean>(extraBufferCapacity = 4)
    }

    companion object {
        private const val KEY_USER = "account_user"
        /**
         * One adapter decodes the stored JSON in the user initializer and encodes it in store, so
         * both sides use the same format.
         */
        private val adapter = MoshiUtils.moshiBuild.adapter(UserAccountBean::class.java)

        /**
         * lazy builds the single instance on first access, thread-safely by default, so the stored
         * user is read once per process.
         */
        private val shared by lazy { AccountManager() }

        val instance: AccountManager
            /**
             * JvmName gives the getter its own JVM name so it does not clash with the static
             * getInstance() below.
             */
            @JvmName("instanceValue") get() = shared

        @JvmStatic
        fun getInstance(): AccountManager = shared

        fun get(): AccountManager = shared

        /** Sends an SMS code to the bound [phone]; the result goes to events.AccountFlows.UserFlows. */
        fun getPersonalPhoneCode(fragment: Fragment, phone: String) = PhoneFlows.sendCode(fragment, phone)

        /** Checks [code] of the bound [phone] for a change ticket; the result goes to events.AccountFlows.UserFlows. */
        fun getPhoneChangeCheckTicket(fragment: Fragment, phone: String, code: String) = PhoneFlows.checkTicket(fragment, phone, code)
    }
}
