/*
 * Keeps a horizontal offset for the current page and a turn direction. Touch events set both, and
 * drawPage lays the pages side by side from them. On release, an auto-scroll moves the offset to
 * zero or to a full width, and onAnimationEnd does the actual page turn. Taps and drags across a
 * chapter's edge turn the page at once instead.
 */
package reader.page.flip

import android.graphics.Canvas
import android.view.MotionEvent
import app.reader.callbacks.InitFactory
import com.brirarix.reader.broswer.view.ReaderView
import kotlin.math.abs

/**
 * Turns pages by sliding: a drag pulls the next (or previous) page in beside the current one and
 * a release finishes or undoes the turn; a tap on the left or right third turns at once, a tap in
 * the middle goes to the menu.
 */
class SlidePageAnimator(readerView: ReaderView) : PageTurnAnimator(readerView) {
    /**
     * The distance a move must pass before it counts as a drag; it is computed on first use.
     */
    private val touchSlop by lazy { InitFactory(readerView.context, 0).invoke() as Int }
    /**
     * Shift of the current page in pixels: from minus the width up to zero when turning to the
     * next page, and from zero up to the width when turning back.
     */
    private var offset = 0f

    override fun onStateChanged(state: PageState) {
        this.state = state
    }

    override fun drawPage(canvas: Canvas) {
        val current = readerView.currentPage ?: return
        when (state) {
            PageState.NEXT -> {
                readerView.drawPage(canvas, current, offset)
                // The next page sits one width to the right, so at an offset of minus the width it
                // fills the view.
                readerView.nextPage?.let { readerView.drawPage(canvas, it, offset + viewWidth) }
            }
            PageState.PREV -> {
                readerView.previousPage?.let { readerView.drawPage(canvas, it, offset - viewWidth) }
                readerView.drawPage(canvas, current, offset)
            }
            PageState.NONE -> readerView.drawPage(canvas, current, 0f)
        }
    }

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch during an auto-scroll ends it at once, finishing or undoing that turn
                // before the new gesture starts.
                if (isScrolling) {
                    mScroller.abortAnimation()
                    onAnimationEnd()
                }
                isTouching = true
                hasScrolled = false
                onStateChanged(PageState.NONE)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = currentTouchX - downX
                // The direction is fixed once per gesture, at the first move past the threshold; a
                // leftward drag means next.
                if (!hasScrolled && abs(dx) > touchSlop) {
                    hasScrolled = true
                    if (dx < 0) {
                        if (checkNextPage() && readerView.nextPage != null) onStateChanged(PageState.NEXT)
                    } else if (checkPrevPage() && readerView.previousPage != null) {
                        onStateChanged(PageState.PREV)
                    }
                }
                // Clamped to one width: with a width of 1080, a drag to dx -1300 gives an offset
                // of -1080.
                if (state == PageState.NEXT) offset = dx.coerceIn(-viewWidth.toFloat(), 0f)
                if (state == PageState.PREV) offset = dx.coerceIn(0f, viewWidth.toFloat())
                readerView.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                isTouching = false
                val dx = currentTouchX - downX
                when {
                    !hasScrolled -> tap(downX)
                    state == PageState.NONE -> {
                        // A drag across a chapter's edge: the neighbouring chapter opens at once.
                        if (dx < 0 && readerView.pageFactory.hasNext()) readerView.turnNext()
                        if (dx > 0 && readerView.pageLoader.hasPrev()) readerView.turnPrev()
                    }
                    else -> {
                        // Past a quarter of the width the turn completes; otherwise the page slides back.
                        val done = abs(offset) > viewWidth / 4f
                        val target = if (!done) 0f else if (state == PageState.NEXT) -viewWidth.toFloat() else viewWidth.toFloat()
                        startAutoScroll(offset.toInt(), 0, (target - offset).toInt(), 0, 300)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> onTouchCancel()
        }
    }

    private fun tap(x: Float) {
        when {
            // With a width of 1080, a tap below x 360 goes back and a tap above 720 goes forward.
            x < viewWidth / 3f -> if (checkPrevPage()) readerView.turnPrev()
            x > viewWidth * 2 / 3f -> if (checkNextPage()) readerView.turnNext()
            else -> readerView.centerTap()
        }
    }

    override fun onPageIndexChanged(pageIndex: Int) {
        offset = 0f
        onStateChanged(PageState.NONE)
    }

    override fun onFlingStep(y: Int) = onScrollStep(y)

    override fun onScrollStep(yDiff: Int) {
        offset = yDiff.toFloat()
    }

    override fun onAnimationEnd() {
        isScrolling = false
        isFlinging = false
        // The direction is read before the reset clears it, and the reset comes before the turn,
        // so the new page is drawn unshifted.
        val turned = state
        // One pixel of slack is needed because integer scroll steps can stop short. An offset of
        // -300.6 starts at -300 and moves by -779, ending at -1079 for a width of 1080.
        val done = abs(offset) >= viewWidth - 1
        offset = 0f
        onStateChanged(PageState.NONE)
        if (done && turned == PageState.NEXT) readerView.turnNext()
        if (done && turned == PageState.PREV) readerView.turnPrev()
        readerView.invalidate()
    }

    override fun onTouchCancel() {
        isTouching = false
        offset = 0f
        onStateChanged(PageState.NONE)
        readerView.invalidate()
    }
}
