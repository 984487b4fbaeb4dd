/*
 * Declares a bodiless LocalDataSource implementation for the comment dialog.
 */
package com.symelia.video.comment

import app.repository.LocalDataSource

class CommentDialogDelegate : LocalDataSource
