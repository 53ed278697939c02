package com.cytaria.memo.concise.util

// These helpers are the served com.blankj:utilcodex ones, with the same signatures.
typealias SPUtils = com.blankj.utilcode.util.SPUtils
typealias LogUtils = com.blankj.utilcode.util.LogUtils
typealias ToastUtils = com.blankj.utilcode.util.ToastUtils
typealias DeviceUtils = com.blankj.utilcode.util.DeviceUtils
typealias AppUtils = com.blankj.utilcode.util.AppUtils
typealias ThreadUtils = com.blankj.utilcode.util.ThreadUtils
typealias SpanUtils = com.blankj.utilcode.util.SpanUtils
typealias ResourceUtils = com.blankj.utilcode.util.ResourceUtils
typealias StringUtils = com.blankj.utilcode.util.StringUtils
