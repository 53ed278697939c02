package com.cytaria.memo.concise.vm.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
