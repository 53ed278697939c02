/*
 * States a loading page can show: loading, failure, empty, no network.
 */
package com.cytaria.memo.concise.view.loadpage

enum class LoadPageStatus {
    Loading,
    Fail,
    Empty,
    NoNet
}
