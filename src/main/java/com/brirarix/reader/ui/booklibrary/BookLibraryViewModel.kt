/*
 * Holds one rendezvous channel, where each send suspends until a receiver takes the event.
 */
package com.brirarix.reader.ui.booklibrary

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel

class BookLibraryViewModel : ViewModel() {

    val eventChannel = Channel<Any>(Channel.RENDEZVOUS)
}
