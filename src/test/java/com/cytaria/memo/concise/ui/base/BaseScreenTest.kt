package com.cytaria.memo.concise.ui.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.vm.base.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    /**
     * Records the base class's hooks in the order they run.
     */
    class Screen : JJBaseVMActivity<BaseViewModel>() {
        val calls = mutableListOf<String>()
        override fun initVM(): BaseViewModel = BaseViewModel().also { calls += "initVM" }
        /**
         * item_collect_popup serves only as a layout holding R.id.textView.
         */
        override fun setWyLayoutId(): Int = R.layout.item_collect_popup.also { calls += "layout" }
        override fun initWyView(savedInstanceState: Bundle?) {
            // True shows that the content view was set before initWyView.
            calls += "initWyView:" + (findViewById<android.view.View>(R.id.textView) != null)
        }
        override fun initWyData() { calls += "initWyData" }
        /**
         * True shows that mViewModel holds what initVM returned by the time observing starts.
         */
        override fun startObserve() { calls += "startObserve:" + (mViewModel is BaseViewModel) }
    }

    class Page : JJBaseVMFragment<BaseViewModel>() {
        val calls = mutableListOf<String>()
        override fun initVM(): BaseViewModel = BaseViewModel().also { calls += "initVM" }
        /**
         * Not recorded, so the fragment's expected list has no "layout" entry.
         */
        override fun setWyLayoutResId(): Int = R.layout.item_collect_popup
        override fun initWyView() { calls += "initWyView:" + (view != null) }
        override fun initWyData() { calls += "initWyData" }
        override fun startObserve() { calls += "startObserve" }
    }

    @Test
    fun activityBuildsItsViewModelThenItsViewThenItsDataThenObserves() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        assertEquals(listOf("initVM", "layout", "initWyView:true", "initWyData", "startObserve:true"), screen.calls)
    }

    @Test
    fun fragmentRunsItsHooksOnceItsViewExists() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // android.R.id.custom gives the fragment a container id that is known to exist.
        host.setContentView(FrameLayout(host).apply { id = android.R.id.custom })
        val page = Page()
        // commitNow() brings the fragment up to its view synchronously, so the calls are all made
        // when it returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.custom, page).commitNow()
        // The view model is built first, and the view exists by the time initWyView runs.
        assertEquals(listOf("initVM", "initWyView:true", "initWyData", "startObserve"), page.calls)
    }
}
