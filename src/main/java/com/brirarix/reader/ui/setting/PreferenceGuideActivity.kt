/*
 * Runs a preference guide in a MotionLayout with two steps: a gender choice and a grid of story
 * categories. Tapping a gender sets selectedKey and toggles the selected state of the two layouts,
 * and the gender Next button runs the layout's transition to its end state. The adapter's tag
 * callback replaces selectClassifyData with each new selection. saveAndExit writes both choices to
 * the key-value store and then hands off to the same dispatcher the skip button uses. fromSettings
 * is read from the launch intent and, through shouldOpenHome, decides whether leaving the guide
 * goes home.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import ads.ClickDispatcher
import ads.ViewClickDispatcher
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityPreferenceGuideBinding
import com.brirarix.reader.recycler.GridSpace2ItemDecoration
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.adapter.PreferenceGuideClassifyAdapter
import dimen.dpToPx
import event.EventRecord
import event.EventType
import insets.doOnApplyInsets
import kotlinx.coroutines.launch
import storage.KvStore
import systembar.setupSystemBars
import text.setTextRes
import theme.isNightMode
import tracker.EventTracker

class PreferenceGuideActivity : BaseActivity(R.layout.activity_preference_guide) {

    // 绑定 setContentView 后的根布局
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // android.R.id.content has a child only after the layout given to the BaseActivity
        // constructor has been set, so reading binding earlier hits the throw below.
        val contentView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ?: throw IllegalArgumentException("viewBindingRes 需要用 Activity(@LayoutRes int contentLayoutId) 构造方法初始化")
        ActivityPreferenceGuideBinding.bind(contentView)
    }

    private val selectClassifyData = mutableListOf<String>() // 存储选择的喜好
    /**
     * If no gender was tapped, saveAndExit stores this value unchanged.
     */
    private var selectedKey: String = ""
    private val classifyMap: HashMap<String, List<String>> = hashMapOf()

    private var fromSettings = false

    /** Done or skip opens home, unless the guide was opened from settings. */
    val shouldOpenHome: Boolean get() = !fromSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 状态栏
        window.apply {
            setupSystemBars(isLightStatusBar = !resources.isNightMode())
        }
        binding.root.doOnApplyInsets { v, insets ->
            val statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(0, statusBarInset.top, 0, 0)
            insets
        }
        // 检测物理返回
        onBackPressedDispatcher.addCallback(this) {}

        // Defaults to false when the extra is missing, and then shouldOpenHome is true.
        fromSettings = intent.getBooleanExtra("bundle_type", false)
        binding.root.addTransitionListener(object : MotionLayout.TransitionListener {
            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

            override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

            override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}

            override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float
            ) {}
        })

        // Sets up a two-column grid with 12dp gaps both across and down; the dp value is converted
        // to pixels once, when the decoration is built.
        classifyAdapter.apply {
            binding.classifyRecycler.adapter = this
            binding.classifyRecycler.layoutManager =
                GridLayoutManagerFixed(binding.classifyRecycler.context, 2)
            binding.classifyRecycler.addItemDecoration(
                GridSpace2ItemDecoration(0).apply {
                    val space = 12.dpToPx()
                    horizontalSpacing = space
                    verticalSpacing = space
                }
            )
            // defaultClassifyList is declared further down but is already set here, because
            // property initializers run when the object is constructed, before onCreate.
            addItems(defaultClassifyList)
        }
        binding.classifyNextDone.setOnClickListener(ClickDispatcher(this, 17))
        binding.genderFemaleLayout.setOnClickListener {
            // Female stores "1" and male stores "0". Each handler clears the other layout's
            // selected state, so only one layout is selected at a time.
            selectedKey = "1"
            binding.genderFemaleLayout.isSelected = true
            binding.genderMaleLayout.isSelected = false
        }
        binding.genderMaleLayout.setOnClickListener {
            selectedKey = "0"
            binding.genderMaleLayout.isSelected = true
            binding.genderFemaleLayout.isSelected = false
        }
        binding.genderNextDone.setOnClickListener {
            binding.root.transitionToEnd()
        }
        binding.genderTitle.setTextRes(R.string.gender_title)

        // Logged on every run of onCreate, including when the activity is recreated.
        EventTracker.track(EventRecord(eventType = EventType.START_SCREEN, eventName = "start_screen"))
        binding.skipView.setOnClickListener(ViewClickDispatcher(this, 17))

        lifecycleScope.launch {
        }
    }

    /** Stores the chosen gender and categories, then leaves as skip does. */
    fun saveAndExit() {
        KvStore.mmkv.putString("preference_gender", selectedKey)
        // Joins the categories with commas in the order the adapter reported them. For example,
        // choosing 悬疑 then 武侠 stores "悬疑,武侠".
        KvStore.mmkv.putString("preference_classify", selectClassifyData.joinToString(","))
        // Uses the done button as the clicked view, so leaving after a save follows the same path
        // as skip.
        ViewClickDispatcher(this, 17).onClick(binding.classifyNextDone)
    }

    private val classifyAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceGuideClassifyAdapter().apply {
            // The callback receives the whole current selection each time, so the list is cleared
            // and refilled rather than appended to.
            onTagSelected = { list ->
                selectClassifyData.clear()
                selectClassifyData.addAll(list)
            }
        }
    }

    private val defaultClassifyList = listOf(
        "悬疑", "武侠", "都市", "军事", "游戏", "玄幻", "奇幻", "仙侠", "校园", "历史", "竞技", "科幻"
    )
}
