package com.cytaria.memo.concise.ui.base

import android.os.Bundle
import android.view.View
import com.cytaria.memo.concise.vm.base.BaseViewModel

/** A fragment with a view model: initVM before initWyView, startObserve after initWyData. */
abstract class JJBaseVMFragment<VM : BaseViewModel> : JJBaseFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super, so initWyView and initWyData can use mViewModel. A recreated view gets
        // a fresh initVM call.
        mViewModel = initVM()
        super.onViewCreated(view, savedInstanceState)
        startObserve()
    }
}
