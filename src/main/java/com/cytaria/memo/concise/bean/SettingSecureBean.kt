package com.cytaria.memo.concise.bean

/**
 * A mobile number and its verification code, both starting empty.
 */
class SettingSecureBean {
    var mobile: String = ""
    var verifyCode: String = ""
}
