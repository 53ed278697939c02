package com.cytaria.memo.concise.bean

/** The user's security settings; an empty string is one not set. */
class QuerySecurityBean {
    /**
     * Starts empty, which this class counts as no password set.
     */
    var privacyPassword: String = ""
    var secureMobile: String = ""
}
