/*
 * Passes the finish event to activateIfNeeded with the stored callback and flag; nothing else is
 * overridden.
 */
package app.activation

import com.gzh.base.yok.YOkCallBack

/** finish时委托给内部通用函数，不复写成功/失败 */
class FinishDelegateCallback(
    private val callback: YOkCallBack,
    private val flag: Boolean
) : YOkCallBack() {
    override fun finish() {
        YOkManager.instance.activateIfNeeded(callback, flag)
    }
}
