/*
 * Carries a privacy password as a serializable bean, empty until set.
 */
package com.cytaria.memo.concise.bean

import java.io.Serializable

class CancelPasswordBean : Serializable {

    /**
     * 用户密码
     */
    var privacyPassword = ""
}
