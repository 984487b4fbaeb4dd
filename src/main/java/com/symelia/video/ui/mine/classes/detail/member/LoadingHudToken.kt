/*
 * Created-type key for the KProgressHUD singleton in MemberModuleConfigurer.
 */
package com.symelia.video.ui.mine.classes.detail.member

import org.kodein.di.TypeReference
import com.kaopiz.kprogresshud.KProgressHUD

class LoadingHudToken : TypeReference<KProgressHUD>()
