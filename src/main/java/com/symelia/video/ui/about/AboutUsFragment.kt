/*
 * Shows an about screen whose version label gets a fixed text once the view exists, with the DI
 * container only extending the parent's bindings.
 */
package com.symelia.video.ui.about

import android.annotation.SuppressLint
import android.widget.TextView
import app.fragment.TemplateLazyFragment
import com.symelia.video.R
import org.kodein.di.Kodein

class AboutUsFragment : TemplateLazyFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_about_us
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // requireView throws if the fragment has no view yet, so this relies on initView running
        // after the layout is inflated.
        val version:TextView = requireView().findViewById(R.id.mVersionInfo)
        version.setText("V1.2.6 - build 139")
    }

    companion object
}
