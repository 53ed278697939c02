/*
 * Sends feedback and SMS requests to the NEW_URL backend and turns each response into a
 * ResultData. Each public method (feedback, getSMS) passes its request method to safeApiCall. The
 * request method builds a new client, calls the service, and maps code 200 to Success and any
 * other code to an Error holding an IOException with the server message. The SMS path also toasts
 * the outcome.
 */
package app.repository.remote

import com.cytaria.memo.concise.api.NEW_URL
import com.cytaria.memo.concise.api.WyRetrofitClientJJ
import com.cytaria.memo.concise.bean.FeedbackBean
import com.cytaria.memo.concise.bean.base.ResultData
import com.cytaria.memo.concise.util.ThreadUtils
import com.cytaria.memo.concise.util.safeApiCall
import com.cytaria.memo.concise.wyapp.MyApplicationJJ
import android.widget.Toast
import java.io.IOException

class RemoteDataSource {

    /**
     * Posted through ThreadUtils.runOnUiThread because the suspend callers may run off the main
     * thread.
     */
    fun showToast(str: String) {
        ThreadUtils.runOnUiThread {
            Toast.makeText(MyApplicationJJ.CONTEXT, str, Toast.LENGTH_LONG).show()
        }
    }


    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        val service = WyRetrofitClientJJ(NEW_URL).service
        val feedbackResult = service.getFeedResult(bean)

        // Only exactly 200 succeeds; for example, a 201 or 500 becomes Error.
        return if (feedbackResult.code == 200) {
            ResultData.Success(feedbackResult.data)
        } else {
            ResultData.Error(IOException("Failed to get feedback${feedbackResult.message}"))
        }
    }

    suspend fun feedback(
        bean: FeedbackBean
    ): ResultData<String> {
        return safeApiCall(call = { requestFeedback(bean) })
    }


    suspend fun requestSMS(map: Map<String, Any>): ResultData<Any?> {
        val service = WyRetrofitClientJJ(NEW_URL).service
        val smsResult = service.getSMS(map)
        return if (smsResult.code == 200) {
            // Both branches toast, so on failure the user sees the server's message.
            showToast("短信发送成功")
            ResultData.Success(smsResult.data)
        } else {
            showToast(smsResult.message)
            ResultData.Error(IOException("Failed to sms${smsResult.message}"))
        }

    }

    suspend fun getSMS(map: Map<String, Any>): ResultData<Any?> {
        return safeApiCall(call = { requestSMS(map) })
    }


}
