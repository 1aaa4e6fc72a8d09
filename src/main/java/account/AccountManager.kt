package account

import com.brirarix.reader.model.profile.UserAccountBean

/**
 * Holds the current account: the anonymous device account, or the signed-in one.
 */
class AccountManager private constructor() {
    @Volatile
    private var account: UserAccountBean? = null

    fun setAccount(account: UserAccountBean?) {
        this.account = account
    }

    fun getAccount(): UserAccountBean? = account

    /** The current account's user id, or "" when there is none. */
    fun getUserId(): String = account?.userId.orEmpty()

    fun userId(): String = getUserId()

    companion object {
        private val instance = AccountManager()

        @JvmStatic
        fun getInstance(): AccountManager = instance
    }
}
