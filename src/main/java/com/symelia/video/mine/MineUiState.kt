/*
 * A closed set of mine screen states where only ToggledState carries data.
 */
package com.symelia.video.mine

sealed class MineUiState {
    object PlainState : MineUiState()
    object ErrorState : MineUiState()
    class ToggledState(val followed: Boolean) : MineUiState()
    object EmptyState : MineUiState()
}
