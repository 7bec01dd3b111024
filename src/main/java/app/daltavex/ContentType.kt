/*
 * Lists the categories of one content type as checkboxes and shows which ones parental control
 * locks. On the view's creation, both databases are read off the main thread. A second parental
 * database then stays open until the view is destroyed, and every toggle writes through it. A
 * static flag records that something changed, and newInstance clears that flag.
 */
package app.daltavex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hardy.stream.R
import com.velbevel.databinding.FragmentListBinding
import com.velbevel.devplayer.models.CategoryModel
import database.ParentalControlDataBase
import database.StreamDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.AppPrefs

/**
 * The parental-control tab of one content type: each category with a lock box. A change sets
 * [isDataChanged].
 */
class ContentType : Fragment() {

    /**
     * Set from onCreateView until onDestroyView, so the coroutine re-reads it after its background
     * work.
     */
    private var binding: FragmentListBinding? = null
    /**
     * A parental database that stays open for the adapter's writes, and is closed and cleared in
     * onDestroyView.
     */
    private var lockDb: ParentalControlDataBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentListBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // Without a "type" argument the tab shows movie categories.
        val type = arguments?.getString(ARG_TYPE) ?: "movie"
        val context = requireContext().applicationContext
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // Each database is opened and closed inside its own use block on the IO dispatcher.
            // The locked ids go into a HashSet so that rebinding can check them quickly.
            val (categories, locked) = withContext(Dispatchers.IO) {
                StreamDatabase(context).use { it.getCategories(AppPrefs.getString("userId", "-1"), type) } to
                    ParentalControlDataBase(context).use { it.getLockedCategories(type).toHashSet() }
            }
            // The view may have been destroyed while the IO work ran, and in that case nothing is
            // shown.
            val current = binding ?: return@launch
            current.progressBar.visibility = View.GONE
            current.tvNoData.visibility = if (categories.isEmpty()) View.VISIBLE else View.GONE
            // Opened only once the data is ready, and kept in lockDb so that onDestroyView can
            // close it.
            val db = ParentalControlDataBase(context).also { lockDb = it }
            current.recyclerView.adapter = LockAdapter(type, categories, locked, db)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lockDb?.close()
        lockDb = null
        binding = null
    }

    /**
     * Binds one checkbox per category. The locked set is changed alongside the database, so rows
     * that are rebound after scrolling show the latest state.
     */
    private class LockAdapter(
        private val type: String,
        private val categories: List<CategoryModel>,
        private val locked: MutableSet<String>,
        private val db: ParentalControlDataBase,
    ) : RecyclerView.Adapter<LockAdapter.Holder>() {

        override fun getItemCount(): Int = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_check_row, parent, false) as CheckBox)

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val category = categories[position]
            // A category without an id uses the empty string as its lock key.
            val id = category.categoryId ?: ""
            // Removes a recycled row's old listener before isChecked is set. Otherwise that change
            // would fire the listener and write a lock for the wrong category.
            holder.box.setOnCheckedChangeListener(null)
            holder.box.text = category.categoryName ?: ""
            holder.box.isChecked = id in locked
            holder.box.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) locked.add(id) else locked.remove(id)
                // Each toggle is saved at once through the open database, so no separate save step
                // exists.
                db.setCategoryLocked(type, id, isChecked)
                isDataChanged = true
            }
        }

        class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)
    }

    companion object {
        private const val ARG_TYPE = "type"

        /** True once a lock or the PIN changed since the parental screen opened. */
        var isDataChanged = false

        /** The parental screen builds its tabs when it opens, so the flag starts clear there. */
        fun newInstance(type: String): Fragment = ContentType().apply {
            // Runs inside apply, but it sets the shared companion flag. UpdateSection also sets
            // that flag when the PIN changes.
            isDataChanged = false
            arguments = Bundle().apply { putString(ARG_TYPE, type) }
        }
    }
}
