/*
 * Declares a LocalDataSource implementation with no members of its own.
 */
package com.symelia.video.ui.login

import app.repository.LocalDataSource

class LoginDelegate : LocalDataSource {

}
