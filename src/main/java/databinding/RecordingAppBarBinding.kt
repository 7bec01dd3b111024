/*
 * Gives the file lists one app bar binding with two sets of names. bind casts the given view to
 * the root LinearLayout and finds thirteen children by id, in constructor order. The alias getters
 * return those same fields, widened to View or made nullable, so code written with the folder
 * list's names works here too.
 */
package databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.hardy.stream.R

/**
 * Binding of the file lists' app bar (layout recording_app_bar). The folder list names its views
 * differently; those names lead to the same views.
 */
class RecordingAppBarBinding(
    private val rootView: LinearLayout,
    val llAppBar: LinearLayout,
    val imgMenu: ImageView,
    val tvTitle: TextView,
    val llToolbar: LinearLayout,
    val imgSearch: ImageView,
    val imgGridView: ImageView,
    val imgListView: ImageView,
    val imgOptions: ImageView,
    val imgRefresh: ImageView,
    val btnUpdate: ImageView,
    val llSearch: LinearLayout,
    val etSearch: EditText,
    val imgClose: ImageView,
) : ViewBinding {

    /**
     * These are aliases, not new views. Each getter reads a constructor field on every call, so
     * menuButton is the same object as imgMenu and sortButton is imgOptions. searchEditText and
     * viewTypeContainer have nullable types so callers use ?. on them, though here they always
     * return a view.
     */
    val titleText: TextView get() = tvTitle
    val menuButton: View get() = imgMenu
    val searchButton: View get() = imgSearch
    val gridViewButton: View get() = imgGridView
    val listViewButton: View get() = imgListView
    val sortButton: View get() = imgOptions
    val searchHintLayout: View get() = llSearch
    val searchEditText: TextView? get() = etSearch
    val viewTypeContainer: View? get() = llToolbar

    /** This bar has no overlay under its search row. */
    val overlayView: View? get() = null

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * The cast throws ClassCastException unless the view given is the bar's root LinearLayout
         * itself.
         */
        @JvmStatic
        fun bind(view: View): RecordingAppBarBinding = RecordingAppBarBinding(
            view as LinearLayout,
            view.requireChild(R.id.llAppBar),
            view.requireChild(R.id.imgMenu),
            view.requireChild(R.id.tvTitle),
            view.requireChild(R.id.llToolbar),
            view.requireChild(R.id.imgSearch),
            view.requireChild(R.id.imgGridView),
            view.requireChild(R.id.imgListView),
            view.requireChild(R.id.imgOptions),
            view.requireChild(R.id.imgRefresh),
            view.requireChild(R.id.btnUpdate),
            view.requireChild(R.id.llSearch),
            view.requireChild(R.id.etSearch),
            view.requireChild(R.id.imgClose),
        )
    }
}
