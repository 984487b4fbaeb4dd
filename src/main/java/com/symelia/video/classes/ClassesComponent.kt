package com.symelia.video.classes

import app.repository.LocalDataSource

/**
 * Local side of [ClassesRepository]; the class lists keep nothing locally.
 */
class ClassesComponent : LocalDataSource
