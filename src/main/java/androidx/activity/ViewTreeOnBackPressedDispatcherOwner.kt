/*
 * Attaches a back-pressed dispatcher owner to a view by tagging it, so any code that reads that
 * tag id from the view finds the owner.
 */
@file:JvmName("ViewTreeOnBackPressedDispatcherOwner")

package androidx.activity

import android.view.View
import com.hardy.stream.R

/**
 * Stores the owner as a tag on this view under the view-tree owner id.
 */
fun View.setViewTreeOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
    setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
}
