// Stand-in for the JPush push SDK's notification activity (not served): it closes at once.
package cn.jpush.android.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class DActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }
}
