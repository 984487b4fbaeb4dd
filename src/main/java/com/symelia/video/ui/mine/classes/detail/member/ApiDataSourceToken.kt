/*
 * Type key for ServiceManager, which ApiFactory fetches from the container.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.symelia.video.api.ServiceManager

class ApiDataSourceToken : TypeReference<ServiceManager>()
