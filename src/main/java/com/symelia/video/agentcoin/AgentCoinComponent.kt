/*
 * Declares a class implementing LocalDataSource with no members of its own.
 */
package com.symelia.video.agentcoin

import app.repository.LocalDataSource

class AgentCoinComponent : LocalDataSource
