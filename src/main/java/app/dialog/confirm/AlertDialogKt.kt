/*
 * Runs the block on a fresh AdConfirmDialog.Builder, builds the dialog from it, shows it at once
 * and returns it.
 */
package app.dialog.confirm

import android.content.Context

fun Context.showAlertDialog(builderBlock: AdConfirmDialog.Builder.() -> Unit): AdConfirmDialog {
    val builder = AdConfirmDialog.Builder()
    builder.builderBlock()
    val alertDialog = AdConfirmDialog(this, builder)
    alertDialog.show()
    return alertDialog
}
