/*
 * Installed by SizeResolver's slow path: on each pre-draw it tries measuring again, and once a
 * size is found it unregisters itself and resumes the waiting coroutine with that size.
 */
package ui.layout.size

import android.view.View
import android.view.ViewTreeObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** 在视图预绘制时获取尺寸，并恢复等待中的协程。 */
internal class PreDrawListener(
    private val sizeResolver: SizeResolver<View>,
    private val viewTreeObserver: ViewTreeObserver,
    private val continuation: CancellableContinuation<Size>,
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * Guards against a second resume, which a CancellableContinuation rejects with an exception.
     */
    private var isResumed = false

    override fun onPreDraw(): Boolean {
        val size = SizeResolver.getSizeOf(sizeResolver)
        if (size != null) {
            // 在触发返回之前取消注册OnPreDrawListener。
            SizeResolver.removePreDrawListener(sizeResolver, viewTreeObserver, this)

            if (!isResumed) { // 只恢复一次协程
                isResumed = true
                continuation.resume(size)
            }
        }
        return true
    }
}
