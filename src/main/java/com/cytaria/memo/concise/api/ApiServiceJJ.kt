package com.cytaria.memo.concise.api

import com.cytaria.memo.concise.bean.AgreementEntry
import com.cytaria.memo.concise.bean.CancelPasswordBean
import com.cytaria.memo.concise.bean.CancelSecureMobileBean
import com.cytaria.memo.concise.bean.FeedbackBean
import com.cytaria.memo.concise.bean.QuerySecurityBean
import com.cytaria.memo.concise.bean.SetPasswordBean
import com.cytaria.memo.concise.bean.SettingSecureBean
import com.cytaria.memo.concise.bean.UpdateBean
import com.cytaria.memo.concise.bean.UpdateRequest
import com.cytaria.memo.concise.bean.UserBean

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * 请求动作
 */

interface ApiServiceJJ {
    /**
     * 获取token
     */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")

    suspend fun getToken(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResultJJ<UserBean>

    // 获取验证码
    @FormUrlEncoded
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun getSMS(
        @FieldMap params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResultJJ<Any?>

    // 设置手机号
    @POST("ntyyap/agmbrv/user/secureSetting/settingSecureMobile.json")
    suspend fun setPhone(@Body body: SettingSecureBean): ApiResultJJ<Any?>

    // 取消手机号
    @POST("ntyyap/agmbrv/user/secureSetting/cancelSecureMobile.json")
    suspend fun cancelSecureMobile(@Body body: CancelSecureMobileBean): ApiResultJJ<Any?>

    // 设置密码
    @POST("ntyyap/agmbrv/user/secureSetting/settingPrivacyPassword.json")
    suspend fun setPassword(@Body body: SetPasswordBean): ApiResultJJ<Any?>

    // 重置密码
    @PUT("ntyyap/agmbrv/user/secureSetting/resetPrivacyPassword.json")
    suspend fun resetPrivacyPassword(): ApiResultJJ<Any?>

    // 取消密码
    @PUT("ntyyap/agmbrv/user/secureSetting/cancelPrivacyPassword.json")
    suspend fun cancelPassword(@Body body: CancelPasswordBean): ApiResultJJ<Any?>


    /**
     * 检查更新
     */
    @POST("ntyyap/agmbrv/configInfo/list.json")

    suspend fun getUpdate(@Body body: UpdateRequest): ApiResultJJ<UpdateBean>


    // 获取相关协议
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResultJJ<List<AgreementEntry>>

    // 获取密码安全设置
    @GET("ntyyap/agmbrv/user/secureSetting/queryUserSecureSetting.json")
    suspend fun getQuerySecurity(): ApiResultJJ<QuerySecurityBean>


    /**
     * 意见反馈
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body feedbackBean: FeedbackBean): ApiResultJJ<String>


}
