/*
 * Declares a local data source with no members of its own.
 */
package com.symelia.video.agent.vip

class AgentVipPresenter : app.repository.LocalDataSource
