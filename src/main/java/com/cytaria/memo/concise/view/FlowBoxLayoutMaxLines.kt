package com.cytaria.memo.concise.view

/** The served flexbox layout manager, which already limits the lines it shows (maxLine). */
typealias FlowBoxLayoutMaxLines = com.google.android.flexbox.FlexboxLayoutManager
