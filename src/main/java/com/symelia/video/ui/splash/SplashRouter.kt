/*
 * Declares SplashRouter as an empty implementation of LocalDataSource with no members.
 */
package com.symelia.video.ui.splash

import app.repository.LocalDataSource

class SplashRouter : LocalDataSource {

}
