package com.symelia.video.ui.mine.classes.detail.message

import r.b.a.b0

/**
 * Its type argument is ClassesMessageViewModel, the class ClassesMessageViewModelFactory builds.
 */
class ClassesViewModelToken : b0<ClassesMessageViewModel>()
