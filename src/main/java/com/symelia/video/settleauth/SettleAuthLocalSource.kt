package com.symelia.video.settleauth

import app.repository.c_2

/**
 * Has no members. Its only use is as the local source the repository constructor requires.
 */
class SettleAuthLocalSource : c_2
