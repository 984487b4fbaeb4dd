/*
 * Derives role flags from auth_type; values other than 0, 1 or 2 leave all three flags false.
 */
@file:JvmName("UserInfoKt")

package com.symelia.video.model.resp

val UserInfo.isStudent get() = auth_type == 0

val UserInfo.isTeacher get() = auth_type == 1

val UserInfo.isAgent get() = auth_type == 2
