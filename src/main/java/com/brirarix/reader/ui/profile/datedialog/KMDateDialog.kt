/*
 * Keeps the date in year, month and day, plus a part index that says which of them the grid edits.
 * Tab clicks change the part and call refresh, which redraws the tab labels and refills the
 * adapter with that part's choices. Picks from the grid arrive through selectedItem, whose setter
 * writes the value into the current part, clamps the day to the month's length and refreshes.
 * Confirm and cancel go to dispatcher objects built with the dialog.
 */
package com.brirarix.reader.ui.profile.datedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.ViewClickDispatcher
import app.listener.ClickDispatcher
import app.callback.EventSwitchFunction
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogKmDateBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import java.util.Calendar

/**
 * The date picker, preset from the "bundle_timestamp" argument (epoch ms) or today. The year, month
 * and day tabs each list their values; a picked value sets that part. Confirm sends the date as
 * result "KMDateDialog.request_key" with "bundle_timestamp".
 */
class KMDateDialog : BaseBottomSheetDialogFragment(R.layout.dialog_km_date) {
    var year = 0
    var month = 0 // 1-12
    var day = 0

    /** The part the list offers: 0 year, 1 month, 2 day. */
    private var part = 0
    private var binding: DialogKmDateBinding? = null
    private val adapter = DateAdapter()

    /** The value last picked from the list, set into the current part. */
    var selectedItem: Int = 0
        set(value) {
            field = value
            when (part) {
                0 -> year = value
                1 -> month = value
                else -> day = value
            }
            // Clamping after every pick keeps the date valid: with day 31, changing the month to 4
            // gives day 30, and moving 29 February to year 2023 gives 28.
            day = day.coerceAtMost(daysInMonth())
            refresh()
        }

    fun dateAdapter(): DateAdapter = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogKmDateBinding.bind(view)
        this.binding = binding
        // Only a fresh dialog, with year still 0, is preset; a date already held in the fields is
        // kept when the view is created again.
        if (year == 0) {
            val calendar = Calendar.getInstance()
            // Without the argument the calendar stays at the current time.
            arguments?.takeIf { it.containsKey("bundle_timestamp") }?.let { calendar.timeInMillis = it.getLong("bundle_timestamp") }
            year = calendar.get(Calendar.YEAR)
            // Calendar months start at 0, so 1 is added to fit the 1-12 range.
            month = calendar.get(Calendar.MONTH) + 1
            day = calendar.get(Calendar.DAY_OF_MONTH)
        }
        binding.recyclerView.layoutManager = GridLayoutManager(view.context, 4)
        binding.recyclerView.adapter = adapter
        binding.yearView.setOnClickListener { part = 0; refresh() }
        binding.monthView.setOnClickListener { part = 1; refresh() }
        binding.dayView.setOnClickListener { part = 2; refresh() }
        binding.confirmView.setOnClickListener(ViewClickDispatcher(this, 10))
        binding.cancelView.setOnClickListener(ClickDispatcher(this, 11))
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Shifts back to Calendar's 0-based month and takes the real month length: year 2024 with
     * month 2 gives 29.
     */
    private fun daysInMonth(): Int = Calendar.getInstance().run {
        set(year, month - 1, 1)
        getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /** Shows the date on the tabs (the current one selected) and the current part's values. */
    private fun refresh() {
        val binding = binding ?: return
        binding.yearView.text = year.toString()
        binding.monthView.text = month.toString()
        binding.dayView.text = day.toString()
        binding.yearView.isSelected = part == 0
        binding.monthView.isSelected = part == 1
        binding.dayView.isSelected = part == 2
        adapter.setItems(
            when (part) {
                // Years are listed newest first, from the current year down to 1950.
                0 -> (Calendar.getInstance().get(Calendar.YEAR) downTo 1950).toList()
                1 -> (1..12).toList()
                else -> (1..daysInMonth()).toList()
            }
        )
    }

    /** The current part's values; a tap picks one (EventSwitchFunction kind 2). */
    inner class DateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Int> = emptyList()

        /**
         * Reads the list currently shown, so the position must belong to that list or the lookup
         * throws.
         */
        fun itemAt(position: Int): Int = items[position]

        fun setItems(list: List<Int>) {
            items = list
            // Each list replaces the old one whole, so the entire grid rebinds on every refresh.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_km_date, parent, false)
            val holder = object : RecyclerView.ViewHolder(view) {}
            view.setOnClickListener { EventSwitchFunction(this@KMDateDialog, 2).invoke(holder) }
            return holder
        }

        /**
         * The row layout's root must be a TextView, or the cast fails.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position].toString()
        }
    }
}
