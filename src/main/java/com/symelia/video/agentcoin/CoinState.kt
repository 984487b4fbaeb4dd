/*
 * Sealed set of UI states for the coin screen: idle, loading, list loaded, submit success or
 * failure, and an action error that carries a message string.
 */
package com.symelia.video.agentcoin

sealed class CoinState {
    data class ActionTipsError(val msg: String) : CoinState()

    object IdleState : CoinState()

    object LoadingState : CoinState()

    /*
        列表获取成功
     */
    data class DataLoadSuccess(val list: List<Any>) : CoinState()

    /*
        提交成功
     */
    data class SubmitSuccess(val data: Any) : CoinState()

    /*
        提交失败
     */
    data class SubmitError(val error: Throwable) : CoinState()
}
