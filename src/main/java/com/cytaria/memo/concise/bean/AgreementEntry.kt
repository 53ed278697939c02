/*
 * Holds one agreement record: its type, source, channel and online address.
 */
package com.cytaria.memo.concise.bean

class AgreementEntry {
    var protocolType: Int? = null

    var appSource: String? = null
    var channel: String? = null
    var protocolUrl: String? = null // 在线协议地址
}
