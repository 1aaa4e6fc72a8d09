/*
 * Measures a view's target size by trying layout params first, then the view's laid-out size,
 * minus padding when includePadding holds. resolve returns at once when both axes are known.
 * Otherwise it suspends and lets PreDrawListener retry on every pre-draw until a size appears.
 * Cancelling the coroutine removes that listener.
 */
package ui.layout.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 根据[view]的布局参数或实际尺寸解析目标尺寸。
 */
interface SizeResolver<out T : View> : SizeProvider {
    /** 要度量的视图。 */
    val view: T

    /** 是否从测量的视图尺寸中减去视图的内边距。 */
    val includePadding: Boolean get() = true

    override suspend fun resolve(): Size = awaitSize()

    /** [resolve]的实现：尺寸未知时挂起，直到预绘制时能够测量。 */
    private suspend inline fun awaitSize(): Size {
        // 快速路径：如果我们已经知道视图的大小，则立即返回。
        getSizeOf(this)?.let { return it }

        // 慢路径：等待预绘制后再测量。
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // Without this, a cancelled wait would leave the listener attached and measuring on
            // every frame.
            continuation.invokeOnCancellation { removePreDrawListener(this, viewTreeObserver, preDrawListener) }
        }
    }

    private fun Int.asDimensionOrNull(viewSize: Int, paddingPx: Int): Dimension? {
        return when (this) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.WrapContent // WRAP_CONTENT 没有固定尺寸
            else -> {
                // Example: width 300 with 20px padding gives Fixed(280); MATCH_PARENT (-1) fails
                // that test, so a laid-out width of 500 gives 480, and a width of 0 before layout
                // gives null.
                val targetSize = this - paddingPx
                val viewTargetSize = viewSize - paddingPx
                when {
                    targetSize > 0 -> Dimension.FixedDimension(targetSize)
                    viewTargetSize > 0 -> Dimension.FixedDimension(viewTargetSize)
                    else -> null // 布局参数和视图本身都还没有有效尺寸。
                }
            }
        }
    }

    private fun getSize(): Size? {
        // 从布局中提取参数。
        val paramsWidth = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        val paramsHeight = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT

        // 如果需要，请考虑填充。
        val paddingX = if (includePadding) view.paddingLeft + view.paddingRight else 0
        val paddingY = if (includePadding) view.paddingTop + view.paddingBottom else 0

        // 任一维度未知时返回 null。
        val finalWidth = paramsWidth.asDimensionOrNull(view.width, paddingX) ?: return null
        val finalHeight = paramsHeight.asDimensionOrNull(view.height, paddingY) ?: return null

        return Size(finalWidth, finalHeight)
    }

    companion object {
        /**
         * Exposes the private getSize to PreDrawListener.
         */
        internal fun getSizeOf(sizeResolver: SizeResolver<*>): Size? = sizeResolver.getSize()

        internal fun removePreDrawListener(
            sizeResolver: SizeResolver<View>,
            viewTreeObserver: ViewTreeObserver,
            preDrawListener: ViewTreeObserver.OnPreDrawListener,
        ) {
            // A dead observer throws on use, so in that case the listener is removed from the
            // view's current observer instead.
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            } else {
                val view = sizeResolver.view
                view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
        }
    }
}
