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

import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u7ac8u7229_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u7c72u8836u9c45u77e1_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8836u9c45u9f15
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9b1au9dd9_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2
import u9c45u7229u9f15u98b1u9b1au9f15.u9b1au7ac8u9f47u7ac8u77e1u7cf4.u9f15u8836u9c45u7229u9b1au8836u9b1a_2

/**
 * 请求动作
 */

interface ApiServiceJJ {
    /**
     * 获取token
     */
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")

    suspend fun getToken(@u9f15u8836u9c45u7229u9b1au8836u9b1a_2 params: Map<String, @JvmSuppressWildcards Any>): ApiResultJJ<UserBean>

    // 获取验证码
    @u7c72u8836u9c45u77e1_2
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun getSMS(
        @u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 params: Map<String, @JvmSuppressWildcards Any>
    ): ApiResultJJ<Any?>

    // 设置手机号
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/user/secureSetting/settingSecureMobile.json")
    suspend fun setPhone(@u8836u9c45u9f15 body: SettingSecureBean): ApiResultJJ<Any?>

    // 取消手机号
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/user/secureSetting/cancelSecureMobile.json")
    suspend fun cancelSecureMobile(@u8836u9c45u9f15 body: CancelSecureMobileBean): ApiResultJJ<Any?>

    // 设置密码
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/user/secureSetting/settingPrivacyPassword.json")
    suspend fun setPassword(@u8836u9c45u9f15 body: SetPasswordBean): ApiResultJJ<Any?>

    // 重置密码
    @u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2("ntyyap/agmbrv/user/secureSetting/resetPrivacyPassword.json")
    suspend fun resetPrivacyPassword(): ApiResultJJ<Any?>

    // 取消密码
    @u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47_2("ntyyap/agmbrv/user/secureSetting/cancelPrivacyPassword.json")
    suspend fun cancelPassword(@u8836u9c45u9f15 body: CancelPasswordBean): ApiResultJJ<Any?>


    /**
     * 检查更新
     */
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/configInfo/list.json")

    suspend fun getUpdate(@u8836u9c45u9f15 body: UpdateRequest): ApiResultJJ<UpdateBean>


    // 获取相关协议
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResultJJ<List<AgreementEntry>>

    // 获取密码安全设置
    @u7ac8u7229_2("ntyyap/agmbrv/user/secureSetting/queryUserSecureSetting.json")
    suspend fun getQuerySecurity(): ApiResultJJ<QuerySecurityBean>


    /**
     * 意见反馈
     */
    @u8c9cu9b1au9dd9_2("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@u8836u9c45u9f15 feedbackBean: FeedbackBean): ApiResultJJ<String>


}
