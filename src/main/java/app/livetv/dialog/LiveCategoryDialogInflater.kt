/*
 * Adapts LiveCatDialogeFragmentBinding.inflate to a three-argument function, which
 * LiveCategoryDialog hands to its base class to inflate its layout.
 */
package app.livetv.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velbevel.databinding.LiveCatDialogeFragmentBinding

object LiveCategoryDialogInflater : (@JvmSuppressWildcards LayoutInflater, @JvmSuppressWildcards ViewGroup?, @JvmSuppressWildcards Boolean) -> LiveCatDialogeFragmentBinding {
  /**
   * Forwards the inflater, optional parent and attach flag to the generated binding unchanged.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): LiveCatDialogeFragmentBinding = LiveCatDialogeFragmentBinding.inflate(inflater, parent, attachToParent)
}
