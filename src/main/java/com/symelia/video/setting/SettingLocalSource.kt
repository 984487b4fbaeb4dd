/*
 * Declares a setting-specific local data source that adds no members of its own.
 */
package com.symelia.video.setting

import app.repository.LocalDataSource

class SettingLocalSource : LocalDataSource
