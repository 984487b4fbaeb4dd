/*
 * Marks the message repository as a local data source, adding no members.
 */
package com.symelia.video.ui.mine.classes.detail.message

import app.repository.LocalDataSource

class MessageRepository : LocalDataSource
