package app.repository.remote

import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.FeedbackBean
import com.cytaria.memo.concise.bean.base.ResultData
import com.cytaria.memo.concise.util.ThreadUtils
import com.cytaria.memo.concise.util.safeApiCall
import com.cytaria.memo.concise.wyapp.MyApplicationJJ
import android.widget.Toast
import java.io.IOException

class RemoteDataSource {

    fun showToast(str: String) {
        // Toasts must be shown on the UI thread, while this is called from suspend code that may
        // run elsewhere.
        ThreadUtils.runOnUiThread {
            Toast.makeText(MyApplicationJJ.CONTEXT, str, Toast.LENGTH_LONG).show()
        }
    }


    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        val wyRetrofitClient = WyRetrofitClientJJ(1).service
        val feeResult = wyRetrofitClient.getFeedResult(bean)

        // Only a body code of 200 counts as success; any other code becomes an Error wrapping an
        // IOException whose text is the prefix joined directly to the server message, with no
        // separator.
        return if (feeResult.code == 200) {
            ResultData.Success(feeResult.data)
        } else {
            ResultData.Error(IOException("Failed to get feedback${feeResult.message}"))
        }
    }

    suspend fun feedback(
        bean: FeedbackBean
    ): ResultData<String> {
        // Exceptions thrown by the request are left to safeApiCall, so requestFeedback itself only
        // maps the response code.
        return safeApiCall(call = { requestFeedback(bean) })
    }


    suspend fun requestSMS(map: Map<String, Any>): ResultData<Any?> {
        val wyRetrofitClient = WyRetrofitClientJJ(1).service
        val feeResult = wyRetrofitClient.getSMS(map)
        return if (feeResult.code == 200) {
            showToast("短信发送成功")
            ResultData.Success(feeResult.data)
        } else {
            // On failure the server message is shown as is.
            showToast(feeResult.message)
            ResultData.Error(IOException("Failed to sms${feeResult.message}"))
        }

    }

    suspend fun getSMS(map: Map<String, Any>): ResultData<Any?> {
        return safeApiCall(call = { requestSMS(map) })
    }


}
