package com.cytaria.memo.concise.bean

/** Day (123) or night (124) chosen: an EventBus message that the screens follow. */
class WallMsg(val tag: Int)
