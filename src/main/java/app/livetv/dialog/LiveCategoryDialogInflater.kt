package app.livetv.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velbevel.databinding.LiveCatDialogeFragmentBinding

/**
 * Binding factory for LiveCategoryDialog; passes inflater, parent and attach flag straight to the
 * generated binding's inflate.
 */
object LiveCategoryDialogInflater : (@JvmSuppressWildcards LayoutInflater, @JvmSuppressWildcards ViewGroup?, @JvmSuppressWildcards Boolean) -> LiveCatDialogeFragmentBinding {
  override fun invoke(
    p1: LayoutInflater,
    p2: ViewGroup?,
    p3: Boolean,
  ): LiveCatDialogeFragmentBinding = LiveCatDialogeFragmentBinding.inflate(p1, p2, p3)
}
