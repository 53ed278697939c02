package com.cytaria.memo.concise.bean

/** The update check's answer; nothing reads a field of it. */
class UpdateBean
