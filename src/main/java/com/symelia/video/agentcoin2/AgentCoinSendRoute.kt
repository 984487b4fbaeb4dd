package com.symelia.video.agentcoin2

import app.repository.c_2

/**
 * Declares no members of its own beyond implementing c_2.
 */
class AgentCoinSendRoute : c_2 {
}
