package com.symelia.video.ui.mine.phone

/**
 * The data source goes to the base class, which provides the remoteDataSource used below.
 */
class BindPhoneRepository(
    remoteDataSource: BindPhoneRemoteDataSource
) : f.b.a.c.a.b_2<BindPhoneRemoteDataSource>(remoteDataSource) {

    /**
     * 绑定手机
     */
    fun bindPhone(phone: String, code: String): h.a.f_2<c.a.a<BindPhoneException, String>> {
        // Both requests apply the same K and w pair. Keep them in step.
        return remoteDataSource.bindPhone(phone, code).K(f.b.a.f.b_2.d.a())
            .w(f.b.a.f.b_2.d.b())
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(phone: String): h.a.f_2<c.a.a<BindPhoneException, Int>> {
        return remoteDataSource.getVerificationCode(phone).K(f.b.a.f.b_2.d.a())
            .w(f.b.a.f.b_2.d.b())
    }
}
