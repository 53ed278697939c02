/*
 * Wraps a callback so that its finish first runs the cache upload, if both the constructor flag
 * and the settings allow it.
 */
package app.activation

import app.settings.AppSettings
import com.gzh.base.yok.YOkCallBack

/** 链式finish回调：按需上传缓存文件，再通知外部 */
class ChainedFinishCallback(
    private val uploadCache: Boolean,
    private val callback: YOkCallBack
) : YOkCallBack() {
    override fun finish() {
        if (uploadCache && AppSettings.getInstance().shouldUploadCache()) {
            YOkManager.uploadCacheFileStatic(YOkManager.instance)
        }
        // Reached whether or not the upload branch was taken.
        callback.finish()
    }
}
