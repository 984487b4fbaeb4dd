/*
 * Screen state the coin view model emits; createInitial gives not loading, no error and no event.
 */
package com.symelia.video.agentcoin

data class AgentCoinViewState(
        val isLoading:Boolean,
        val throwable:Throwable?,
        val uiEvent:CoinState?
){
        companion object {
                fun createInitial():AgentCoinViewState{
                        return AgentCoinViewState(false,null,null)
                }
        }
}
