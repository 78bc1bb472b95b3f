/*
 * Extension helpers that build popup windows from layouts with a BubbleLayout root and place them
 * under an anchor view. createPopup inflates the content and wraps it through BubblePopupHelper.
 * getBubbleLayout and getView read back from the popup's contentView. showBelowView turns dp
 * offsets into pixels and either drops the popup down from the anchor or places it at window
 * coordinates with the bubble arrow aimed at the anchor.
 */
@file:JvmName("BubbleHelper")

package util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.widget.PopupWindowCompat

import com.daasuu.bl.BubbleLayout
import com.daasuu.bl.BubblePopupHelper

/**
 * The inflated root is cast to BubbleLayout, so a layout with any other root throws
 * ClassCastException here; the popup takes focus unless focused is false.
 */
fun Context.createPopup(@LayoutRes layoutRes: Int, focused: Boolean = true): PopupWindow {
    return BubblePopupHelper.create(
        this, LayoutInflater.from(this).inflate(layoutRes, null) as BubbleLayout
    ).apply {
        isFocusable = focused
    }
}

fun PopupWindow.getBubbleLayout() = contentView as BubbleLayout

/**
 * The cast is unchecked, so asking for the wrong view type fails where the result is used, not
 * here.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> PopupWindow.getView(@IdRes id: Int): T = contentView.findViewById<View>(id) as T

fun PopupWindow.showBelowView(
    view: View,
    xOffsetDp: Float = 0f,
    yOffsetDp: Float = 0f,
    isBubbleLayout: Boolean = true,
    skipArrowSetting: Boolean = false
) {
    val xOffset = xOffsetDp.dpToPx(view.context).toInt()
    val yOffset = yOffsetDp.dpToPx(view.context).toInt()

    // Plain content uses the platform drop-down placement with the same pixel offsets, and no
    // arrow position is set.
    if (!isBubbleLayout) {
        PopupWindowCompat.showAsDropDown(this, view, xOffset, yOffset, Gravity.NO_GRAVITY)
        return
    }

    val (x, y) = view.getLocationInWindow()

    if (!skipArrowSetting) {
        // Points the arrow at the anchor's horizontal centre, measured from the popup's left
        // edge, e.g. width=40, xOffset=8 gives 28.
        getBubbleLayout().setArrowPosition(view.width.toFloat().div(2) + xOffset)
    }
    // The popup's top-left goes at the anchor's bottom edge plus the offsets, in window
    // coordinates, e.g. y=100, height=40, yOffset=8 gives 148.
    showAtLocation(view, Gravity.NO_GRAVITY, x + xOffset, y + view.height + yOffset)
}
