/*
 * Logs in a seeded or new phone number by requesting a code and reading it back from the test
 * backend. It stores the returned user in UserSession and returns it, replacing any earlier
 * session.
 */
package com.symelia.video.support

import com.symelia.video.BaseApplication
import com.symelia.video.account.UserSession
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.resp.UserInfo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Signs in as the backend's user with [phone] the way the app does (SMS code, then phone login) and
 * stores the user in UserSession. Seeded: 13800000001 parent, 13800000002 teacher, 13800000003 agent.
 */
fun loginAs(phone: String): UserInfo {
    val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService
    // The code request must come first, since the backend records the code that lastCodeFor
    // returns.
    api.requestLoginCode(phone).blockingFirst()
    val user = api.loginByPhone(phone, TestBackend.server.lastCodeFor(phone)!!).blockingFirst().data
    // Later requests and screens read the signed-in user from UserSession.
    UserSession.setUserInfo(user)
    return user
}
