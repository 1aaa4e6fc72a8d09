/*
 * Checks that the ad SDK runs its initialisation only once per process. The first init reports one
 * success, marks the SDK as initialised, stores the given config and sets up the web cache and the
 * remote config. A second init with a new config changes nothing. Reading the config before init
 * gives null, or throws while debug mode is on.
 */
package ad.init

import android.app.Application
import config.AdSdkConfig
import core.InitState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import orange.OrangeManager
import plugin.HaPlugin
import webcache.WebCacheManager

@RunWith(RobolectricTestRunner::class)
class AdSdkInitTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // These are process-wide singletons, so each case starts from a fresh, uninitialised
        // state.
        AdSdkManager.initialized = false
        AdSdkManager.sdkHolder = null
        AdSdkManager.debugMode = false
        InitState.Holder.INSTANCE.hasInit = false
    }

    @Test
    fun initRunsOncePerProcess() {
        val config = AdSdkConfig(AdSdkConfig.Builder())
        var successes = 0
        AdSdkManager.init(app, config, HaPlugin()) { successes++ }

        assertEquals(1, successes)
        assertTrue(InitState.Holder.INSTANCE.hasInit)
        assertSame(config, AdSdkManager.getConfig())
        val cache = WebCacheManager.getInstance().config
        // A 50 MB limit, that is 52,428,800 bytes.
        assertEquals(50L * 1024 * 1024, cache.maxSize)
        assertTrue("json" in cache.filter.extensions)
        // no remote config (the request fails at once): the default one is in place
        assertNotNull(OrangeManager.getInstance().config)

        // A second call with a new config neither fires the callback again nor replaces the first
        // config.
        AdSdkManager.init(app, AdSdkConfig(AdSdkConfig.Builder()), HaPlugin()) { successes++ }
        assertEquals(1, successes)
        assertSame(config, AdSdkManager.getConfig())
    }

    @Test
    fun configBeforeInitIsNullOrThrowsInDebug() {
        assertNull(AdSdkManager.getConfig())
        // Only with debugMode on does reading the config before init throw instead of returning
        // null.
        AdSdkManager.debugMode = true
        try {
            AdSdkManager.getConfig()
            fail()
        } catch (e: RuntimeException) {
            assertEquals("TanxSdk Not initialized", e.message)
        }
    }
}
