package com.symelia.video.ui.mine.classes.share

import app.base.core.ui.mvi.IIntent

/**
 * Has no members. It gives this page an IIntent type.
 */
class ClassShareIntent : IIntent
