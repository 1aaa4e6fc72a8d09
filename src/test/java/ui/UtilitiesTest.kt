/*
 * Exercises several unrelated helpers through the calls their users make: the view and screen size
 * resolvers, keyframe alignment and static checks, the closed-triangle path helper, the type-alias
 * predicates and the release of a component's view binding. Suspending resolvers run inside
 * runBlocking. Where the view is not yet laid out, the resolver runs in an Unconfined coroutine
 * instead, and the test resumes it by attaching the view to an activity and dispatching a
 * pre-draw.
 */
package ui

import android.app.Activity
import android.graphics.PointF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import animation.keyframe.AlignedKeyframeList
import animation.keyframe.Animatable
import animation.keyframe.SplitPointAnimatable
import app.predicates.ClassifierPredicate
import app.predicates.TypeAliasPredicate
import classifiers.TypeAlias
import classifiers.TypeParameter
import com.brirarix.reader.ui.base.BaseContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import model.ShapeData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reader.page.flip.DeferredFactory
import types.ResolvedType
import types.TypeConstructor
import ui.layout.size.ContextSizeProvider
import ui.layout.size.Dimension.FixedDimension
import ui.layout.size.Dimension.WrapContent
import ui.layout.size.Size
import ui.layout.size.ViewSizeResolver
import ui.layout.size.isUnspecifiedSize
import value.Keyframe

/** The utilities as their callers would use them (A10.26–A10.30). */
@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun viewSizeComesFromLayoutParamsLessPadding() = runBlocking {
        val view = View(app).apply {
            layoutParams = ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(10, 0, 20, 0)
        }
        // With true, the 10 px left and 20 px right padding come off the 300 px width, giving 270,
        // and with false the width stays 300. A WRAP_CONTENT height maps to WrapContent.
        assertEquals(Size(FixedDimension(270), WrapContent), ViewSizeResolver(view, true).resolve())
        assertEquals(Size(FixedDimension(300), WrapContent), ViewSizeResolver(view, false).resolve())
        assertFalse(isUnspecifiedSize(ViewSizeResolver(view, true).resolve()))
    }

    @Test
    fun unmeasuredViewSizeIsGivenAfterTheNextPreDraw() {
        val view = View(app).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120)
        }
        var size: Size? = null
        // Unconfined runs resolve on this thread up to its first suspension, and size still being
        // null shows it suspends for the unmeasured view.
        GlobalScope.launch(Dispatchers.Unconfined) { size = ViewSizeResolver(view, true).resolve() }
        assertNull(size)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        shadowOf(Looper.getMainLooper()).idle()
        // Attaching and idling lay the view out, and the pre-draw lets resolve resume. Under
        // Unconfined it resumes on this thread, so size is set before the next line.
        view.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(Size(FixedDimension(view.width), FixedDimension(120)), size)
        assertTrue(view.width > 0)
    }

    @Test
    fun contextSizeIsTheLongerScreenSideBothWays() = runBlocking {
        val metrics = app.resources.displayMetrics
        // The longer side fills both dimensions, so a 320 by 470 screen would give 470 by 470.
        val side = FixedDimension(maxOf(metrics.widthPixels, metrics.heightPixels))
        assertEquals(Size(side, side), ContextSizeProvider(app).resolve())
    }

    @Test
    fun alignedKeyframesShareTheMergedPositions() {
        // The start has positions 0 and 0.5 and the end has 0, 0.25 and 1, so the two counts
        // differ.
        val uneven = Keyframe(ShapeData(floatArrayOf(0f, 0.5f)), ShapeData(floatArrayOf(0f, 0.25f, 1f)))
        val even = Keyframe(ShapeData(floatArrayOf(0f, 1f)), ShapeData(floatArrayOf(0.5f, 1f)))
        val list = arrayListOf<Any>(uneven, even)
        // The constructor rewrites the list it is given.
        AlignedKeyframeList(list)
        val aligned = list[0] as Keyframe<*>
        // This is the sorted union of both position sets, now shared by the start and the end.
        val merged = floatArrayOf(0f, 0.25f, 0.5f, 1f)
        assertArrayEquals(merged, (aligned.startValue as ShapeData).positions, 0f)
        assertArrayEquals(merged, (aligned.endValue as ShapeData).positions, 0f)
        // The keyframe whose start and end already have two positions each stays the same object
        // in the list.
        assertSame(even, list[1])

        val still = Animatable { true }
        // A split animatable is static when both parts are, and here it is not static when its
        // second part is not.
        assertTrue(SplitPointAnimatable(still, still).isStatic)
        assertFalse(SplitPointAnimatable(still, Animatable { false }).isStatic)
    }

    @Test
    fun triangleIsClosedFromTheCurrentPoint() {
        val builder = PathBuilder().moveTo(0f, 0f)
        // The helper returns the builder's whole node list, so the earlier moveTo leads it. The
        // triangle runs from that point through (10, 0) and (0, 10) and then closes.
        val nodes = vector.path.PathHelper.addClosedTriangle(builder, 10f, 0f, 0f, 10f)
        assertEquals(
            listOf(PathNode.MoveTo(0f, 0f), PathNode.LineTo(10f, 0f), PathNode.LineTo(0f, 10f), PathNode.Close),
            nodes,
        )
    }

    @Test
    fun predicatesTellTypeAliasesAndTheirParameters() {
        fun type(classifier: Any?) = object : ResolvedType {
            override fun typeConstructor() = object : TypeConstructor {
                override fun classifier() = classifier
            }
        }
        val alias = object : TypeAlias {}
        fun parameterOf(container: Any?) = object : TypeParameter {
            override fun container() = container
        }
        // ClassifierPredicate accepts a type alias or a type parameter as the classifier but not a
        // plain class. TypeAliasPredicate accepts only a type parameter whose container is a type
        // alias.
        assertTrue(ClassifierPredicate(type(alias)))
        assertFalse(TypeAliasPredicate(type(alias)))
        assertTrue(ClassifierPredicate(type(parameterOf(Any()))))
        assertFalse(TypeAliasPredicate(type(parameterOf(Any()))))
        assertTrue(TypeAliasPredicate(type(parameterOf(alias))))
        assertFalse(ClassifierPredicate(type(PointF::class)))
    }

    @Test
    fun releasingAComponentClearsItsBinding() {
        val component = BaseContract.ComponentBinding<androidx.viewbinding.ViewBinding>()
        component.viewBinding = androidx.viewbinding.ViewBinding { View(app) }
        // Invoking the newly built factory releases the component and leaves its viewBinding null.
        DeferredFactory(component, 1)()
        assertNull(component.viewBinding)
    }
}
