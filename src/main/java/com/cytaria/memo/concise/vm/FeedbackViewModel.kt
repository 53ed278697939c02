package com.cytaria.memo.concise.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.repository.remote.RemoteDataSource
import com.cytaria.memo.concise.bean.FeedbackBean
import com.cytaria.memo.concise.bean.base.ResultData
import com.cytaria.memo.concise.vm.base.BaseViewModel
import kotlinx.coroutines.launch

/** Sends feedback to the backend and posts what to tell the user. */
class FeedbackViewModel(private val remoteDataSource: RemoteDataSource) : BaseViewModel() {
    val feedbackResult = MutableLiveData<String>()

    fun submitFeedback(bean: FeedbackBean) {
        viewModelScope.launch {
            feedbackResult.value = when (val result = remoteDataSource.feedback(bean)) {
                is ResultData.Success -> result.data
                is ResultData.Error -> result.exception.message ?: "提交失败"
            }
        }
    }
}
