/*
 * Collects a feedback submission; feedbackType starts at 1 and every other field starts null.
 */
package com.cytaria.memo.concise.bean

class FeedbackBean {
    /**
     * app来源系统
     */
    var appSource: String? = null
    /**
     * 应用版本
     */
    var appVersion: String? = null
    /**
     * 联系方式
     */
    var contactInformation: String? = null
    /**
     * 反馈内容
     */
    var content: String? = null
    /**
     * 设备ID
     */
    var deviceId: String? = null
    /**
     * 反馈类型
     */
    var feedbackType = 1
}
