/*
 * Base for the listening-screen pickers. onCreateView inflates the shared layout and keeps its
 * binding. onViewCreated sets the title and a vertical list, then calls the subclass's onBind.
 * onDestroyView drops the binding, so the binding exists only while the view does, and onBind runs
 * once per created view.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogTtsListBinding

/** A listening-screen picker: a title, a close button and a list. */
abstract class TtsListDialog(private val title: String) : DialogFragment() {
    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    protected var binding: DialogTtsListBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogTtsListBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has already stored the binding before onViewCreated runs.
        val binding = binding!!
        binding.titleView.text = title
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Runs after the title and layout manager are set, so a subclass only adds its adapter and
        // listeners.
        onBind(binding)
    }

    abstract fun onBind(binding: DialogTtsListBinding)

    override fun onDestroyView() {
        // Cleared so the fragment keeps no destroyed views while it lives on without a view.
        binding = null
        super.onDestroyView()
    }

    override fun getTheme(): Int = R.style.TtsDialog
}
