// Stand-in for the com.gzh SDK (not served): the callback of its requests.
package com.gzh.base.yok

open class YOkCallBack {
    open fun success() {}

    open fun error() {}

    open fun finish() {}
}
