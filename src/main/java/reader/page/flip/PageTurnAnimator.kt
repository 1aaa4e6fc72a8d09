/*
 * Base class for reader page-turn animations that holds the shared touch, scroll and size state,
 * while subclasses draw pages and react to touch, fling, scroll and state callbacks. Touch
 * coordinates are read live from readerView on each access rather than stored. The Scroller and
 * the boundary Snackbar are created lazily through DeferredFactory and DeferredAction with kind 0,
 * and both need this animator as target. checkNextPage and checkPrevPage report whether a page
 * exists and may show the Snackbar, and startAutoScroll starts a Scroller run whose duration
 * scales with distance.
 */
package reader.page.flip

import android.graphics.Canvas
import android.view.MotionEvent
import android.widget.Scroller
import androidx.annotation.CallSuper
import com.google.android.material.snackbar.Snackbar
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.view.ReaderView
import config.AppConfig
import kv.KvKey
import storage.KvStore
import vip.ui.VipManager
import vipcache.VipExpireCache

/**
 * 翻页动画抽象基类
 *
 * @param readerView 所属 ReaderView 实例
 */
abstract class PageTurnAnimator(val readerView: ReaderView) {

    // 通用辅助
    /** Scroller 的延迟初始化 */
    val scrollerLazy: Lazy<Any?> = lazy(DeferredFactory(this, 0))

    /** 翻页滚动动画使用的 Scroller 实例 */
    val mScroller: Scroller
        get() = scrollerLazy.value as Scroller

    /** 视图宽度的快照 —— 用于计算滚动动画时长 */
    var viewWidth: Int = readerView.width

    /** 视图高度的快照 —— 同 viewWidth */
    var viewHeight: Int = readerView.height

    // 触摸状态
    var isTouching = false

    var hasScrolled = false

    /**
     * Set to true by startAutoScroll together with isFlinging.
     */
    var isScrolling = false

    var isFlinging: Boolean = false

    /** 手指触摸起始位置 */
    val downX: Float get() = readerView.startX
    val downY: Float get() = readerView.startY

    /** 手指当前位置 */
    val currentTouchX: Float get() = readerView.touchX
    val currentTouchY: Float get() = readerView.touchY

    /** 当前页面状态 */
    var state: PageState = PageState.NONE

    /**
     * 页面状态相关的回调。
     *
     * 子类复写时需调用 super。
     */
    @CallSuper
    abstract fun onStateChanged(state: PageState)

    /** Snackbar 的延迟初始化 */
    val snackbarLazy: Lazy<Any?> = lazy(DeferredAction(this, 0))

    /** 翻页到达边界时的提示条 */
    val snackbar: Snackbar
        get() = snackbarLazy.value as Snackbar

    /**
     * 校验是否存在下一页；没有下一页时，收费模式下按会员状态、否则按本地会员到期时间决定是否提示。
     * @return true 表示存在下一页，可以进行翻页；false 表示当前已是最后一页
     */
    fun checkNextPage(): Boolean {
        // Availability comes only from the page factory; the code below decides whether to show
        // the Snackbar and never changes the returned value.
        val hasNext = readerView.pageFactory.hasNext()
        if (!hasNext) {
            // In chargeable builds the prompt depends on VipManager; otherwise it depends on
            // whether the cached expiry time is still in the future.
            val shouldShowNoNextPage = if (AppConfig.IS_CHARGEABLE) {
                VipManager.hasActiveVip()
            } else {
                val now = System.currentTimeMillis()
                // -1 表示尚未从本地存储读取会员到期时间
                if (VipExpireCache.expireTime == -1L) {
                    KvStore.mmkv
                    KvKey.KEY_AD_MIS_TOUCH_COUNT
                    // The expiry is read from storage once and then cached. A missing key yields
                    // 0, which makes now < expireTime false, so no prompt appears.
                    VipExpireCache.expireTime = KvStore.mmkv.getLong("vip_expire_time", 0L)
                }
                now < VipExpireCache.expireTime
            }
            // The isShown check keeps a visible Snackbar from being shown again on repeated flip
            // attempts.
            if (shouldShowNoNextPage && !snackbar.isShown) {
                snackbar.setText(R.string.no_next_page)
                snackbar.show()
            }
        }
        return hasNext
    }
    /**
     * 校验是否存在上一页，不存在时展示边界提示。
     * @return true 表示存在上一页；false 表示当前是第一页
     */
    fun checkPrevPage(): Boolean {
        val hasPrev = readerView.pageFactory.pageLoader.let {
            // Either condition is enough. For example, pageIndex 3 counts as having a previous
            // page even when hasPrev() returns false.
            it.hasPrev() || (it.pageIndex > 0)
        }
        if (!hasPrev && !snackbar.isShown) {
            snackbar.setText(R.string.no_prev_page)
            snackbar.show()
        }
        return hasPrev
    }

    /**
     * 更新视图尺寸快照。
     *
     * @param width 新的视图宽度（像素）
     * @param height 新的视图高度（像素）
     */
    open fun setViewSize(width: Int, height: Int) {
        // These snapshots are the divisors in startAutoScroll. Their first values are the
        // readerView size taken at construction, so they must be refreshed here when the view is
        // resized.
        viewWidth = width
        viewHeight = height
    }

    /**
     * 绘制页面。
     *
     * @param canvas 画布
     */
    abstract fun drawPage(canvas: Canvas)

    /**
     * 处理触摸事件。
     *
     * @param event 触摸事件对象
     */
    abstract fun onTouchEvent(event: MotionEvent)

    abstract fun onPageIndexChanged(pageIndex: Int)

    abstract fun onFlingStep(y: Int)

    abstract fun onAnimationEnd()

    abstract fun onScrollStep(yDiff: Int)

    abstract fun onTouchCancel()

    /**
     * 启动滚动翻页动画，时长按位移占视图宽（或高）的比例缩放。
     *
     * @param duration 位移为整个视图宽（或高）时的动画时长
     */
    fun startAutoScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // 有水平位移时按宽度折算时长，否则按高度折算
        val dxDuration = if (dx != 0) {
            // Example: dx = 540, duration = 400 and viewWidth = 1080 give 540*400/1080 = 200 ms.
            // Integer division truncates, and viewWidth must be nonzero here.
            Math.abs(dx) * duration / viewWidth
        } else {
            // Used only when dx is 0. For example, dy = -960, duration 400 and viewHeight 1920
            // give 200, because abs makes the direction irrelevant; viewHeight must be nonzero.
            Math.abs(dy) * duration / viewHeight
        }

        // startScroll only records the start, distance and duration and moves nothing by itself;
        // the invalidate below asks readerView to redraw.
        mScroller.startScroll(startX, startY, dx, dy, dxDuration)
        isScrolling = true
        isFlinging = true
        readerView.invalidate()
    }

}
