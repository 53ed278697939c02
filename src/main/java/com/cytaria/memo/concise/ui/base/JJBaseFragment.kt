package com.cytaria.memo.concise.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** A fragment: its layout, then initWyView and initWyData once the view exists. */
abstract class JJBaseFragment : Fragment() {

    abstract fun setWyLayoutResId(): Int

    abstract fun initWyView()

    abstract fun initWyData()

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setWyLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both run again each time the view is recreated.
        initWyView()
        initWyData()
    }
}
