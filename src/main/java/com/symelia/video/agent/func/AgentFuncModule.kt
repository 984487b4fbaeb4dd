/*
 * Declares an empty class implementing LocalDataSource, with no members of its own.
 */
package com.symelia.video.agent.func

import app.repository.LocalDataSource

class AgentFuncModule : LocalDataSource
