package com.app.common.base.config

import com.cytaria.memo.concise.util.MmkvUtil

/** Whether the user has agreed to the privacy policy and user agreement. */
object AgreementConfig {
    /**
     * Renaming this key makes the answers already stored unreadable.
     */
    private const val KEY_AGREED = "agreement_agreed"

    fun isAgreed(): Boolean = MmkvUtil.getBoolean(KEY_AGREED)

    fun setAgreed(agreed: Boolean) {
        MmkvUtil.set(KEY_AGREED, agreed)
    }
}
