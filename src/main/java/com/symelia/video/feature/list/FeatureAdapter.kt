/*
 * Binds each FeatureItem row with three parts: a summary line built from its category, optional
 * grade, video count and score; a horizontal list of its circle and public videos; and a cover
 * image. The nested FeatureVideoAdapter starts from the item's playingIndex. Tapping a video
 * writes the new index back onto the item, starts PlayerActivity and reloads the cover from that
 * video. loadCover takes the selection from the nested adapter and falls back to the first video.
 */
package com.symelia.video.feature.list

import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dpToPxInt
import com.android.architecture.image.ImageLoader
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.symelia.video.R
import com.symelia.video.common.toImageUrl
import com.symelia.video.common.toVideoUrl
import com.symelia.video.download.GradeNames
import com.symelia.video.model.bean.FeatureItem
import com.symelia.video.model.bean.FeatureVideoItem
import com.symelia.video.ui.playlist.player.PlayerActivity
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.text.SimpleDateFormat
import java.util.Locale

class FeatureAdapter : BaseQuickAdapter<FeatureItem, BaseViewHolder>(R.layout.adapter_item_feature_info) {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: FeatureItem) {
        helper.setText(R.id.mTvTopicName, item.topic_name)
        // Pieces are joined with a full-width comma. For example, category X, grade "3", two
        // circle and one public video, and a null score give X，<name for 3>，3个视频，0学币.
        val rate = StringBuilder().apply {
            append(item.second_cate.name)
            append("，")
            // A grade that does not parse as an Int becomes null, so the grade and its comma are
            // left out instead of failing the bind.
            try {
                item.grade.toInt()
            } catch (e: Exception) {
                null
            }?.let {
                append(GradeNames.getGradeName(it))
                append("，")
            }
            append("${item.circle_video.size + item.public_video.size}个视频")
            append("，")
            append("${item.score ?: 0}".plus("学币"))
        }
        helper.setText(R.id.mTvDesc1, rate.toString())

        val rv = helper.getView<RecyclerView>(R.id.mRvContent)
        // Circle videos come first, then public ones, and click positions index this combined
        // list.
        val sources = ArrayList<FeatureVideoItem>()
        sources.addAll(item.circle_video)
        sources.addAll(item.public_video)
        // A fresh nested adapter is built on every bind, so the selection survives recycling only
        // through item.playingIndex.
        val mAdapter = FeatureVideoAdapter(sources, item.playingIndex)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            mAdapter.selectedPosition = i
            // Stored on the item so that a later bind of this row restores the same selection.
            item.playingIndex = i
            mAdapter.notifyDataSetChanged()
            PlayerActivity.start(context, sources[i].source_url.toVideoUrl(), sources[i].video_pic.toImageUrl())
            loadCover(sources, mAdapter, helper)
        }
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = mAdapter

        helper.setText(R.id.mTvDesc2, item.pub_user_name)
        loadCover(sources, mAdapter, helper)
    }

    private fun loadCover(sources: ArrayList<FeatureVideoItem>, mAdapter: FeatureVideoAdapter, helper: BaseViewHolder) {
        // 封面
        val featureCover = try {
            // An out-of-range selection throws and falls back to the first video's picture, or to
            // an empty string when there are no videos.
            sources[mAdapter.selectedPosition].video_pic
        } catch (e: Exception) {
            if (sources.size > 0)
                sources[0].video_pic
            else ""
        }
        // Center-crops first, then rounds the corners with a 4 dp radius converted to pixels and a
        // margin of 0.
        val builder = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCornersTransformation(4.dpToPxInt(), 0)))
        ImageLoader.with(context)
                .load(featureCover.toImageUrl())
                .apply(builder)
                .into(helper.getView<ImageView>(R.id.mIvAvatar))
    }


}
