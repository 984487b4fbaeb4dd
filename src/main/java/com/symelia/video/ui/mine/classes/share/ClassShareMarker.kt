package com.symelia.video.ui.mine.classes.share

import app.repository.LocalDataSource

/**
 * Local side of [ShareRepository]; the share page keeps nothing locally.
 */
class ClassShareMarker : LocalDataSource
