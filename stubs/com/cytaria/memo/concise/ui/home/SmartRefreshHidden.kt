// The SmartRefreshLayout members that NoteListFragmentJJ calls under hidden names, on the served
// SmartRefreshLayout: the pull's drag rate, and ending the refresh and the load once a list has arrived.
package com.cytaria.memo.concise.ui.home

import com.scwang.smart.refresh.layout.SmartRefreshLayout

fun SmartRefreshLayout.糴籲貜鱅鱅竈蠶(rate: Float) = setDragRate(rate)

fun SmartRefreshLayout.蠶爩竈糴鬚籲鬚() = finishRefresh()

fun SmartRefreshLayout.鬚蠶矡糴() = finishLoadMore()
