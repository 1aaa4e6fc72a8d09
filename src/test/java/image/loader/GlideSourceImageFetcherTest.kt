/*
 * Checks GlideSourceImageFetcher against files served by BackendRule: a cover loads as a bitmap
 * and a missing file as a failure message, each moving the global ImageLoadStats counter by one,
 * and an empty URL gives no callback. Callback results collect in the shared results list, which a
 * test must clear between loads.
 */
package image.loader

import android.graphics.Bitmap
import android.os.Looper
import com.brirarix.reader.BackendRule
import imagerequest.ImageRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stats.ImageLoadStats

@RunWith(RobolectricTestRunner::class)
class GlideSourceImageFetcherTest {
    @get:Rule
    val backend = BackendRule()

    private val results = mutableListOf<Any>()
    private val callback = object : ImageRequest.Callback {
        override fun onSuccess(bitmap: Bitmap) { results += bitmap }
        override fun onFailure(message: String) { results += message }
    }

    /** Loads [url] and waits (up to 10 s) for a callback; empty when none came. */
    private fun load(url: String): List<Any> {
        GlideSourceImageFetcher().load(ImageRequest(RuntimeEnvironment.getApplication(), url), callback)
        // Up to 200 rounds of idle plus a 50 ms sleep, about 10 s; an empty URL returns after the
        // first idle without waiting.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty() || url.isEmpty()) return results
            Thread.sleep(50)
        }
        return results
    }

    @Test
    fun coverLoadsAsBitmap() {
        // The counters are process-wide, so the test compares against the value read before the
        // load.
        val succeeded = ImageLoadStats.succeeded.get()
        val bitmap = load(backend.url("covers/1001.png")).single() as Bitmap
        assertEquals(60, bitmap.width)
        assertEquals(succeeded + 1, ImageLoadStats.succeeded.get())
    }

    @Test
    fun missingCoverFailsAndEmptyUrlGivesNoCallback() {
        val failed = ImageLoadStats.failed.get()
        assertTrue(load(backend.url("covers/none.png")).single() is String)
        assertEquals(failed + 1, ImageLoadStats.failed.get())
        results.clear()
        assertEquals(emptyList<Any>(), load(""))
    }
}
