/*
 * An empty LocalDataSource implementation with no members of its own.
 */
package com.symelia.video.agent.leader

import app.repository.LocalDataSource

class PhoneBindComponent : LocalDataSource {}
