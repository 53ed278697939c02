package app.dialog.confirm

import android.content.Context

/**
 * The block configures the builder before the dialog is built, and the dialog is already showing
 * when returned.
 */
fun Context.showAlertDialog(builderBlock: AlertDialog.Builder.() -> Unit): AlertDialog {
    val builder = AlertDialog.Builder()
    builder.builderBlock()
    val alertDialog = AlertDialog(this, builder)
    alertDialog.show()
    return alertDialog
}
