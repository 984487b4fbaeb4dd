/*
 * Type key for resolving ClassesMessageViewModel from the Kodein container.
 */
package com.symelia.video.ui.mine.classes.detail.message

import org.kodein.di.TypeReference


class ClassesViewModelToken : TypeReference<ClassesMessageViewModel>()
