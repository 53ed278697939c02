package com.cytaria.memo.concise.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/** A screen: its layout, then initWyView, then initWyData. */
abstract class JJBaseActivity : AppCompatActivity() {

    private var progressDialog: ProgressDialog? = null

    abstract fun setWyLayoutId(): Int

    abstract fun initWyView(savedInstanceState: Bundle?)

    abstract fun initWyData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setWyLayoutId())
        initWyView(savedInstanceState)
        initWyData()
    }

    fun showProgressDialog(@StringRes message: Int) {
        // One dialog is reused, so a repeated call changes its message instead of stacking a
        // second dialog.
        val dialog = progressDialog ?: ProgressDialog(this).also { progressDialog = it }
        dialog.setMessage(getString(message))
        dialog.setCancelable(false)
        dialog.show()
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy, so the dialog does not outlive the activity's window.
        dismissProgressDialog()
        super.onDestroy()
    }
}
