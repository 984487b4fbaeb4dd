/*
 * Defines a closed set of events and states for the message screen: loading, refreshing, praise,
 * coins, forwarding, sending, and image, audio and video uploads. Payload-free cases are singleton
 * objects, so they compare by identity. Cases that carry data are data classes, so they compare by
 * value. Because the class is sealed, a `when` over MessageEvent can be checked for
 * exhaustiveness, so adding a subclass here forces every such exhaustive `when` to handle it.
 */
package com.symelia.video.ui.mine.classes.detail.message

import android.view.View
import com.symelia.video.model.resp.CircleData
import com.symelia.video.model.resp.CircleMessageEntity

/**
 * Every subclass must be declared in this file. Each case is either an object with no payload or a
 * data class whose constructor properties define equals, hashCode and copy.
 */
sealed class MessageEvent {
    /**
     * As an object, IdleState is one shared instance, so checking `event === IdleState` and `event
     * is IdleState` give the same answer.
     */
    object IdleState : MessageEvent()

    object StartState : MessageEvent()

    /**
     * 音频准备播放
     */
    object AudioReadyState : MessageEvent()

    /**
     * Two PraiseSuccess values with the same position are equal. For example, PraiseSuccess(3) ==
     * PraiseSuccess(3) is true.
     */
    data class PraiseSuccess(val position: Int) : MessageEvent()
    data class PraiseError(val msg: String) : MessageEvent()

    data class ReceiveCoinSuccess(val position: Int) : MessageEvent()
    data class ReceiveCoinError(val msg: String) : MessageEvent()

    /**
     * 上传音频中
     */
    object AudioUploadingState : MessageEvent()

    /**
     * 上传音频成功
     */
    data class AudioUploadSuccess(val path: String, val duration: Int) : MessageEvent()

    /**
     * 上传音频失败
     */
    data class AudioUploadError(val msg: String) : MessageEvent()

    object LogoutState : MessageEvent()

    object MsgInitState : MessageEvent()

    // 发送消息成功
    data class MsgSendSuccess(val msg: String, val type: Int, val coverUrl: String?, val duration: Int?) : MessageEvent()

    /**
     * Holding a View keeps that view reachable for as long as the event is referenced. Equality
     * falls back to View's identity-based equals, so two events are equal only for the same view
     * object.
     */
    data class SendCoinToStudentSuccess(val view:View) : MessageEvent()

    data class SendCoinToStudentError(val msg:String) : MessageEvent()

    data class MarkAudioReadSuccess(val msg: String) : MessageEvent()
    data class MarkAudioReadError(val msg: String) : MessageEvent()

    object ForwardingState : MessageEvent()
    //region 课程
    /**
     * 课程加载成功
     */
    data class CourseLoadSuccess(val list: List<CircleData>?,val data:CircleMessageEntity) : MessageEvent()

    /**
     * 课程加载失败
     */
    data class CourseLoadError(val msg: String) : MessageEvent()

    /**
     * 课程加载中
     */
    object CourseLoadingState : MessageEvent()


    //endregion

    //region 图片上传
    /**
     * 上传成功
     */
    data class ImageUploadSuccess(val path: String) : MessageEvent()

    /**
     * 上传失败
     */
    data class ImageUploadError(val msg: String) : MessageEvent()

    /**
     * 上传中
     */
    object ImageUploadingState : MessageEvent()

    /**
     * 取消
     */
    object ImageCancelState : MessageEvent()
    //endregion

    // 转发失败错误
    data class ForwardError(val msg: String) : MessageEvent()

    /**
     * 点赞
     */
    object PraisingState : MessageEvent()

    object ReceivingCoinState : MessageEvent()

    /**
     * 上传视频成功
     */
    data class VideoUploadSuccess(val videoUrl: String, val coverUrl: String, val filePath: String) : MessageEvent()

    /**
     * 上传视频失败
     */
    data class VideoUploadError(val msg: String, val filePath: String) : MessageEvent()

    /**
     * 视频上传中
     */
    data class VideoUploading(val progress: Int) : MessageEvent()

    /**
     * 重置状态
     */
    object ClearState : MessageEvent()

    //region list视图状态
    data class MsgRefreshEmpty(val respData: Int, val reqDate: Int) : MessageEvent()
    object MsgRefreshState : MessageEvent()
    object MsgRefreshingState : MessageEvent()
    /**
     * Both Ints take part in equality, so MsgInitSuccess(10, 10) and MsgInitSuccess(10, 20) are
     * different events.
     */
    data class MsgInitSuccess(val respData: Int, val reqDate: Int) : MessageEvent()
    object DismissState : MessageEvent()
    object NetworkErrorState : MessageEvent()
    object EmptyState : MessageEvent()
    object RetryState : MessageEvent()
    object RefreshingState : MessageEvent()
    //endregion

    //region events the message screen handles
    object ForwardLoading : MessageEvent()
    /**
     * Unlike ForwardError, whose msg is non-null, this message may be null, so handlers must
     * supply their own fallback text. The same applies to the other nullable message and reason
     * fields below.
     */
    data class ForwardFailure(val message: String?) : MessageEvent()
    object ForwardSuccess : MessageEvent()
    object CircleListLoading : MessageEvent()
    data class CircleListFailure(val message: String?) : MessageEvent()
    /**
     * The argument order here is the reverse of CourseLoadSuccess, which takes the list first.
     * entity is non-null while circles may be null, so positional calls cannot swap the two.
     */
    data class CircleListLoaded(val entity: CircleMessageEntity, val circles: List<CircleData>?) : MessageEvent()
    data class PraiseFailure(val message: String?) : MessageEvent()
    object ReceivingCoin : MessageEvent()
    data class ReceiveCoinFailure(val message: String?) : MessageEvent()
    object SendingMessage : MessageEvent()
    object SendMessageFailure : MessageEvent()
    object SendMessageSuccess : MessageEvent()
    data class ImageUploadFailedState(val reason: String?) : MessageEvent()
    data class ImageUploadedState(val url: String) : MessageEvent()
    data class AudioUploadFailedState(val reason: String?) : MessageEvent()
    data class AudioUploadedState(val url: String, val duration: Int) : MessageEvent()
    object VideoUploadStart : MessageEvent()
    data class VideoUploadProgress(val progress: Int) : MessageEvent()
    /**
     * localPath appears on both this failure and VideoUploaded. Either outcome can therefore be
     * related back to the same local file.
     */
    data class VideoUploadFailed(val reason: String?, val localPath: String) : MessageEvent()
    data class VideoUploaded(val url: String, val cover: String, val localPath: String) : MessageEvent()
    object InitialLoadSuccess : MessageEvent()
    object InitialLoadError : MessageEvent()
    object InitialLoadEmpty : MessageEvent()
    object InitialLoading : MessageEvent()
    object RefreshSuccess : MessageEvent()
    object RefreshFailure : MessageEvent()
    object RefreshNoMore : MessageEvent()
    object LoadMoreSuccess : MessageEvent()
    object LoadMoreFailure : MessageEvent()
    object LoadMoreEmpty : MessageEvent()
    object LoadMoreReceived : MessageEvent()
    /**
     * Holds a View just as SendCoinToStudentSuccess does, so the same reachability and
     * identity-equality rules apply.
     */
    data class CoinAnimation(val anchor: View) : MessageEvent()
    /**
     * A null message is allowed here. Any code that displays it must handle that case itself.
     */
    data class ShowToast(val message: String?) : MessageEvent()
    //endregion
}
