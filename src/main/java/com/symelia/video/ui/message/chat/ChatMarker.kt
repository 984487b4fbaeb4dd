/*
 * Empty LocalDataSource implementation with no members; chatModule provides one per fragment
 * scope.
 */
package com.symelia.video.ui.message.chat

import app.repository.LocalDataSource

class ChatMarker : LocalDataSource
