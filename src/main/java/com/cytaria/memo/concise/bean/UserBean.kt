package com.cytaria.memo.concise.bean

/** The guest user the backend registers or finds: the app keeps its token. */
class UserBean {
    /**
     * Stays empty until the backend's answer fills it in.
     */
    var token: String = ""
}
