/*
 * Carries a server error code and message as an unchecked exception.
 */
package com.cytaria.memo.concise.api

class ApiExceptionJJ(
    var code: Int,
    override var message: String
) : RuntimeException() {

}
