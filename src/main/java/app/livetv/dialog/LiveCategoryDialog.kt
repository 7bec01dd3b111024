/*
 * Shows a full-screen, left-sliding dialog for live TV with a category list beside a stream list.
 * It reads and writes the current category, current stream and both lists through static fields on
 * BasePlayerActivity, so the player and this dialog share one state. Loading runs one way:
 * refreshCategories launches the category fetch, the categories observer stores the result and
 * calls restoreSelection, which builds the category list and either fetches streams or shows the
 * stored ones. The streams observer then rebuilds the stream list. A stream pick can update the
 * shared state and ask the host activity to refresh its player, and every pick dismisses the
 * dialog.
 */
package app.livetv.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.velbevel.databinding.LiveCatDialogeFragmentBinding
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.players.exo.BasePlayerActivity
import com.velbevel.devplayer.players.exo.StreamLiveExoIJKPlayerActivity
import com.velbevel.devplayer.viewmodels.StreamCatViewModel
import com.hardy.stream.R

import helper.PopUpHelper
import e5.FavouriteCategoriesFetch
import f4.StreamAdapter
import kotlinx.coroutines.launch
import utils.DeviceUtils
import u3.CategoryAdapter
import extensions.ViewUtils
import z3.StreamClickListener

class LiveCategoryDialog :
        BaseBindingFragment<LiveCatDialogeFragmentBinding>(LiveCategoryDialogInflater) {

    /**
     * Must be assigned before showStreamList runs, since the stream adapter reads it and an unset
     * lateinit throws.
     */
    lateinit var popUpHelper: PopUpHelper

    var categoryAdapter: CategoryAdapter? = null
    var streamAdapter: StreamAdapter? = null

    /**
     * Lazy because getString needs the fragment to be attached; the text is first read when
     * refreshCategories builds the fetch block.
     */
    val favouriteText by lazy { getString(R.string.favorites) }
    val unCategoryText by lazy { getString(R.string.uncategories) }

    var listener: LiveCategoryDialogListener? = null

    /**
     * A null result is stored as an empty list, so later size checks and loops never meet null.
     */
    override fun observeData() {
        viewModel.categories.observe(this) { categories ->
            categories?.let { BasePlayerActivity.categoryList = it }
                ?: run { BasePlayerActivity.categoryList = ArrayList() }
            // Runs after every category update, so the category list and the stream list are both
            // rebuilt from the new data.
            restoreSelection()
            binding.includeProgressBar.progressBar.visibility = View.GONE
        }

        viewModel.streams.observe(this) { streams ->
            streams?.let { BasePlayerActivity.streamList = it }
                ?: run { BasePlayerActivity.streamList = ArrayList() }
            binding.includeProgressBar.progressBar.visibility = View.GONE
            showStreamList()
        }
    }

    override fun bindClickListeners() {
        // Moves one item past the last visible row, or stays on the last visible row when that
        // would run past the end of the list.
        binding.ivNext.setOnClickListener {
            try {
                val lm = binding.recyclerView.layoutManager as LinearLayoutManager?
                val pageScroll = (lm?.findLastVisibleItemPosition() ?: 0) + 1
                var nextPosition = pageScroll - 1
                // Example: last visible 4 in a list of 10 gives 5 and scrolls there; last visible
                // 9 gives 10, which fails the check and leaves nextPosition at 9.
                if (pageScroll >= 0 && pageScroll < BasePlayerActivity.streamList.size) {
                    nextPosition = pageScroll
                    // Only this button records currentPosition; the Back and Next paths otherwise
                    // share no state.
                    currentPosition = nextPosition
                }
                binding.recyclerView.scrollToPosition(nextPosition)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        binding.ivPrev.setOnClickListener {
            try {
                val lm = binding.recyclerView.layoutManager as LinearLayoutManager?
                val pageScroll = (lm?.findFirstVisibleItemPosition() ?: 0) - 1
                var nextPosition = 0
                if (pageScroll >= 0 && pageScroll < BasePlayerActivity.streamList.size) {
                    nextPosition = pageScroll
                }
                binding.recyclerView.scrollToPosition(nextPosition)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        binding.endLayout.setOnClickListener { dismiss() }
        binding.ivBack.setOnClickListener { dismiss() }
        // Starts key focus on the back button so a D-pad user has a target as soon as the dialog
        // opens.
        binding.ivBack.requestFocus()
    }

    /**
     * Scoped to this fragment, so fetched categories and streams are dropped when the fragment is
     * destroyed.
     */
    val viewModel: StreamCatViewModel by viewModels()

    override fun refreshCategories() {
        binding.includeProgressBar.progressBar.visibility = View.VISIBLE
        try {
            // The fetch block gets the view model and both localized labels; its result reaches
            // the categories observer above.
            viewModel.viewModelScope.launch(block = FavouriteCategoriesFetch(viewModel, unCategoryText, favouriteText))
        } catch (ex: Exception) {
            ex.printStackTrace()
            // On failure the streams are reset, and the streams observer then rebuilds the list
            // and hides the progress bar.
            viewModel.resetStreams(null)
        }
    }

    fun loadSelectedCategoryStreams() {
        binding.includeProgressBar.progressBar.visibility = View.VISIBLE
        // Uses the current category's id, which may be null when no category is set; the result
        // arrives in the streams observer.
        viewModel.fetchStreams("live", BasePlayerActivity.currentCategory?.categoryId, "live", false)
    }

    fun restoreSelection() {
        try {
            // Category id "-3" skips the search and keeps the category list at the top.
            if (BasePlayerActivity.currentCategory?.categoryId == "-3") {
                binding.recyclerViewCat.scrollToPosition(0)
            } else {
                for ((index, category) in BasePlayerActivity.categoryList.withIndex()) {
                    // Dereferences currentStream with !!, so a null current stream throws here,
                    // the catch below prints it, and neither list is rebuilt.
                    if (category.categoryId == (BasePlayerActivity.currentStream!!.categoryId ?: 0)) {
                        BasePlayerActivity.currentCategory = category
                        category.selected = true
                        binding.recyclerViewCat.scrollToPosition(index)
                        break
                    }
                }
            }
            showCategoryList()
            // An empty stream list triggers a fetch for the selected category; otherwise the
            // stored list is shown without a request.
            if (BasePlayerActivity.streamList.isEmpty()) {
                loadSelectedCategoryStreams()
            } else {
                ViewUtils.setVisible(binding.includeProgressBar.progressBar, true)
                showStreamList()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    var currentPosition = 0

    fun showStreamList() {
        // A new layout manager and adapter are built on each call, so the list always reflects the
        // current static list and selection.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        streamAdapter = StreamAdapter(
            context = requireContext(),
            streamList = BasePlayerActivity.streamList,
            currentStream = BasePlayerActivity.currentStream,
            currentCategory = BasePlayerActivity.currentCategory,
            isLive = true,
            popUpHelper = popUpHelper,
            listener = object : StreamClickListener {
                override fun onStreamSelected(
                    selectedStream: StreamDataModel?,
                    category: CategoryModel?,
                    updatedList: ArrayList<StreamDataModel>,
                    isLive: Boolean
                ) {
                    // Only a non-live pick changes the shared stream, category and list; a live
                    // pick just closes the dialog.
                    if (!isLive) {
                        BasePlayerActivity.currentStream = selectedStream
                        category?.let { BasePlayerActivity.currentCategory = it }
                        BasePlayerActivity.streamList = updatedList
                        // Skips the callback once the fragment is detached, because the listener
                        // belongs to the host activity.
                        if (isAdded) {
                            listener?.refreshPlayer()
                        }
                    }
                    dismiss()
                }

                override fun onClear() {
                }
            }
        )

        binding.recyclerView.adapter = streamAdapter

        // Scrolls to the row whose stream id matches the current stream; the !! requires a current
        // stream whenever the list is non-empty.
        for ((index, stream) in BasePlayerActivity.streamList.withIndex()) {
            if (BasePlayerActivity.currentStream!!.streamId == stream.streamId) {
                binding.recyclerView.scrollToPosition(index)
                break
            }
        }
    }

    fun showCategoryList() {
        binding.recyclerViewCat.layoutManager = LinearLayoutManager(context)

        categoryAdapter = CategoryAdapter(
            categories = BasePlayerActivity.categoryList,
            context = requireContext(),
            type = "live",
            selectedCategory = BasePlayerActivity.currentCategory,
            listener = object : CategoryAdapter.OnCategoryClickListener {
                // Selecting a category makes it current and fetches its streams; the streams
                // observer then replaces the right-hand list.
                override fun onCategoryClick(category: CategoryModel) {
                    BasePlayerActivity.currentCategory = category
                    loadSelectedCategoryStreams()
                }
            },
            addFavorite = false
        )

        binding.recyclerViewCat.adapter = categoryAdapter

        // Brings the current category into view by matching ids; with no match the list stays
        // where it is.
        for (i in 0 until BasePlayerActivity.categoryList.size) {
            if (BasePlayerActivity.currentCategory?.categoryId == BasePlayerActivity.categoryList[i].categoryId) {
                binding.recyclerViewCat.scrollToPosition(i)
                break
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Only this player activity becomes the listener; any other host leaves it null, so
            // picks close the dialog without refreshing a player.
            if (context is StreamLiveExoIJKPlayerActivity) {
                listener = context
            }
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement LogoutUser")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        try {
            // The current stream and category are written under the keys "model" and "category".
            outState.putParcelable("model", BasePlayerActivity.currentStream)
            outState.putParcelable("category", BasePlayerActivity.currentCategory)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        // Widens the window to the full screen once the dialog is shown.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Shown by now: the window takes key focus again, so the D-pad reaches the lists.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog, because DialogFragment applies its theme
        // while building the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogAnimationLeftToRight)
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.window?.let { window ->
            val context = window.context
            // On non-tablets the window takes no key focus while it is shown, so the system bars
            // stay hidden; onStart clears the flag.
            if (!DeviceUtils.isTablet(context)) {
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
            // Uses the same style for the window animation, so the dialog slides in from the left.
            window.attributes?.windowAnimations = R.style.DialogAnimationLeftToRight
            // A transparent background with no dim keeps the content behind the dialog fully
            // visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.0f)
        }
        return dialog
    }

    /**
     * Implemented by the host activity so it can reload playback after a stream is picked here.
     */
    interface LiveCategoryDialogListener {
        fun refreshPlayer()
    }

    companion object
}
