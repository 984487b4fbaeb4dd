package com.symelia.video.circle.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.model.resp.CircleData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import q.rorbin.badgeview.QBadgeView

/**
 * Each class row shows the subject, student count, start date, a subject colour bar and an unread
 * badge.
 */
class ClassSummaryAdapter(layoutResId: Int, list: MutableList<CircleData>)
    : BaseQuickAdapter<CircleData, BaseViewHolder>(layoutResId, list) {
    @SuppressLint("SimpleDateFormat")
    override fun convert(helper: BaseViewHolder, item: CircleData) {
        helper.setText(R.id.mTvClassName, item.kemu)
        helper.setText(R.id.mTvStudentCount, item.nums)
        // start_time is converted to a Long and taken as seconds, then multiplied by 1000 for
        // Date.
        helper.setText(
            R.id.mTvStartDate, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                .format(Date(item.start_time.toLong() * 1000L))
        )
        // The first subject keyword found in kemu picks the colour, so the order decides names
        // that contain several keywords. Names with none get the last colour.
        when {
            item.kemu.contains("语文") -> {
                helper.setBackgroundColor(R.id.mClassIndicator, Color.parseColor("#FF4500"))
            }
            item.kemu.contains("数学") -> {
                helper.setBackgroundColor(R.id.mClassIndicator, Color.parseColor("#4169E1"))
            }
            item.kemu.contains("英语") -> {
                helper.setBackgroundColor(R.id.mClassIndicator, Color.parseColor("#D2691E"))
            }
            item.kemu.contains("科学") -> {
                helper.setBackgroundColor(R.id.mClassIndicator, Color.parseColor("#8A2BE2"))
            }
            item.kemu.contains("物理") -> {
                helper.setBackgroundColor(R.id.mClassIndicator, Color.parseColor("#66CDAA"))
            }
            else -> {
                helper.setBackgroundColor(R.id.mClassIndicator, Color.parseColor("#B8860B"))
            }
        }




        val badge = QBadgeView(context)
                .bindTarget(helper.getView(R.id.mRootView))
                .setBadgeBackgroundColor(Color.parseColor("#FFA200"))
                .setBadgePadding(2f, true)
                .setBadgeTextSize(10f, true)
                .setBadgeGravity(Gravity.END or Gravity.TOP)
                .setShowShadow(false)
                .setGravityOffset(6f, 6f, true)
        // The badge is rebuilt on every bind and shows unread_num.
        badge.setBadgeNumber(item.unread_num)
    }
}
