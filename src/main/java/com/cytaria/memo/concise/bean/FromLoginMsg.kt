/*
 * Pairs an integer tag with an untyped payload set after construction.
 */
package com.cytaria.memo.concise.bean

class FromLoginMsg(var tag: Int) {
    var data: Any? = null
}
