/*
 * Holds one snapshot of the comment screen: loading and progress flags, a list-load error, a
 * comment-action error and optional lists. Equality and hashing cover all six fields.
 */
package com.symelia.video.comment

import com.symelia.video.model.resp.CommentInfo
import com.symelia.video.model.resp.ReplyInfo

data class CommentViewState(
	val isLoading: Boolean,
	val isProgress: Boolean,

	val throwable: Throwable?,
	val commentList:List<CommentInfo>?,
	val replyList:List<ReplyInfo>?,
	val commentException:Throwable?
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as CommentViewState

		// Fields are compared one by one, so two states with equal values in every field compare
		// equal even when they are different instances.
		if (isLoading != other.isLoading) return false
		if (isProgress != other.isProgress) return false
		if (throwable != other.throwable) return false
		if (commentList != other.commentList) return false
		if (replyList != other.replyList) return false
		if (commentException != other.commentException) return false

		return true
	}

	override fun hashCode(): Int {
		var result = isLoading.hashCode()
		result = 31 * result + isProgress.hashCode()
		// A null field contributes 0, and each field is folded in with the multiplier 31.
		result = 31 * result + (throwable?.hashCode() ?: 0)
		result = 31 * result + (commentList?.hashCode() ?: 0)
		result = 31 * result + (replyList?.hashCode() ?: 0)
		result = 31 * result + (commentException?.hashCode() ?: 0)
		return result
	}

	companion object {
		/**
		 * This is the starting state, with both flags false and every other field null; the view
		 * model seeds its subject with it.
		 */
		fun initial(): CommentViewState {
			return CommentViewState(
				isLoading = false,
				isProgress = false,
				throwable = null ,
				commentList = null,
				replyList = null,
				commentException = null
			)
		}
	}
}
