package com.symelia.video.account

import timber.log.Timber
import android.content.Context
import com.symelia.video.BaseApplication
import com.symelia.video.model.resp.UserInfo
import com.symelia.video.prefs.UserPrefs
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * @description 存储用户信息
 */
object UserSession {

    private var userInfo: UserInfo? = null

    private var badgeNumber: Int = 0

    private var otherBadgeCount: Int = 0

    private var unreadClassMessageCount: Int = 0

    private val store: UserPrefs

    @JvmStatic
    fun getUserInfo(): UserInfo? {
        // Reads the persisted value from store, not the in-memory userInfo field.
        return store.userInfo
    }

    /**
     * Runs on first access to UserSession, so BaseApplication.INSTANCE must already be set by
     * then.
     */
    init {
        val sharedPreferences =
            BaseApplication.INSTANCE.getSharedPreferences("prefs_default",
                Context.MODE_PRIVATE)
        store = UserPrefs(sharedPreferences)
    }

    @JvmStatic
    fun setBadgeNumber(newBadgeNumber: Int) {
        badgeNumber = newBadgeNumber

        Timber.tag("badge_number").d("badgeNumber = [${badgeNumber}]")
        ShortcutBadger.applyCount(BaseApplication.INSTANCE.applicationContext,
            0)
    }

    @JvmStatic
    fun setUserInfo(data: UserInfo?) {
        userInfo = data
        Timber.d("set UserInfo with data = [${userInfo.toString()}]")
        store.userInfo = data
    }

    @JvmStatic
    fun setUnreadClassMessageCount(newCount: Int) {
        unreadClassMessageCount = newCount
        Timber.tag("badge_number").d("unreadClassMessageCount = [${unreadClassMessageCount}]")
        // The badge total is the sum of both counts, e.g. 3 unread class messages plus 2 others
        // gives 5.
        setBadgeNumber(unreadClassMessageCount + otherBadgeCount)
    }
}
