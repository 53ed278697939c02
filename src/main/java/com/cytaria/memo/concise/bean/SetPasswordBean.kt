package com.cytaria.memo.concise.bean

/**
 * The password, entered twice. Nothing here checks that the two match.
 */
class SetPasswordBean {
    var privacyPassword: String = ""
    var confirmPrivacyPassword: String = ""
}
