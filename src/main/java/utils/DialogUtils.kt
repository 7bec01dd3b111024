/*
 * A thin wrapper that forwards to ConfirmDialogs.showConfirmDialog with the layout's button texts
 * and drops the returned Dialog.
 */
package utils

import android.content.Context
import interfaces.ConfirmCallback

/**
 * A yes/no dialog: yes calls onConfirm, no calls onCancel.
 */
object DialogUtils {

    fun showConfirmDialog(context: Context, title: String, message: String, callback: ConfirmCallback) {
        ConfirmDialogs.showConfirmDialog(context, title, message, callback)
    }
}
