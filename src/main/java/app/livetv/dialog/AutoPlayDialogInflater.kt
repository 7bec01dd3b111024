/*
 * Adapts AutoPlayDialogLayoutBinding.inflate to a three-argument function, so the binding can be
 * passed wherever a layout inflater, optional parent and attach flag are expected.
 */
package app.livetv.dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import com.velbevel.databinding.AutoPlayDialogLayoutBinding

object AutoPlayDialogInflater : (@JvmSuppressWildcards LayoutInflater, @JvmSuppressWildcards ViewGroup?, @JvmSuppressWildcards Boolean) -> AutoPlayDialogLayoutBinding {
  /**
   * Passes all three arguments straight through, so attaching to a null parent follows the
   * generated binding's own behaviour.
   */
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): AutoPlayDialogLayoutBinding = AutoPlayDialogLayoutBinding.inflate(inflater, parent, attachToParent)
}
