/*
 * Runs the app the way a launcher would, inside Robolectric with native graphics on a 360 by 780
 * dp screen, against the BackendServer from BackendRule. start builds the launcher activity, hands
 * it to follow so activities the app starts on its own take over, replays taps named in the tap
 * system property, and finally measures, lays out and draws the last screen into a bitmap. find
 * and texts only walk views that are shown.
 */
package com.brirarix.reader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command: starts the app from the manifest's launcher intent, follows the
 * activities it starts by itself, then prints the screen it reaches and saves it as a PNG under
 * target/screens/. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class StartApp {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // println returns Unit, so the elvis branch prints and ends the run instead of failing it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: return println("The manifest has no launcher activity.")
        val launcher = try {
            // Loading by name turns a manifest entry without its class into a message rather than
            // a crash.
            Class.forName(launch.component!!.className)
        } catch (e: ClassNotFoundException) {
            return println("The launcher ${launch.component!!.className} is not built yet.")
        }
        @Suppress("UNCHECKED_CAST")
        var screen: ActivityController<out Activity> =
            Robolectric.buildActivity(launcher as Class<Activity>, launch).setup()
        screen = follow(screen)
        // -Dtap=text1,text2 taps the shown views with those texts, in turn, as a person would.
        for (label in System.getProperty("tap").orEmpty().split(',').filter { it.isNotBlank() }) {
            // Splitting an empty property gives one blank entry, which the filter drops, so no tap
            // runs when the property is unset.
            val view = find(screen.get().window.decorView, label)
                ?: return println("No \"$label\" on ${screen.get().javaClass.name}")
            println("Tap: $label")
            // A person's tap lands on the view, or on the row holding it that takes the click.
            generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable }?.performClick() ?: view.performClick()
            // The walk up starts at the view itself, so a clickable label is tapped directly; each
            // tap may start a new activity, hence follow runs again.
            screen = follow(screen)
        }
        val activity = screen.get()
        println("Screen: ${activity.javaClass.name}")
        val decor = activity.window.decorView
        texts(decor).forEach { println("  text: $it") }
        val metrics = activity.resources.displayMetrics
        // Exact screen-size specs give the decor a non-zero size before createBitmap, which
        // rejects a zero width or height.
        decor.measure(exactly(metrics.widthPixels), exactly(metrics.heightPixels))
        decor.layout(0, 0, decor.measuredWidth, decor.measuredHeight)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Relative to the working directory; the same activity on a later run overwrites its PNG.
        val file = File("target/screens/${activity.javaClass.simpleName}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved: ${file.path}")
    }

    /** Lets the app run for up to 10 s of its own time, starting each activity it asks for. */
    private fun follow(start: ActivityController<out Activity>): ActivityController<out Activity> {
        var screen = start
        // 100 rounds of 100 ms make up the 10 s; a round picks up at most one started activity,
        // and the rounds go on after one, so a chain of starts is followed and screen ends as the
        // last one built.
        repeat(100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            // Real time lets background threads post their results before the next idle.
            Thread.sleep(20)
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return@repeat
            @Suppress("UNCHECKED_CAST")
            val target = Class.forName(next.component!!.className) as Class<Activity>
            screen = Robolectric.buildActivity(target, next).setup()
        }
        return screen
    }

    private fun find(view: View, label: String): View? = when {
        // isShown also checks ancestors, so a hidden subtree is skipped whole.
        !view.isShown -> null
        view is TextView && view.text.toString() == label -> view
        // Depth first in child order; the first exact text match wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), label) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
}
