package com.cytaria.memo.concise.bean

/** The update check sends no fields. */
class UpdateRequest
