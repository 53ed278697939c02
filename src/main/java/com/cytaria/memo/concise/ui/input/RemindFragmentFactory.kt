/*
 * Builds the reminder fragment for the note editor and routes a picked time through a request for
 * calendar read and write permission. Only when permission is granted does it close the function
 * panel, remove the existing reminder, then add one for the picked time; otherwise it shows a
 * toast.
 */
package com.cytaria.memo.concise.ui.input

import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.cytaria.memo.concise.util.ToastUtils

class RemindFragmentFactory(private val activity: NewNoteActivityJJ) :
    () -> Fragment {
    override fun invoke(): Fragment {
        return NoteRemindFragmentJJ.newInstance().apply {
            onTimeSelectListener = {
                RxPermissions(this@RemindFragmentFactory.activity).request(android.Manifest.permission.READ_CALENDAR,
                        android.Manifest.permission.WRITE_CALENDAR).subscribe { isGranted ->
                    if (isGranted) {
                        this@RemindFragmentFactory.activity.hideFunc()
                        this@RemindFragmentFactory.activity.deleteRemind()
                        this@RemindFragmentFactory.activity.addRemind(it)
                    } else {
                        ToastUtils.showLong("请在权限设置中打开日历权限")
                    }
                }
            }
        }
    }
}
