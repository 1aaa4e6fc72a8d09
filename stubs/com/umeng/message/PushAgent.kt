// Stand-in for the Umeng push SDK: there is no push service here, so registration fails.
package com.umeng.message

import android.content.Context
import com.umeng.message.api.UPushRegisterCallback

class PushAgent private constructor() {
    /**
     * onFailure runs inside register itself; real Umeng calls back later.
     */
    fun register(callback: UPushRegisterCallback) = callback.onFailure("-1", "push not available")

    companion object {
        private val instance = PushAgent()

        @JvmStatic
        fun getInstance(context: Context): PushAgent = instance
    }
}
