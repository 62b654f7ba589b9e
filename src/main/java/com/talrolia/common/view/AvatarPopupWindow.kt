/*
 * Shows a full-screen photo-source picker over a BaseActivity and fades that activity's window
 * while it is open. The constructor wires the cancel, take-photo and album buttons to the
 * AvatarListener and builds one shared animator that writes alpha into the activity's window
 * attributes. showAtLocation runs it from 1 to 0.8, and dismiss runs it back to 1.
 */
package com.talrolia.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import com.talrolia.common.R
import com.talrolia.common.base.BaseActivity
import pers.victor.ext.inflate

/**
 * 头像选择
 */
class AvatarPopupWindow(context: Context, avatarListener: AvatarListener) : PopupWindow() {

    private val popupView = inflate(R.layout.pop_avatar)
    private var window: Window? = null
    private lateinit var alphaAnimator: ValueAnimator

    init {
        contentView = popupView

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT

        popupView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        popupView.findViewById<TextView>(R.id.tv_take_photo).setOnClickListener {
            avatarListener.takPhoto()
            dismiss()
        }
        popupView.findViewById<TextView>(R.id.tv_album).setOnClickListener {
            avatarListener.chooseAlbums()
            dismiss()
        }

        isFocusable = true
        isTouchable = true
        isOutsideTouchable = false
        animationStyle = R.style.FadeAnim

        // The context must be a BaseActivity; any other Context makes this cast throw.
        window = (context as BaseActivity).window
        val layoutParams = window!!.attributes

        alphaAnimator = ValueAnimator().apply {
            duration = 250
            // Each frame writes the current value into the captured params and reapplies them;
            // with 250 ms and values 1 to 0.8, mid-way through the fade the alpha is about 0.9.
            addUpdateListener { animation ->
                layoutParams.alpha = animation.animatedValue as Float
                window!!.attributes = layoutParams
            }
        }
        update()
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        window?.run {
            attributes = attributes.apply {
                dimAmount = 1f
            }
        }
        alphaAnimator.setFloatValues(1f, 0.8f)
        // Clears the end listener that an earlier dismiss added, so its dimAmount reset cannot
        // fire after this fade-in.
        alphaAnimator.removeAllListeners()
        alphaAnimator.start()
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        alphaAnimator.setFloatValues(0.8f, 1f)
        alphaAnimator.removeAllListeners()
        alphaAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                window?.run {
                    attributes = attributes.apply {
                        dimAmount = 0f
                    }
                }
            }
        })
        alphaAnimator.start()
        // The popup closes at once, while the fade back to full alpha continues on the activity
        // window afterwards.
        super.dismiss()
    }

    interface AvatarListener {
        fun takPhoto()
        fun chooseAlbums()
    }
}
