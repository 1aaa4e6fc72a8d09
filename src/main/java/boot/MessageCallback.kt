/*
 * Consumes only what 10000 and returns true for it. Every other message returns false, so the
 * Handler's own handleMessage still receives it.
 */
package boot

import android.os.Handler
import android.os.Message
import ads.AdSdkManager
import com.brirarix.reader.KMApplication

/**
 * Handles KMApplication's main-looper messages: 10000 is the delayed ad SDK init, with the
 * caller's "where" label in obj.
 */
class MessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 10000) {
            AdSdkManager.init(KMApplication.instance(), msg.obj as String)
            return true
        }
        return false
    }
}
