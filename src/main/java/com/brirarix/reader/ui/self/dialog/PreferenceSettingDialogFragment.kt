/*
 * Shows a bottom sheet where the user picks preference tags from two three-column grids and saves
 * them. Both grid adapters share the same two selection lists and call updateCounts after a
 * change. updateCounts refreshes the count badges and the clear and OK buttons. When the view is
 * created, the lists are cleared and, only if a user is logged in, a PreferenceLoader coroutine
 * fills the dialog. startFeelGuessSetting sends the selected ids and closes the sheet, or toasts
 * the failure message.
 */
package com.brirarix.reader.ui.self.dialog

import account.AccountManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import ads.ClickDispatcher
import ads.ViewClickDispatcher
import ads.ComponentClickDispatcher
import api.ApiServiceProvider
import com.brirarix.network.core.HttpResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentPreferenceSettingBinding
import com.brirarix.reader.model.profile.PreferenceTag
import com.brirarix.reader.recycler.GridSpace2ItemDecoration
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import com.brirarix.reader.ui.booklibrary.BookLibraryViewModel
import com.brirarix.reader.ui.home.HomeViewModel
import com.brirarix.reader.ui.self.adapter.PreferenceSettingDialogAdapter
import dimension.dp
import kotlinx.coroutines.launch
import preference.BottomSheetLayoutListener
import preference.PreferenceLoader
import toast.ToastUtil
import viewbinding.viewBinding

class PreferenceSettingDialogFragment :
    BaseBottomSheetDialogFragment(R.layout.fragment_preference_setting) {

    val binding by viewBinding(FragmentPreferenceSettingBinding::bind)

    private val homeViewModel by activityViewModels<HomeViewModel>()
    private val bookLibraryViewModel by activityViewModels<BookLibraryViewModel>()

    val femaleItems = ArrayList<Any>()
    val maleItems = ArrayList<Any>()
    /**
     * Both adapters receive these two list instances, so a change made through either grid shows
     * up here and in updateCounts; reassigning a field would cut that link.
     */
    val leftSelected = ArrayList<Any>()
    val rightSelected = ArrayList<Any>()

    /**
     * The adapter is built on first access, which is the adapter assignment in onViewCreated. The
     * NONE mode fits because that access happens on the main thread.
     */
    private val maleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceSettingDialogAdapter(isFemale = false, leftSelected, rightSelected, ::updateCounts)
    }

    private val femaleAdapter by lazy(LazyThreadSafetyMode.NONE) {
        PreferenceSettingDialogAdapter(isFemale = true, leftSelected, rightSelected, ::updateCounts)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            dismiss()
        }
        binding.leftTabLayout.setOnClickListener(app.listener.ClickDispatcher(this, 14))
        binding.rightTabLayout.setOnClickListener(ViewClickDispatcher(this, 13))
        binding.clearView.setOnClickListener(ComponentClickDispatcher(this, 13))
        binding.ok.setOnClickListener(ClickDispatcher(this, 11))
        binding.recyclerMaleView.adapter = maleAdapter
        binding.recyclerMaleView.layoutManager =
            GridLayoutManagerFixed(binding.recyclerMaleView.context, 3)
        binding.recyclerMaleView.addItemDecoration(
            GridSpace2ItemDecoration(0).apply {
                setHorizontalSpacing(12.dp)
                setVerticalSpacing(6.dp)
            }
        )
        binding.recyclerFemaleView.adapter = femaleAdapter
        binding.recyclerFemaleView.layoutManager =
            GridLayoutManagerFixed(binding.recyclerFemaleView.context, 3)
        binding.recyclerFemaleView.addItemDecoration(
            GridSpace2ItemDecoration(0).apply {
                setHorizontalSpacing(12.dp)
                setVerticalSpacing(6.dp)
            }
        )
        // The lists belong to the fragment, which can outlive its view, so clearing them stops a
        // recreated view from showing old items or selections.
        femaleItems.clear()
        maleItems.clear()
        leftSelected.clear()
        rightSelected.clear()
        // Load the preference data only when a user is present
        if (AccountManager.instance.user != null) {
            // The view lifecycle scope cancels the loader when the view is destroyed, so it never
            // touches a binding that is gone.
            viewLifecycleOwner.lifecycleScope.launch(block = PreferenceLoader(this))
        }
    }

    fun updateButtons() {
        // Either list being non-empty enables a button: with the left list empty and one item on
        // the right, both buttons are enabled.
        binding.clearView.isEnabled = leftSelected.isNotEmpty() || rightSelected.isNotEmpty()
        binding.ok.isEnabled = leftSelected.isNotEmpty() || rightSelected.isNotEmpty()
    }

    fun updateCounts() {
        // With two left items and none on the right, the left badge shows "2" and the right badge
        // is hidden while its text becomes "0".
        binding.leftCountView.visibility = if (leftSelected.size > 0) View.VISIBLE else View.GONE
        binding.rightCountView.visibility = if (rightSelected.size > 0) View.VISIBLE else View.GONE
        binding.leftCountView.text = leftSelected.size.toString()
        binding.rightCountView.text = rightSelected.size.toString()
        updateButtons()
    }

    /** The male selection and grid (the left tab). */
    val selectedTags: ArrayList<Any> get() = leftSelected
    /** The female selection and grid (the right tab). */
    val selectedGenderIds: ArrayList<Any> get() = rightSelected

    fun getTagAdapter(): PreferenceSettingDialogAdapter = maleAdapter

    fun getGenderAdapter(): PreferenceSettingDialogAdapter = femaleAdapter

    /** Shows the current selection on the chips and the counts. */
    fun refreshSelection() {
        // Each adapter holds both selection lists, so both are redrawn before the counts and
        // buttons are updated.
        maleAdapter.notifyDataSetChanged()
        femaleAdapter.notifyDataSetChanged()
        updateCounts()
    }

    fun refreshConfirmState() = updateButtons()

    /** Saves the picked tags as the user's reading preference, then closes; a refusal is toasted. */
    suspend fun startFeelGuessSetting() {
        // Without a logged-in user, the sheet closes without a request.
        val user = AccountManager.instance.user ?: return dismiss()
        // Left items come before right ones: left ids 3 and 7 with right id 12 give "3,7,12".
        // Every selected item must be a PreferenceTag, or the cast throws.
        val ids = (leftSelected + rightSelected).joinToString(",") { (it as PreferenceTag).id.toString() }
        // The call suspends, so this method must run inside a coroutine. The sheet stays open on
        // failure so the user can retry.
        when (val result = ApiServiceProvider.service().savePreferenceTags(user.userId, ids)) {
            is HttpResult.Success -> dismiss()
            is HttpResult.Failure -> ToastUtil.show(result.message)
        }
    }

    override fun configureDialog(dialog: BottomSheetDialog) {
        val coordinator =
            dialog.delegate.findViewById<ViewGroup>(R.id.coordinator) ?: return
        val sheet =
            dialog.delegate.findViewById<ViewGroup>(R.id.design_bottom_sheet) ?: return
        coordinator.addOnLayoutChangeListener(BottomSheetLayoutListener(sheet, dialog))
    }
}
