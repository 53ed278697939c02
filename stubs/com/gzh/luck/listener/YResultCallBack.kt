// Stand-in for the com.gzh ad SDK (not served): the callback of an ad.
package com.gzh.luck.listener

interface YResultCallBack {
    fun onSuccess()

    fun onClose()
}
