package com.symelia.video.agentcoin2

import app.repository.LocalDataSource

/**
 * Declares no members of its own beyond implementing LocalDataSource.
 */
class AgentCoinSendRoute : LocalDataSource {
}
