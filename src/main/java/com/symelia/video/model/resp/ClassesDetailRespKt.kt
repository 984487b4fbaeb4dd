/*
 * These are top-level helpers for the class detail student list and ClassInfo flags, exposed to
 * Java as ClassesDetailRespKt.
 */
@file:JvmName("ClassesDetailRespKt")

package com.symelia.video.model.resp

//复制列表并在末尾追加一个空的StudentInfo作为添加项
fun List<StudentInfo>.appendAddItem(): List<StudentInfo> =
    toMutableList().also {
        it.add(StudentInfo())
    }

fun ClassInfo.isMakeTop() = is_top == 1 //是否置顶 1置顶

/**
 * The default is_send of 2 makes this true.
 */
fun ClassInfo.isNoInterrupt() = is_send == 2 //是否消息免打扰
