package com.symelia.video.model.resp

/**
 * The task centre: credits per task (assignment), the user's summary (user_data) and which tasks
 * are already done (user_result).
 */
data class TaskData(
    val assignment: Assignment,
    val user_data: UserData,
    val user_result: UserResult
) {
    /**
     * sex: 1 male, 2 female, anything else unknown.
     */
    data class UserData(
        val avatar_url: String = "",
        val nickname: String = "",
        val score: String = "",
        val sex: Int = 0
    )
}
