/*
 * Extension helpers for Android views, grouped by concern. Several of them defer work until
 * layout. Some listeners remove themselves after one run; doOnAllLayoutChanges returns its
 * listener, and the caller owns removing it. Other helpers position a view against an anchor or
 * mute a switch's listener during programmatic changes. Others convert dp to pixels, clip views to
 * outlines, size a dropdown popup to its widest row, adjust a bottom sheet found by its Material
 * container id, and report RecyclerView scroll positions.
 */
package util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ListAdapter
import android.widget.ScrollView
import android.widget.Switch

import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

import custom.EmptyResultView

import se.weltalor.android.tyra.R

import timber.log.Timber

    /**
     * Runs function once after the next global layout pass. Unlike afterMeasured, it runs even if
     * the view measured to zero size.
     */
    fun <T : View> T.waitForLayout(function: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Unregistering before calling function means a layout triggered inside function
                // does not re-enter this listener.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                function()
            }
        })
    }

    /**
     * Keeps listening across layout passes until the view has nonzero width and height, then runs
     * function once. A view that stays 0×0 leaves the listener registered.
     */
    fun <T : View> T.afterMeasured(function: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    function()
                }
            }
        })
    }

    /**
     * Runs action on every global layout pass and never removes itself. The returned listener is
     * the handle to pass to removeOnGlobalLayoutListener to stop it.
     */
    fun <T : View> T.doOnAllLayoutChanges(action: T.() -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                action()
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        return listener
    }

    /**
     * Applies the color as a tint over the existing background rather than replacing the
     * background drawable.
     */
    fun View.setBackgroundColorRes(resId: Int) {
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, resId))
    }

    fun Button.setActiveTextColor(active: Boolean) {
        if (active) {
            setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            setTextColor(ContextCompat.getColor(context, R.color.blackish_item_color))
        }
    }

    /**
     * Places this view so its horizontal center lines up with anchor's center, shifted by
     * offsetStart's x if given, otherwise by offsetPixel. Example: anchor.x 100, anchor.width 60,
     * own width 20, offsetPixel 0 gives x = 0 + 100 + 30 - 10 = 120.
     */
    fun View.centerHorizontalTo(anchor: View?, offsetStart: View? = null, offsetPixel: Int = 0) {
        anchor ?: return
        // A view at x 0 with width 0 is treated as not yet laid out, so placement waits until it
        // is measured. Integer division of the widths drops half pixels.
        if (x == 0f && width == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        x = (offsetStart?.x ?: offsetPixel.toFloat()) + anchor.x + (anchor.width / 2) - (width / 2)
                    }
                }
            })
        } else {
            x = (offsetStart?.x ?: offsetPixel.toFloat()) + anchor.x + (anchor.width / 2) - (width / 2)
        }
    }

    /**
     * Vertical counterpart of centerHorizontalTo. Example: offsetPixel 5, anchor.y 50,
     * anchor.height 40, own height 10 gives y = 5 + 50 + 20 - 5 = 70.
     */
    fun View.centerVerticalTo(anchor: View?, offsetStart: View? = null, offsetPixel: Int = 0) {
        anchor ?: return
        if (y == 0f && height == 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        y = (offsetStart?.y ?: offsetPixel.toFloat()) + anchor.y + (anchor.height / 2) - (height / 2)
                    }
                }
            })
        } else {
            y = (offsetStart?.y ?: offsetPixel.toFloat()) + anchor.y + (anchor.height / 2) - (height / 2)
        }
    }

    /**
     * Clears the checked-change listener while action runs, so programmatic changes to checked do
     * not fire it. Afterwards the passed listener is installed, replacing whatever was set before.
     */
    fun Switch.doWithoutListener(
        listener: CompoundButton.OnCheckedChangeListener,
        action: Switch.() -> Unit
    ) = apply {
        setOnCheckedChangeListener(null)
        action()
        this.setOnCheckedChangeListener(listener)
    }

    /**
     * Same listener suppression for SwitchCompat, with the passed listener installed afterwards.
     */
    fun SwitchCompat.doWithoutListener(listener: CompoundButton.OnCheckedChangeListener, action: SwitchCompat.() -> Unit) =
        apply {
            setOnCheckedChangeListener(null)
            action()
            this.setOnCheckedChangeListener(listener)
        }

    /**
     * Both edges use strict comparison, so a view touching the top or bottom of the visible rect
     * exactly counts as not fully visible.
     */
    fun ScrollView.isViewFullyVisible(view: View): Boolean {
        val scrollBounds = Rect()
        getDrawingRect(scrollBounds)

        return scrollBounds.top < view.y && scrollBounds.bottom > view.y + view.height
    }

    /**
     * Converts dp to pixels using display density and truncates toward zero. For example, 10 at
     * density 2.75 gives 27.5, returned as 27.
     */
    fun Number.dpToPx(context: Context): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(), context.resources.displayMetrics
        ).toInt()

    /**
     * Fills a fresh two-element array with window coordinates and returns them as an (x, y) pair.
     */
    fun View.getLocationInWindow() = IntArray(2).let {
        getLocationInWindow(it)
        Pair(it[0], it[1])
    }

    /**
     * Only non-null arguments are applied; a null leaves that property as it was.
     */
    fun EmptyResultView.initEmptyResultView(
        image: Drawable? = null,
        @ColorInt tintColor: Int? = null,
        alpha: Float? = null
    ) {
        image?.let { setImage(it) }
        tintColor?.let { setImageTint(it) }
        alpha?.let { setImageAlpha(it) }
    }

    /**
     * Float variant keeps the fractional result, so 10f at density 2.75 returns 27.5.
     */
    fun Float.dpToPx(context: Context) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this, context.resources.displayMetrics
    )

    /**
     * Clones the layout's current child constraints, lets block edit the copy, then applies it
     * back, so constraints block does not touch are kept. Returns the ConstraintSet.
     */
    fun ConstraintLayout.updateConstraintSet(block: ConstraintSet.() -> Unit) = ConstraintSet().apply {
        clone(this@updateConstraintSet)
        block(this)
        applyTo(this@updateConstraintSet)
    }

    /**
     * Installs an outline provider that asks outlineChange for the shape each time the framework
     * requests the outline, enables clipping, and returns the provider. crossinline is required
     * because the lambda is invoked inside an anonymous object.
     */
    inline fun <reified T : View> T.changeOutline(crossinline outlineChange: (T, Outline) -> Unit): ViewOutlineProvider =
        run {
            this@changeOutline.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    (view as T).let {
                        outlineChange(view, outline)
                    }
                }
            }
            this@changeOutline.clipToOutline = true
            this@changeOutline.outlineProvider
        }


    /**
     * Adapts the three-callback tab listener to optional lambdas, and events without a lambda are
     * ignored. The returned listener can be passed to removeOnTabSelectedListener.
     */
    fun TabLayout.addOnTabSelectListener(onTabSelected: ((TabLayout.Tab?) -> Unit)? = null,
                                        onTabUnselected: ((TabLayout.Tab?) -> Unit)? = null,
                                        onTabReselected: ((TabLayout.Tab?) -> Unit)? = null
    ): TabLayout.OnTabSelectedListener {
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabReselected?.invoke(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                onTabUnselected?.invoke(tab)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                onTabSelected?.invoke(tab)
            }

        }

        addOnTabSelectedListener(listener)
        return listener
    }


    /**
     * Shows a list popup anchored to this view and reports the clicked row's position. The
     * emptiness check uses items even when a custom adapter is passed. The default adapter is
     * built only when none is supplied.
     */
    fun View.openDropDownMenu(
        items: List<CharSequence>,
        @AttrRes listPopupWindowStyle: Int = com.hbb20.R.attr.listPopupWindowStyle,
        @LayoutRes itemLayout: Int = R.layout.list_popup_window_item,
        staticItemWidth: Int? = null,
        consumeOutSideClick: Boolean = true,
        dropDownGravity: Int = Gravity.END,
        adapter: ListAdapter = ArrayAdapter<CharSequence>(this.context, itemLayout, items),
        actionCallback: (Int) -> Unit
    ) {
        if (items.isEmpty()) {
            return
        }
        val listPopupWindow = ListPopupWindow(context, null, listPopupWindowStyle)
        listPopupWindow.setAnchorView(this)
        // In modal mode the popup takes touches outside itself instead of letting them through to
        // views beneath.
        listPopupWindow.isModal = consumeOutSideClick
        listPopupWindow.setDropDownGravity(dropDownGravity)
        staticItemWidth?.let { listPopupWindow.width = it }
        listPopupWindow.setAdapter(adapter)

        // Measures each row with unspecified specs to get its natural width and sizes the popup to
        // the widest. Example: rows 120, 200 and 160 px give 200. Passing measureView back lets
        // the adapter reuse one row view; the FrameLayout only serves as a parent and is never
        // attached.
        if (staticItemWidth == null) { // set popup window width to match content width
            val mMeasureParent = FrameLayout(context)
            var measureView: View? = null
            var maxWidth = 0
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val count: Int = adapter.getCount()
            for (i in 0 until count) {
                measureView =
                    adapter.getView(i, measureView, mMeasureParent)
                measureView.measure(widthMeasureSpec, heightMeasureSpec)
                val itemWidth: Int = measureView.getMeasuredWidth()
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth
                }
            }
            listPopupWindow.setWidth(maxWidth)
        }
        // The callback runs before the popup is dismissed.
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            actionCallback(position)
            listPopupWindow.dismiss()
        }
        listPopupWindow.show()
    }

    /**
     * Scrollable when the first child is taller than the scroll view itself; with no child it
     * returns false.
     */
    fun ScrollView.isScrollable(): Boolean {
         return this.run { childCount != 0 && getChildAt(0).height > height }
    }

    /**
     * Sets a ripple foreground on API M and above and does nothing below M. A null color resource
     * clears the foreground. The given drawable becomes the ripple's content layer. Exceptions are
     * logged at debug level and not rethrown.
     */
    fun View.setRippleColorForeground(@ColorRes rippleColorRes: Int?, foreground: Drawable? = null) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (rippleColorRes == null) {
                    this.foreground = null
                } else {
                    val colorStateList =
                        ColorStateList.valueOf(ContextCompat.getColor(context, rippleColorRes))
                    this.foreground = RippleDrawable(colorStateList, foreground, null)
                }
            }
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    /**
     * Finds the sheet container by the Material design_bottom_sheet id in the fragment's dialog
     * and passes widthInDP straight to behavior.maxWidth. Before the dialog exists nothing
     * happens, and a failed cast or lookup is logged.
     */
    fun BottomSheetDialogFragment.setMaxWidth(widthInDP: Int = (480).getDp()) {
        dialog?.run {
            try {

                val bottomSheet = (this as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.maxWidth = widthInDP
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Same lookup as setMaxWidth, then sets the sheet state, expanded by default.
     */
    fun BottomSheetDialogFragment.setBottomSheetBehaviourState(bottomSheetBehaviorState: Int = BottomSheetBehavior.STATE_EXPANDED) {
        dialog?.run {
            try {
                val bottomSheet = (this as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.state = bottomSheetBehaviorState
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Same lookup, but hands the behavior to block. Exceptions thrown inside block are also caught
     * and logged.
     */
    fun <V: View> BottomSheetDialogFragment.updateBottomSheetBehaviour(block: BottomSheetBehavior<V>.() -> Unit) {
        dialog?.run {
            try {
                val bottomSheet = (this as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet) as V
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.run { block() }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Sets the layout height to a fraction of the screen height; for example, 0.5 of 2400 px gives
     * 1200. If the screen height is unavailable, the height is left alone but layoutParams is
     * still reassigned.
     */
    fun View.setHeightPercent(maxHeight: Double = 0.5) {
        val maxHeightPixels = context?.resources?.displayMetrics?.heightPixels?.let { resMaxHeight ->
            (resMaxHeight * maxHeight).toInt()
        }
        layoutParams = layoutParams.apply {
            maxHeightPixels?.let { height = it }
        }
    }

    /**
     * Resolves the theme's selectableItemBackground to a resource id and sets it as the
     * background, replacing any existing one.
     */
    fun View.addRipple() {
        val outValue = TypedValue()
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        setBackgroundResource(outValue.resourceId)
    }

    /**
     * Uses the borderless variant, whose ripple can draw beyond the view's bounds.
     */
    fun View.addCircleRipple() {
        val outValue = TypedValue()
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        setBackgroundResource(outValue.resourceId)
    }

    // Reports the first visible item position whenever scrolling comes to rest
    fun RecyclerView.onScrollDoneGetPosition(onScrollUpdate: (Int) -> Unit) {
        // layoutManager must be a LinearLayoutManager or a subclass of it. The reported position
        // can be RecyclerView.NO_POSITION when nothing is visible.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollUpdate((layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                }
            }
        })
    }

    /**
     * Outlines the full bounds with the given corner radius each time the outline is requested, so
     * the rounding follows size changes. Returns the installed provider.
     */
    fun View.makeRoundedCorners(radius: Float): ViewOutlineProvider =
    run {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        clipToOutline = true
        outlineProvider
    }
