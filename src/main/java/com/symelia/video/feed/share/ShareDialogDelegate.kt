/*
 * Declares ShareDialogDelegate, a bodiless class implementing LocalDataSource without adding
 * members.
 */
package com.symelia.video.feed.share

import app.repository.LocalDataSource

class ShareDialogDelegate : LocalDataSource
