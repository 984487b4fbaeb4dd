/*
 * Maps a recommended-video response into the standard video bean, copying fields into Info and
 * deriving Status flags.
 */
package com.symelia.video.common

import com.symelia.video.model.bean.Info
import com.symelia.video.model.bean.StandardVideoBean
import com.symelia.video.model.bean.Status
import com.symelia.video.model.resp.RecVideoInfo

fun RecVideoInfo.convertToStandardVideo(): StandardVideoBean {
    // Info takes its arguments by position, so their order must match its constructor; collect and
    // like become true whenever is_collect or is_like is non-null, whatever the value.
    return StandardVideoBean(
        Info(
            avatar_url,
            comment_sum,
            like_sum,
            nickname,
            no_sum,
            ok_sum,
            share_sum,
            source_url,
            title,
            user_id,
            video_id,
            video_pic,
            zhishidian,
            see_sum,
            level
        ),
        Status(
            is_collect != null,
            focus,
            is_like != null
        )
    )
}
