/*
 * Has two methods with no arguments, one for each answer.
 */
package interfaces

/**
 * The yes/no result of a confirmation dialog. The app's dialogs (ConfirmDialogs, DialogUtils,
 * DialogHelper) all report through this one interface.
 */
interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}
