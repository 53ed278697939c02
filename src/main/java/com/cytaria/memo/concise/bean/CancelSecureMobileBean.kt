/*
 * Wraps a verification code in a single mutable, non-null field.
 */
package com.cytaria.memo.concise.bean

class CancelSecureMobileBean(
    /**
     * 验证码
     */
    var verifyCode: String
)
