/*
 * Once an OAID arrives, this chains fetchActivationInfoStatic, then reportAppInfoStatic, then an
 * optional cache upload, and finishes the outer callback at the end.
 */
package app.activation

import app.settings.AppSettings
import com.gzh.base.yok.YOkCallBack

import device.identifier.oaid.listener.OaidListener

/** 完整激活链：fetchActivationInfo + reportAppInfo + 可选uploadCacheFile */
class OaidChainCallback(
    private val uploadCache: Boolean,
    private val callback: YOkCallBack
) : OaidListener {
    override fun onOaid(oaid: String) {
        YOkManager.fetchActivationInfoStatic(YOkManager.instance, object : YOkCallBack() {
            // The empty override drops fetch errors; only finish moves the chain on.
            override fun error() {}
            override fun finish() {
                YOkManager.reportAppInfoStatic(YOkManager.instance, object : YOkCallBack() {
                    override fun finish() {
                        // The upload needs both the constructor flag and the settings check to be
                        // true.
                        if (uploadCache && AppSettings.getInstance().shouldUploadCache()) {
                            YOkManager.uploadCacheFileStatic(YOkManager.instance)
                        }
                        // Reached whether or not the upload branch was taken.
                        callback.finish()
                    }
                })
            }
        }, oaid)
    }
}
