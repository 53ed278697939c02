package com.cytaria.memo.concise.util

import com.cytaria.memo.concise.bean.base.ResultData
import java.io.IOException

/** Runs [call]; a failure to reach the backend becomes an Error. */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> = try {
    call()
} catch (e: Exception) {
    ResultData.Error(IOException(e.message, e))
}
