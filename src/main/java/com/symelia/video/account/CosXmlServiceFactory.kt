package com.symelia.video.account

import android.content.Context
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig

/**
 * Builds the COS service for the given region, as CosUploader's transfer manager needs it.
 */
fun createCosXmlService(context: Context, region: String): CosXmlService =
    CosXmlService(context, CosXmlServiceConfig.Builder().setRegion(region).builder())
