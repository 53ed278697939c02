/*
 * Hosts a time picker inside this fragment's layout and reports the chosen time to a
 * caller-supplied callback. The picker is built and attached in onViewCreated, then opened by the
 * save button. Times earlier than the current moment are rejected with a toast instead of reaching
 * the callback.
 */
package com.cytaria.memo.concise.ui.input

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cytaria.memo.concise.R
import com.cytaria.memo.concise.ui.base.JJBaseFragment
import com.cytaria.memo.concise.util.ToastUtils

import java.util.Date

import pickerlib.pickerview.time.view.BaseDialog
import pickerlib.pickerview.time.listener.DialogUtils
import pickerlib.pickerview.time.builder.OaidListener

class NoteRemindFragmentJJ : JJBaseFragment() {

    companion object {
        /**
         * The arguments Bundle is empty; no state is passed in.
         */
        fun newInstance(): NoteRemindFragmentJJ {
            val args = Bundle()
            val fragment = NoteRemindFragmentJJ()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setWyLayoutResId(): Int = R.layout.date_picker_layout

    /**
     * Left empty; all setup happens in onViewCreated, where the inflated view is available.
     */
    override fun initWyData() {

    }

    override fun initWyView() {

    }

    /**
     * 时间选择回调
     */
    var onTimeSelectListener: ((date: Date) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //时间选择器
        val pvTime: BaseDialog = OaidListener(
            requireContext(),
            object : DialogUtils {
                override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调

                    // The comparison uses the time when the selection happens, so a time one
                    // minute ago is rejected while an exactly equal time passes. A null date
                    // throws here.
                    if (date!!.compareTo(Date()) < 0) {
                        ToastUtils.showLong("提醒时间已过时")
                    } else {
                        // If no listener has been set, a valid selection is silently dropped.
                        onTimeSelectListener?.invoke(date)
                    }
                }
            })
                .setDecorView(view as ViewGroup?)
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setTextColorCenter(Color.parseColor("#619AFF"))
                .setTextColorOut(Color.parseColor("#888888"))
                .setTitleText("选择时间")
                .build()

        pvTime.attach(view, false)
        // The safe call means that if the layout has no such button, nothing opens the picker.
        view.findViewById<TextView>(R.id.button_save_picker)?.setOnClickListener {
            pvTime.show()
        }
    }
}
