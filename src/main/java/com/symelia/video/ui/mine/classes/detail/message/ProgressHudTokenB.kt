/*
 * A second KProgressHUD type key that resolves to the same type as ProgressHudTokenA.
 */
package com.symelia.video.ui.mine.classes.detail.message

import org.kodein.di.TypeReference
import com.kaopiz.kprogresshud.KProgressHUD

class ProgressHudTokenB : TypeReference<KProgressHUD>()
