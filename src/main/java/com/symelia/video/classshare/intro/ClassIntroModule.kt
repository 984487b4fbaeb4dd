/*
 * Declares an empty type implementing LocalDataSource, with no members of its own.
 */
package com.symelia.video.classshare.intro

import app.repository.LocalDataSource

class ClassIntroModule : LocalDataSource
