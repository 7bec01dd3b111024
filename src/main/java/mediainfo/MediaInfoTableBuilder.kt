/*
 * Assembles a two-column table inside a scroll view. Callers append header rows inflated from a
 * layout and label/value rows in display order, then hand the scroll view to a dialog. Column 1,
 * which holds the values, both stretches and shrinks, so long values wrap instead of widening the
 * table past the dialog.
 */
package mediainfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

/**
 * Builds the label/value table of the media-information dialog, with section headers.
 */
class MediaInfoTableBuilder(val context: Context) {

    private val table = TableLayout(context).apply {
        setColumnStretchable(1, true)
        setColumnShrinkable(1, true)
        // 16 dp converted to pixels: at density 2.0 this gives 32 px of padding on every side.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /** The table, scrollable, for `AlertDialog.Builder.setView`. */
    val view: View = ScrollView(context).apply { addView(table) }

    /**
     * Adds a header row inflated from [layoutRes]; its first text shows [title], a second text
     * (if any) shows [value].
     */
    fun addSection(layoutRes: Int, title: String, value: String?) {
        // Inflated with the table as parent only to get layout params; it is attached by the
        // addView call at the end.
        val section = LayoutInflater.from(context).inflate(layoutRes, table, false)
        val texts = ArrayList<TextView>()
        // Texts are collected depth-first, so the first TextView in layout order receives the
        // title and the second receives the value; a layout with only one text simply shows no
        // value.
        collectTexts(section, texts)
        texts.getOrNull(0)?.text = title
        // A null value empties the second text rather than leaving whatever the layout preset.
        texts.getOrNull(1)?.text = value ?: ""
        table.addView(section)
    }

    /** Adds a row with the label [labelRes] and [value] ("N/A" when null). */
    fun addRow(labelRes: Int, value: String?) {
        // 4 dp in pixels. The label's right padding is four times this, which gives the gap before
        // the value column.
        val pad = (4 * context.resources.displayMetrics.density).toInt()
        val row = TableRow(context)
        row.addView(TextView(context).apply {
            setText(labelRes)
            setPadding(0, pad, pad * 4, pad)
        })
        row.addView(TextView(context).apply {
            text = value ?: "N/A"
            setPadding(0, pad, 0, pad)
        })
        table.addView(row)
    }

    private fun collectTexts(view: View, out: MutableList<TextView>) {
        if (view is TextView) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
