/*
 * Shows the user's bookshelf as a three-column grid with an add tile after the books, and runs an
 * edit mode for selecting and deleting books. Data comes from the activity-scoped
 * BookshelfViewModel: the lazy-fetch helper and the shelf event flows call refresh, each list
 * state is submitted to BookShelfPageAdapter, and the editMode LiveData drives the adapter and the
 * top selection bar. The adapter listener's edit-mode event turns edit mode on, registers
 * inputBackPressedCallback and attaches a delete bar to the activity's DecorView. Every exit from
 * edit mode in this class goes through that callback: back, cancel, delete, the add tile and
 * onDestroyView. The view also shows today's reading time, a withdraw button, an optional VIP
 * banner and a last-read bar whose login flow switches the home tab.
 */
package com.brirarix.reader.ui.bookshelf

import android.content.Intent
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter

import ads.ViewClickDispatcher
import app.reader.callbacks.InitFactory
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentBookShelfPageBinding
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.recycler.GridSpace2ItemDecoration
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseLazyFetchFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfAddAdapter
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfPageAdapter
import com.brirarix.reader.ui.bookshelf.component.BookshelfBottomLastReadLayout
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfDeleteDialog
import com.brirarix.reader.ui.home.HomeViewModel
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.vip.data.UserVipInfo

import config.FeatureSwitch

import display.AdReporter

import events.ShelfEvents

import flowext.collectWithLifecycle as collectFlow
import flowext.collectWithLifecycle as collectState

import image.BannerBitmapTarget

import launcher.ReadOriginLauncher

import lazyfetch.LazyDataHelper

import origin.ReadOriginSource

import reader.page.flip.DeferredAction

import reading.ReadTimeRecorder

import book.BookRecord

import shelf.SessionHelper
import shelf.ShowAnimatorListener

import vip.ui.VipManager

import viewbinding.viewBinding

/**
 * 书架页面Fragment
 * 负责显示书架内容，管理编辑模式等功能
 */
class BookShelfPageFragment : BaseLazyFetchFragment(R.layout.fragment_book_shelf_page) {
    private val binding by viewBinding(FragmentBookShelfPageBinding::bind)

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var sessionHelper: SessionHelper

    /** 首页ViewModel，用于共享状态和事件 */
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val bookshelfViewModel: BookshelfViewModel by activityViewModels()

