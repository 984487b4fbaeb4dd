package com.symelia.video.ui.mine.classes.detail.message

import android.view.View
import com.chad.library.b.a.d.d_2
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleMessageEntity

class CircleItemClickListener(
    private val dialog: com.google.android.material.bottomsheet.a,
    private val fragment: CircleMessageFragment,
    private val list: List<CircleData>,
    private val entity: CircleMessageEntity
) : d_2 {
    /**
     * The dialog closes before the send, so it goes away even if sending throws.
     */
    override fun a(adapter: com.chad.library.b.a.a<*, *>, view: View, position: Int) {
        dialog.dismiss()
        // Position indexes list, not the adapter's data, so both must match in order and length.
        val item = list[position]
        fragment.viewModel.sendMessageFromEntity(entity, item)
    }
}
