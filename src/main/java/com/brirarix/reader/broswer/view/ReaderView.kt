/*
 * Paginates a chapter's text and draws one page at a time, handing touches and scroll steps to a
 * SlidePageAnimator. setChapter and setStyle pass relayout a target that is either a page index or
 * an encoded text position. relayout paginates through PageLayout into the PageLoader's pages and
 * picks the page; before the view has a size, it parks the target until onSizeChanged. Page turns
 * that run off either end of the chapter ask the view model to open the neighbouring chapter
 * instead. Every page change goes through showPage, which informs the animator and the listener
 * and then redraws.
 */
package com.brirarix.reader.broswer.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brirarix.reader.broswer.page.PageFactory
import com.brirarix.reader.broswer.page.PageLayout
import com.brirarix.reader.broswer.page.PageLoader
import com.brirarix.reader.broswer.page.TextPage
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.data.chapter.ChapterContent
import reader.page.flip.SlidePageAnimator
import reader.tts.TtsHighlight
import readerevent.ReaderStyle

/**
 * Shows the chapter's pages one at a time; taps and drags turn them through [SlidePageAnimator].
 * A tap in the middle third tells [listener] to toggle the menu.
 */
class ReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface Listener {
        /** Page [pageIndex] of the chapter is now shown. */
        fun onPageShown(pageIndex: Int)

        fun onCenterTap()
    }

    /**
     * ACTION_DOWN sets the start pair, and every touch event sets the touch pair.
     */
    var startX = 0f
    var startY = 0f
    var touchX = 0f
    var touchY = 0f

    val pageLoader = PageLoader()
    val pageFactory = PageFactory(pageLoader)
    var listener: Listener? = null
    /**
     * Stored in the page loader, not in this view.
     */
    var viewModel: BookReaderViewModel?
        get() = pageLoader.viewModel
        set(value) {
            pageLoader.viewModel = value
        }

    val previousPage: TextPage? get() = pageLoader.page(pageLoader.pageIndex - 1)
    val currentPage: TextPage? get() = pageLoader.page(pageLoader.pageIndex)
    val nextPage: TextPage? get() = pageLoader.page(pageLoader.pageIndex + 1)

    var pageLayout: PageLayout? = null
        private set
    private var content: ChapterContent? = null
    private var pendingTarget: Int? = null
    private var style = ReaderStyle()
    var highlight: TtsHighlight? = null
        set(value) {
            field = value
            invalidate()
        }

    val animator = SlidePageAnimator(this)

    /** Shows [chapter] from its first page, its last with [atEnd], or the page holding text [position] (≥ 0). */
    fun setChapter(chapter: ChapterContent, atEnd: Boolean, position: Int = -1) {
        content = chapter
        // Example: position 250 is encoded as -251. atEnd uses Int.MAX_VALUE, which relayout
        // clamps to the last page.
        relayout(if (position >= 0) -position - 1 else if (atEnd) Int.MAX_VALUE else 0)
    }

    /** A new style: a new font size lays the chapter out again, keeping the text shown. */
    fun setStyle(newStyle: ReaderStyle) {
        // Only font size or line spacing change the pagination; a colour change just redraws. A
        // relayout targets the shown page's text start, so the reader stays on the same text.
        val resize = newStyle.fontSize != style.fontSize || newStyle.lineSpacing != style.lineSpacing
        style = newStyle
        if (resize) relayout(-(currentPage?.start ?: 0) - 1) else redraw()
    }

    /** [target] ≥ 0 is a page index (clamped); < 0 is −(text position) − 1. */
    private fun relayout(target: Int) {
        val chapter = content ?: return
        val layout = pageLayout
        if (layout == null) {
            // With no size there is no layout yet, so the target waits for onSizeChanged; a later
            // call replaces it.
            pendingTarget = target
            return
        }
        pendingTarget = null
        val pages = layout.paginate(chapter.title, chapter.content, style)
        pageLoader.pages = pages
        // Example: with pages starting at 0, 180 and 400, position 250 picks page 1, the last one
        // starting at or before it. With no pages, a page target gives -1 and a position target
        // gives 0.
        pageLoader.pageIndex = if (target >= 0) {
            target.coerceAtMost(pages.size - 1)
        } else {
            val position = -target - 1
            pages.indexOfLast { it.start <= position }.coerceAtLeast(0)
        }
        showPage()
    }

    private fun showPage() {
        // The animator learns the new index before the listener is told and before the redraw.
        animator.onPageIndexChanged(pageLoader.pageIndex)
        listener?.onPageShown(pageLoader.pageIndex)
        redraw()
    }

    /** The next page, or the next chapter's first once this chapter ends. */
    fun turnNext() {
        if (pageLoader.pageIndex < pageLoader.pages.size - 1) {
            pageLoader.pageIndex++
            showPage()
        } else {
            // At the last page the view model opens the next chapter. Past the book's end,
            // openChapter ignores the out-of-range position.
            viewModel?.let { it.openChapter(it.chapterIndex() + 1, false) }
        }
    }

    /** The previous page, or the previous chapter's last. */
    fun turnPrev() {
        if (pageLoader.pageIndex > 0) {
            pageLoader.pageIndex--
            showPage()
        } else {
            // Opens the previous chapter at its last page.
            viewModel?.let { it.openChapter(it.chapterIndex() - 1, true) }
        }
    }

    fun redraw() = invalidate()

    /** Draws [page] shifted by [offsetX], with the read-aloud highlight when it is this chapter's. */
    fun drawPage(canvas: Canvas, page: TextPage, offsetX: Float) {
        val layout = pageLayout ?: return
        // A highlight for another chapter is not drawn on this one.
        val mark = highlight?.takeIf { it.chapId == content?.chapterId }
        page.draw(canvas, layout, offsetX, mark)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        animator.setViewSize(w, h)
        // A zero size keeps the old layout. Otherwise a new PageLayout repaginates to the pending
        // target or to the shown page's text start.
        if (w > 0 && h > 0) {
            pageLayout = PageLayout(w, h, resources.displayMetrics.density)
            relayout(pendingTarget ?: (-(currentPage?.start ?: 0) - 1))
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(style.backgroundColor)
        animator.drawPage(canvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            startX = event.x
            startY = event.y
        }
        touchX = event.x
        touchY = event.y
        animator.onTouchEvent(event)
        // Always true, so this view receives the whole gesture after the down event.
        return true
    }

    override fun computeScroll() {
        val scroller = animator.mScroller
        // While the scroller runs, each frame moves the animation and asks for another. The first
        // call after the scroller stops ends the animation, once, while the animator still reports
        // scrolling.
        if (scroller.computeScrollOffset()) {
            animator.onScrollStep(scroller.currX)
            invalidate()
        } else if (animator.isScrolling) {
            animator.onAnimationEnd()
        }
    }

    fun centerTap() {
        listener?.onCenterTap()
    }
}
