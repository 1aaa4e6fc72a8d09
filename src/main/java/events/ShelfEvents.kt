/*
 * Unit flows that tell the shelf to reload.
 */
package events

import kotlinx.coroutines.flow.MutableSharedFlow

/** In-app shelf events; the shelf page reloads on each. */
object ShelfEvents {
    /**
     * Each flow has one buffer slot and no replay, so a signal sent while nobody collects is lost.
     */
    object Flows {
        /** The whole shelf should be read again. */
        val shelfRefreshFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

        /** A book was put on or taken off the shelf. */
        val shelfUpdateFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    }
}
