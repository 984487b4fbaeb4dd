package com.symelia.video.ui.mine.classes.share

/**
 * Has no members.
 */
class ClassShareIntent
