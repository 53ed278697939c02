/*
 * apiData returns data when code is 200, else throws ApiExceptionJJ with code and message.
 */
package com.cytaria.memo.concise.api

data class ApiResultJJ<T>(
    val code: Int,
    val message: String,
    var data: T
){
    fun apiData() =
        when (code) {
            200 -> data
            else -> throw ApiExceptionJJ(code, message)
        }
}