    /**
     * Created on first use in onViewCreated with no locking, so it must only be touched from the
     * main thread.
     */
    private val bottomLastReadLayout by lazy(LazyThreadSafetyMode.NONE) {
        BookshelfBottomLastReadLayout(object : BookshelfBottomLastReadLayout.Listener {
            override fun onLoginClick() {
                val context = requireContext()
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra(BaseActivity.INTENT_ANIMATION_TYPE, 2)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The result goes to loginLauncher, which ignores the result code and always posts
                // the tab switch.
                loginLauncher.launch(intent)
            }

            override fun onCloseClick() {
                // This fragment observes the same key below and hides the last-read bar when it
                // arrives.
                LiveEventBus.get<Boolean>("close_read_popup").post(true)
            }
        })
    }
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED.
     */
    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        LiveEventBus.get("find_tab", String::class.java).post("read")
    }

    /**
     * 创建懒加载数据帮助类
     */
    override fun createLazyDataHelper(): LazyDataHelper = LazyDataHelper(
        { bookshelfViewModel.refresh() },
        {}
    )

    /**
     * Inflated once and reused each time edit mode is entered, including after the fragment's view
     * has been recreated.
     */
    private val bottomDeleteBinding by lazy { ItemBookShelfBottomDeleteBinding.inflate(layoutInflater) }
    private val vibrator by lazy(LazyThreadSafetyMode.NONE) { DeferredAction(this, 4)() as Vibrator? }
    /**
     * These three stay null until edit mode is first entered, so the null-safe calls in
     * updateSelectionUi and the back callback do nothing before that.
     */
    private var bottomDeleteLayout: LinearLayout? = null
    private var selectAllTextView: TextView? = null
    private var deleteTextView: TextView? = null

    private val adapter by lazy {
        BookShelfPageAdapter().apply {
            setListener(BookShelfAdapterListener())
        }
    }
    private val addAdapter by lazy { InitFactory(this, 3)() as BookShelfAddAdapter }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionHelper = SessionHelper()
    }

    /**
     * onViewCreated方法
     * 初始化Fragment时的回调，设置适配器、监听器和初始数据
     * @param view Fragment的根视图
     * @param savedInstanceState 保存的Fragment状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the bar to the view lifecycle rather than the fragment's, so its observers stop
        // when the view is destroyed.
        bottomLastReadLayout.setLifecycleOwner(binding.bottomLastReadLayout, viewLifecycleOwner)
        bottomLastReadLayout.setParentViewModel(bookshelfViewModel, homeViewModel.bottomLastReadViewModel)

        binding.cancelView.setOnClickListener {
            // Cancel leaves edit mode the same way the system back key does.
            inputBackPressedCallback.handleOnBackPressed()
        }
        binding.allSelectView.setOnClickListener {
            adapter.selectAll(!adapter.isSelectedAll)
            updateSelectionUi()
        }

        bottomDeleteBinding.delete.setOnClickListener {
            val selected = adapter.selectedBooks()
            // With nothing selected, the delete button does nothing.
            if (selected.isNotEmpty()) {
                BookshelfDeleteDialog.newInstance(selected.size).showNow(parentFragmentManager, "BookshelfDeleteDialogFragment")
            }
        }

        // 处理删除对话框结果
        parentFragmentManager.setFragmentResultListener("BookshelfDeleteDialog.key", this) { _, result ->
            bookshelfViewModel.deleteBooks(adapter.selectedBooks(), result.getBoolean("is_delete_local_book"))
            // Leaves edit mode once the delete has been requested.
            inputBackPressedCallback.handleOnBackPressed()
        }

        bottomDeleteBinding.selectAll.setOnClickListener {
            // The bottom bar's select-all mirrors the top bar's: it flips between all and none,
            // then refreshes both labels.
            adapter.selectAll(!adapter.isSelectedAll)
            updateSelectionUi()
        }

        // The recorded daily time is divided by 1000 and then by 60 before formatting, so 120000
        // gives 2.
        val timeStr = getString(
            R.string.book_shelf_today_read_time,
            (ReadTimeRecorder.dailyReadTime / 1000 / 60).toString()
        )

        binding.tvTodayRead.text = String.format(timeStr)

        // Recomputes the same text whenever a read_time_update event arrives while the view is
        // alive.
        LiveEventBus.get<Any>("read_time_update").observe(viewLifecycleOwner) {
            binding.tvTodayRead.text =
                String.format(
                    getString(
                        R.string.book_shelf_today_read_time,
                        (ReadTimeRecorder.dailyReadTime / 1000 / 60).toString()
                    )
                )
        }
        binding.btnWithdraw.setOnClickListener {
            bookshelfViewModel.onWithdrawClick(requireActivity())
        }

        if (!FeatureSwitch.isWithdrawHidden()) {
            binding.btnWithdraw.visibility = View.VISIBLE
        } else {
            binding.btnWithdraw.visibility = View.GONE
        }

        val vipInfo = VipManager.vipInfoState.value as UserVipInfo?
        val shelfBannerUrl = vipInfo?.shelfBannerImageUrl
        // The banner is shown only when the VIP feature is on and the current VIP info has a
        // non-empty banner URL; otherwise it is hidden.
        if (FeatureSwitch.isVipEnabled() && !shelfBannerUrl.isNullOrEmpty()) {
            binding.bannerShelfVip.setOnClickListener {
                bookshelfViewModel.onVipBannerClick(requireActivity())
            }
            val bannerView = binding.bannerShelfVip
            Log.e("CG", "showVipBanner 122 : " + shelfBannerUrl)
            Glide.with(bannerView.context).asBitmap().load(shelfBannerUrl).into(BannerBitmapTarget(bannerView))
        } else {
            binding.bannerShelfVip.visibility = View.GONE
        }

        // RecyclerView

        binding.recyclerView.run {
            // With no item animator, list updates and selection changes redraw without change
            // animations.
            itemAnimator = null
            layoutManager = GridLayoutManagerFixed(context, 3)


            // Books come first and the add tile's items follow them in the same three-column grid.
            adapter = ConcatAdapter(this@BookShelfPageFragment.adapter, addAdapter)

            addItemDecoration(GridSpace2ItemDecoration(0).apply {
                this.horizontalSpacing = AdReporter.dp(29)
                this.verticalSpacing = AdReporter.dp(16)
                this.includeEdge = true
            })
        }


        binding.emptyView.run {
            setReconnectClickListener { ViewClickDispatcher(this@BookShelfPageFragment, 3).onClick(null) }
            // Loading stays visible until the first list state is delivered.
            loadingEnabled = true
            showLoading(true)
        }

        // The list is delivered only while the view is at least STARTED.
        bookshelfViewModel.bookListState.collectState(viewLifecycleOwner, Lifecycle.State.STARTED) {
            adapter.submitList(it)
            // Switches to content on every delivery, including an empty list.
            binding.emptyView.showContent()
        }
        bookshelfViewModel.editMode.observe(viewLifecycleOwner) {
            // Keeps the adapter and the top selection bar in step with the view model's edit flag.
            adapter.isEditMode = it
            binding.topSelectBar.isVisible = it
        }

        // These two flows are collected from CREATED, so refreshes still run while the view is
        // stopped, unlike the list collection above.
        ShelfEvents.Flows.shelfRefreshFlow.collectFlow(viewLifecycleOwner, Lifecycle.State.CREATED) {
            bookshelfViewModel.refresh()
        }
        ShelfEvents.Flows.shelfUpdateFlow.collectFlow(viewLifecycleOwner, Lifecycle.State.CREATED) {
            bookshelfViewModel.refresh()
        }

        LiveEventBus.get<Any>("open_book").observe(viewLifecycleOwner) { event ->
            if (event is BookRecord) {
                ReadOriginLauncher.launch(requireActivity(), event, ReadOriginSource.BOOKSHELF)
            }
        }

        LiveEventBus.get<Any>("close_read_popup").observe(viewLifecycleOwner) {
            binding.bottomLastReadLayout.root.visibility = View.GONE
        }

    }

    /** Edit mode ends with the view: its back callback goes and the delete bar is hidden. */
    override fun onDestroyView() {
        inputBackPressedCallback.handleOnBackPressed()
        super.onDestroyView()
    }

    /**
     * Kotlin callers use getAdapter(); the JVM method is named shelfAdapter.
     */
    @JvmName("shelfAdapter")
    fun getAdapter(): BookShelfPageAdapter = adapter

    /** The "+" tile's listener: it leaves edit mode and shows the library tab. */
    class BookShelfPageFragmentListener(private val fragment: BookShelfPageFragment) : BookShelfAddAdapter.Listener {
        override fun onAddClick() {
            // Leaves edit mode before switching the home screen to the library.
            fragment.inputBackPressedCallback.handleOnBackPressed()
            fragment.homeViewModel.selectLibrary()
        }
    }

    /** The last-read bar's listener for ui.windowinsets.ComponentFactory kind 3: the page's own. */
    class LastReadCallback(fragment: BookShelfPageFragment) :
        BookshelfBottomLastReadLayout.Listener by fragment.bottomLastReadLayout.listener

    /**
     * 更新选择状态的UI
     * 更新已选择书籍数量、全选按钮状态等
     */
    private fun updateSelectionUi() {
        val selectedCount = adapter.selectedBooks().size
        // For 3 selected books the top bar reads 已选择3本 and the delete button reads 删除（3）.
        binding.countView.text = "已选择${selectedCount}本"
        deleteTextView?.text = "删除（${selectedCount}）"

        // Both the top bar and the bottom bar get the same label, so they always agree.
        if (adapter.isSelectedAll) {
            binding.allSelectView.text = "取消全选"
            selectAllTextView?.text = "取消全选"
        } else {
            binding.allSelectView.text = "全选"
            selectAllTextView?.text = "全选"
        }
    }

    /**
     * 编辑模式下处理返回键，退出编辑模式
     */
    private val inputBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Removing the callback lets the next back press reach the activity again; it is
            // re-added each time edit mode is entered.
            remove()
            bookshelfViewModel.setEditMode(false)
            // Hides the delete bar but leaves it attached to the DecorView; the next entry into
            // edit mode detaches and re-adds it.
            bottomDeleteLayout?.visibility = View.GONE
        }
    }

    /**
     * BookShelfAdapterListener内部类
     * 适配器监听器，处理书籍点击、编辑模式等事件
     */
    inner class BookShelfAdapterListener : BookShelfPageAdapter.Listener {
        /**
         * 进入编辑模式事件
         * @param position 触发编辑的项位置
         */
        override fun onEditModeEntered(position: Int) {
            // Vibrates on every call, even when edit mode is already on; createOneShot's second
            // argument is the amplitude.
            vibrator?.vibrate(VibrationEffect.createOneShot(100L, 2))
            // An early return prevents the back callback and the delete bar from being added
            // twice.
            if (adapter.isEditMode) {
                return
            }

            bookshelfViewModel.setEditMode(true)

            // The item that triggered edit mode starts out selected.
            adapter.setItemSelected(position, true)

            requireActivity().onBackPressedDispatcher.addCallback(inputBackPressedCallback)

            // 将底部删除栏添加到DecorView底部
            val view = requireActivity().window.decorView as FrameLayout
            // addView throws if the view already has a parent, so a bar left from an earlier edit
            // session is detached first.
            if (view.children.contains(bottomDeleteBinding.root)) {
                view.removeView(bottomDeleteBinding.root)
            }
            bottomDeleteLayout = bottomDeleteBinding.root
            selectAllTextView = bottomDeleteBinding.selectAll
            deleteTextView = bottomDeleteBinding.delete
            // The bar's height is the AdReporter.dp(56) value plus the navigation bar height
            // reported by the home view model, so its buttons sit above the navigation bar.
            val bottomDeleteLayoutHeight = AdReporter.dp(56) + homeViewModel.navigationBarHeight
            view.addView(
                bottomDeleteBinding.root, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    bottomDeleteLayoutHeight
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            )
            bottomDeleteLayout?.run {
                visibility = View.VISIBLE
                // Animates the bar from whatever translation it has back to its resting position
                // over 200 ms.
                animate().translationY(0F).setDuration(200).setListener(ShowAnimatorListener(this)).start()
            }

            // Sets the count and select-all labels for the one item selected above.
            updateSelectionUi()
        }
        /**
         * 书籍项点击事件
         * @param record 被点击的书籍记录
         */
        override fun onItemClick(record: BookRecord) {
            // Opens the book with BOOKSHELF as the source, the same launch used for open_book
            // events.
            ReadOriginLauncher.launch(requireActivity(), record, ReadOriginSource.BOOKSHELF)
        }
        /**
         * 选择状态变化事件
         * 当书籍被选中或取消选中时调用，更新UI显示
         */
        override fun onSelectionChanged() {
            // Keeps the count and select-all labels in step after each item selection change.
            updateSelectionUi()
        }


    }
}
