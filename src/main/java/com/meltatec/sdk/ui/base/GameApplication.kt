/*
 * Keeps the running Application in a static field from attachBaseContext onward and hands the
 * attach and create lifecycle steps to MeltatecSdKApi, so SDK code can reach the application
 * through getApp or requireApp.
 */
package com.meltatec.sdk.ui.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex

import androidx.annotation.Keep

import com.meltatec.sdk.open.MeltatecSdKApi
import com.safedk.android.internal.DexBridge
import com.safedk.android.utils.Logger

/**
 * description： 供 SDK 初始化生命周期使用的 Application
 */
@Keep
open class GameApplication : Application() {

    companion object {
        @JvmField
        var app: Application? = null

        @JvmStatic
        fun getApp(): Application = requireApp()

        fun requireApp(): Application {
            // Throws while app is still null, that is, before attachBaseContext has run on this
            // class.
            return app ?: throw RuntimeException("未集成 SDK GameApplication")
        }
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set before the SDK attach call so that code it reaches can already use getApp.
        app = this
        MeltatecSdKApi.attachBaseContext(this)
        MultiDex.install(this)
    }

    override fun onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/meltatec/sdk/ui/base/GameApplication;->onCreate()V")
        DexBridge.appClassOnCreateBefore(this)
        super.onCreate()
        MeltatecSdKApi.applicationOnCreate(this)
    }
}
