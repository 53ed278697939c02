package com.cytaria.memo.concise.wyapp

import android.app.Application
import android.content.Context
import app.feature.ui.page.util.NotificationHelper
import app.repository.remote.RemoteDataSource
import cn.jpush.android.api.JPushInterface
import com.app.common.base.config.AgreementConfig
import com.blankj.utilcode.util.Utils
import com.cytaria.memo.concise.util.ChannelUtil
import com.cytaria.memo.concise.util.SPUtils
import com.cytaria.memo.concise.view.skin.SkinManager
import com.cytaria.memo.concise.vm.FeedbackViewModel
import com.cytaria.memo.concise.vm.NoteViewModel
import com.gzh.luck.utils.LuckHelper
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import repository.NoteRepository

class MyApplicationJJ : Application() {

    companion object {
        lateinit var CONTEXT: Context

        val appModule = module {
            single { NoteRepository() }
            single { RemoteDataSource() }
            viewModel { NoteViewModel(get()) }
            viewModel { FeedbackViewModel(get()) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        Utils.init(this)
        MMKV.initialize(this)
        NotificationHelper.init(this)
        // a new Application (a test host makes one for each test) replaces the graph of the one before
        stopKoin()
        startKoin {
            androidContext(this@MyApplicationJJ)
            modules(appModule)
        }
        SkinManager.getInstance().changeSkin(if (SPUtils.getInstance().getBoolean("isNight", false)) "black" else "white")
        // after the first agreement the splash no longer starts these
        if (AgreementConfig.isAgreed()) {
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
            LuckHelper.init(this, "YOUR_LUCK_APP_ID", "YOUR_LUCK_APP_KEY")
            JPushInterface.init(this)
            initApplog()
            initZMService()
            initZMReceiver()
        }
    }

    // The com.gzh SDK's event log, service and receiver: its stand-in (stubs/com/gzh) has none of them to start.
    fun initApplog() {}

    fun initZMService() {}

    fun initZMReceiver() {}
}
