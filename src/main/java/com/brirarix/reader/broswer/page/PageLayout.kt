/*
 * Breaks a chapter into TextPage objects by greedily filling lines up to the inner width and
 * stacking them until the page height is used. Paints are rebuilt from the style on each call.
 * TextPage.draw uses these same paints, so layout and drawing agree on line heights.
 */
package com.brirarix.reader.broswer.page

import android.text.TextPaint
import readerevent.ReaderStyle

/** Lays a chapter's text out in pages of [width] × [height] px; [density] scales sp to px. */
class PageLayout(val width: Int, val height: Int, private val density: Float) {
    /**
     * 16 units scaled by density, applied on every side; e.g. density 2.75 gives 44 px.
     */
    val padding = 16 * density

    fun paint(style: ReaderStyle) = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        textSize = style.fontSize * density
        color = style.textColor
    }

    fun titlePaint(style: ReaderStyle) = paint(style).apply {
        // The title is 1.3 times the body size; e.g. fontSize 18 at density 3 gives 54 px body and
        // 70.2 px title.
        textSize = style.fontSize * density * 1.3f
        isFakeBoldText = true
    }

    /** The pages of a chapter titled [title] with [content]; never empty. */
    fun paginate(title: String, content: String, style: ReaderStyle): List<TextPage> {
        val paint = paint(style)
        val maxWidth = width - 2 * padding
        val lineHeight = paint.textSize * style.lineSpacing
        val pages = ArrayList<TextPage>()
        var lines = ArrayList<TextPage.Line>()
        // Top and bottom padding count against the height before any line is placed.
        var used = 2 * padding
        fun add(line: TextPage.Line, h: Float) {
            // A line that does not fit starts a new page, unless the current page is empty. An
            // over-tall line therefore still lands on a page.
            if (used + h > height && lines.isNotEmpty()) {
                pages += TextPage(pages.size, lines, style)
                lines = ArrayList()
                used = 2 * padding
            }
            lines += line
            used += h
        }
        add(TextPage.Line(title, -1, -1, true), titlePaint(style).textSize * style.lineSpacing)
        var paragraphStart = 0
        // The <= lets the loop run once past the last newline. Text without a newline forms one
        // paragraph, and empty content or a trailing newline adds no line.
        while (paragraphStart <= content.length) {
            var paragraphEnd = content.indexOf('\n', paragraphStart)
            if (paragraphEnd < 0) paragraphEnd = content.length
            var start = paragraphStart
            while (start < paragraphEnd) {
                // Each line takes at least one character, so a glyph wider than maxWidth still
                // advances.
                var end = start + 1
                // The line grows one character at a time while the text through end+1 fits, with
                // breaks falling anywhere, not at word boundaries. E.g. with 300 px and 20 px
                // glyphs, a line holds 15 characters.
                while (end < paragraphEnd && paint.measureText(content, start, end + 1) <= maxWidth) end++
                add(TextPage.Line(content.substring(start, end), start, end, false), lineHeight)
                start = end
            }
            paragraphStart = paragraphEnd + 1
        }
        // The last page is always added, even when it holds only the title, so the list is never
        // empty.
        pages += TextPage(pages.size, lines, style)
        return pages
    }
}
