/*
 * Pairs an audio channel with a student's info in one value.
 */
package com.symelia.video.model.bean

import com.symelia.video.model.resp.StudentInfo

data class RingPushWrapper(val channel:AudioChannelBean,val studentInfo: StudentInfo)
