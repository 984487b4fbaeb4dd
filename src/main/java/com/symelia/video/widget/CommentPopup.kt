/*
 * Shows a comment-entry popup. The layout is inflated once, from the init block. Its confirm
 * button passes the input field's current text to onCommentSubmit, and show and dismiss fade over
 * 300 ms. Callers set onCommentSubmit before the user taps confirm; if it is unset, the tap does
 * nothing.
 */
package com.symelia.video.widget

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.EditText
import com.flyco.roundview.RoundTextView
import com.symelia.video.R
import razerdp.basepopup.BasePopupWindow

/**
 * Description: 评论弹窗
 */
class CommentPopup(context: Context) : BasePopupWindow(context) {
    var onCommentSubmit: ((String) -> Unit)? = null

    var commentInput: EditText? = null
        private set

    init {
        setContentView(onCreateContentView())
    }

    fun onCreateContentView(): View {
        val view = createPopupById(R.layout.dialog_comment_popup_window)
        view.findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onCommentSubmit?.invoke(commentInput?.text.toString())
            }

        })
        // This is assigned after the click listener is attached, which is fine because the
        // listener reads the field only when a click happens.
        commentInput = view.findViewById(R.id.et_discuss)
        return view
    }

    override fun onCreateShowAnimation(): Animation {
        return fadeAnimation(0f, 1f, 300)
    }

    override fun onCreateDismissAnimation(): Animation {
        return fadeAnimation(1f, 0f, 300)
    }

    /**
     * Both animations use this helper: show goes from alpha 0 to 1, dismiss from 1 to 0.
     */
    private fun fadeAnimation(from: Float, to: Float, durationMillis: Int): Animation {
        return AlphaAnimation(from, to).apply { duration = durationMillis.toLong() }
    }
}
