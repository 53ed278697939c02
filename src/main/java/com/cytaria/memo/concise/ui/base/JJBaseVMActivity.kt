package com.cytaria.memo.concise.ui.base

import android.os.Bundle
import com.cytaria.memo.concise.vm.base.BaseViewModel

/** A screen with a view model: initVM before initWyView, startObserve after initWyData. */
abstract class JJBaseVMActivity<VM : BaseViewModel> : JJBaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so initWyView and initWyData can already use mViewModel.
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
