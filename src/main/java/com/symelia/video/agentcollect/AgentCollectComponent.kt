package com.symelia.video.agentcollect

import app.repository.LocalDataSource

/**
 * This has no members of its own. It is passed to TeacherCollectRepository beside the repository.
 */
class AgentCollectComponent : LocalDataSource
