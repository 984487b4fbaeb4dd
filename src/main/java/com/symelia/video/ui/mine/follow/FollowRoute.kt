/*
 * Declares FollowRoute as a LocalDataSource with no members of its own.
 */
package com.symelia.video.ui.mine.follow

import app.repository.LocalDataSource

class FollowRoute : LocalDataSource {

}
