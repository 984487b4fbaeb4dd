package com.symelia.video.ui.main

import app.repository.LocalDataSource

/**
 * Local side of [MainRepository]; the main screen keeps nothing locally.
 */
class MainModule : LocalDataSource
