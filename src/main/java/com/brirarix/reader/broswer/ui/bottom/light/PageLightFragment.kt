/*
 * Shows the reader window's brightness override on a seek bar and writes each user drag back to
 * the window's attributes, so the change holds only for this activity's window.
 */
package com.brirarix.reader.broswer.ui.bottom.light

import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import com.brirarix.qushu.R

/** Bottom-menu panel 2: the screen brightness of the reader window (0–100 %). */
class PageLightFragment : Fragment(R.layout.fragment_reader_page_light) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val seekBar = view.findViewById<SeekBar>(R.id.brightness_seek_bar)
        val window = requireActivity().window
        val current = window.attributes.screenBrightness
        // A negative screenBrightness means no override (the system level) and shows as the
        // midpoint; otherwise 0.42 shows as 42.
        seekBar.progress = if (current < 0) 50 else (current * 100).toInt()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // The attributes take effect only when assigned back. Progress 0 is raised to 1,
                // so the darkest setting is 0.01; for example, 37 gives 0.37.
                window.attributes = window.attributes.apply { screenBrightness = progress.coerceAtLeast(1) / 100f }
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
    }
}
