/*
 * Binds one AgentHireItem to a row of the hire list: it loads the avatar as a circle, then fills
 * the text views with name, publish date, course, salary, address, education and experience,
 * adding a suffix to the date and the salary.
 */
package com.symelia.video.hire

import android.widget.ImageView
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.model.bean.AgentHireItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HireListAdapter : BaseQuickAdapter<AgentHireItem, BaseViewHolder>(R.layout.adapter_item_hire_info) {
    
    /**
     * One formatter is kept per adapter and reused for every row; SimpleDateFormat is not
     * thread-safe, so it should only be used from convert, which runs on the main thread.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    
    override fun convert(helper: BaseViewHolder, item: AgentHireItem) {
        // Load avatar
        ImageLoader.with(context)
            .load(item.avatar_url.toImageUrl())
            .apply(RequestOptions().placeholder(R.drawable.ic_placeholder_avatar).circleCrop())
            .into(helper.getView<ImageView>(R.id.mIvAvatar))
        
        // Set agent name
        helper.setText(R.id.mTvAgentName, item.abbreviation)
        
        // Format publish date (pub_time is in seconds)
        val pubDate = dateFormat.format(Date(item.pub_time * 1000L))
        // The pub_time seconds are multiplied by 1000L, so the product is a Long in milliseconds
        // and does not overflow, even if pub_time is an Int.
        helper.setText(R.id.mTvPublishDate, "${pubDate}发布")
        
        // Course name
        helper.setText(R.id.mTvCourseName, item.kemu)
        
        // Salary
        helper.setText(R.id.mTvSalary, "${item.money}/月")
        
        // Work address
        helper.setText(R.id.mTvWorkAddress, item.address)
        
        // Education
        helper.setText(R.id.mTvEducation, item.xueli)
        
        // Experience
        helper.setText(R.id.mTvExperience, item.work_express)
    }
}
