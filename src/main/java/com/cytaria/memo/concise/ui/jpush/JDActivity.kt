/*
 * Subclasses the JPush DActivity and passes onCreate and onNewIntent straight to the superclass,
 * adding no behaviour of its own.
 */
package com.cytaria.memo.concise.ui.jpush

import android.content.Intent
import android.os.Bundle

import cn.jpush.android.service.DActivity

class JDActivity : DActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }
}
