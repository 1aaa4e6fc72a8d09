/*
 * Holds lines laid out by PageLayout, each with its chapter offsets. It draws them top-down from
 * the top padding, advancing by each line's own height, so title and body stack as they did when
 * paginated. The translucent marker is one Paint shared by all pages.
 */
package com.brirarix.reader.broswer.page

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import readerevent.ReaderStyle
import reader.tts.TtsHighlight

/** The read-aloud marker behind highlighted lines. */
private val marker = Paint().apply { color = 0x40F5A623 }

/**
 * One page of a chapter: its lines, each with where it starts and ends in the chapter text
 * (a title line has -1), drawn with the page's [ReaderStyle].
 */
class TextPage(val pageIndex: Int, val lines: List<Line>, var style: ReaderStyle) {
    class Line(val text: String, val start: Int, val end: Int, val title: Boolean)

    /** Where the page's text starts in the chapter. */
    val start: Int get() = lines.firstOrNull { it.start >= 0 }?.start ?: 0

    fun applyStyle(style: ReaderStyle) {
        this.style = style
    }

    /** Draws the page at [offsetX] over the view's background; lines inside [highlight] get a marker behind them. */
    fun draw(canvas: Canvas, layout: PageLayout, offsetX: Float, highlight: TtsHighlight?) {
        // Paints are rebuilt from the current style on every draw, so applyStyle shows on the next
        // draw.
        val paint = layout.paint(style)
        val titlePaint = layout.titlePaint(style)
        canvas.save()
        // restore undoes this translation and leaves the canvas as it was.
        canvas.translate(offsetX, 0f)
        var y = layout.padding
        for (line in lines) {
            val linePaint: TextPaint = if (line.title) titlePaint else paint
            val lineHeight = linePaint.textSize * style.lineSpacing
            if (highlight != null && !line.title && line.start < highlight.end && line.end > highlight.start) {
                canvas.drawRect(layout.padding, y, layout.width - layout.padding, y + lineHeight, marker)
            }
            // drawText takes a baseline, so y plus the text size stands for it below the line top.
            canvas.drawText(line.text, layout.padding, y + linePaint.textSize, linePaint)
            y += lineHeight
        }
        canvas.restore()
    }
}
