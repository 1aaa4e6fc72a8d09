/*
 * Returns the shared no-op listener for every call, so no per-call object is created.
 */
package com.brirarix.network.download

import okhttp3.Call
import okhttp3.EventListener

/**
 * The download client's event listener factory: one listener per call, which listens to nothing.
 */
class EmptyEventListenerFactory : EventListener.Factory {
    override fun create(call: Call): EventListener = EventListener.NONE
}
