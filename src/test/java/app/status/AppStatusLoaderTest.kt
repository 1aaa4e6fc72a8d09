/*
 * Checks that AppStatusLoader reads a Java-serialized array from a private app file and passes it
 * to the StatusHolder callback. load runs the loader on the calling thread and returns the
 * callback object it produced; store writes the file the loader reads.
 */
package app.status

import android.content.Context
import java.io.ObjectOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStatusLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun load(): StatusReadCallback {
        var loaded: StatusReadCallback? = null
        AppStatusLoader(StatusHolder(app) { loaded = it }).run()
        // The !! fails the test if run() returned without calling back.
        return loaded!!
    }

    private fun store(value: Any) = ObjectOutputStream(app.openFileOutput("aliha-appstatus1010.adt", Context.MODE_PRIVATE))
        .use { it.writeObject(value) }

    @Test
    fun storedStatusesReachTheHolder() {
        store(arrayOf(3L, 5L))
        assertEquals(listOf(3L, 5L), load().holder.statusList)
    }

    @Test
    fun missingEmptyOrWrongFileStillCallsBackWithoutList() {
        assertNull(load().holder.statusList)
        store(emptyArray<Long>())
        assertNull(load().holder.statusList)
        store(arrayOf("3"))
        assertNull(load().holder.statusList)
    }
}
