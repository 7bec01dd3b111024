/*
 * Expands a cut series overview in place. A click replaces the text with the full overview plus a
 * clickable "view less" span, which restores the cut text. The same cut text object is put back
 * each time, so expanding and collapsing can repeat.
 */
package base

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.velbevel.databinding.IncludeSeriesInfoBinding

/**
 * "view more" at the end of a cut series overview: shows the whole [overview] followed by
 * "view less", which puts the cut text ([shortText]) back.
 */
class ViewMoreSpan(
    private val overview: String,
    context: Context,
    private val info: IncludeSeriesInfoBinding,
    private val shortText: SpannableString
) : ClickableSpan() {

    override fun onClick(widget: View) {
        // For example, a 300-character overview gives 310 characters of text, with "view less"
        // spanning 300 to 310.
        val full = SpannableString(overview + LESS)
        val start = overview.length
        full.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                info.tvDescription.text = shortText
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, start + LESS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The accent colour of "view more" is reused for "view less".
        shortText.getSpans(0, shortText.length, ForegroundColorSpan::class.java)
            .firstOrNull()?.let {
                full.setSpan(
                    ForegroundColorSpan(it.foregroundColor),
                    start, start + LESS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        info.tvDescription.text = full
    }

    override fun updateDrawState(ds: TextPaint) {
        // There is no super call, so the span keeps the text's colour and only drops the link
        // underline.
        ds.isUnderlineText = false
    }

    companion object {
        const val LESS = " view less"
    }
}
