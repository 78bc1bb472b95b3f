/*
 * Shows and hides a search field inside a host container and reports each edit of its text to a
 * SearchWidgetCallback, optionally with autocomplete suggestions. showWidget either scales the
 * container in or out from its top edge or switches visibility at once. Hiding also clears the
 * text, which reports an empty search to the callback. isVisible holds the last requested state,
 * so a late hide animation cannot hide a widget that was shown again.
 */
package custom.searchwidget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import se.weltalor.android.tyra.R

import util.hideKeyboard
import util.showKeyboard

/**
 * Search field inflated into the given container; text changes are reported to the callback.
 */
class SearchWidget constructor(
    val owner: Fragment,
    val container: FrameLayout,
    val callback: SearchWidgetCallback
) : TextWatcher {

    /**
     * With a non-null root, inflate attaches the layout and returns the root, so view is the
     * container itself.
     */
    private val view: View = LayoutInflater.from(owner.requireContext()).inflate(R.layout.search_widget, container)
    private var adapter: ArrayAdapter<String>? = null
    private var isVisible = false
    private val searchField: AutoCompleteTextView

    var animate = true
    var showKeyboard = false

    init {
        // we'll handle visibility ourself
        view.visibility = View.GONE
        searchField = view.findViewById(R.id.searchField)

        searchField.addTextChangedListener(this)

        // Only the Done action hides the keyboard and moves focus to the container; returning
        // false still lets the field run its default handling.
        searchField.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                owner.hideKeyboard()
                v.clearFocus()
                container.requestFocus()
            }
            false
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // This fires after every edit, including the reset to empty text in showWidget; it passes
        // null only when s is null.
        callback.searchFilterOn(s?.toString())
    }

    /**
     * A null list keeps the current suggestions. The first list creates and attaches the adapter,
     * and later lists replace its contents.
     */
    fun setAutoCompleteText(list: List<String>?) {
        if (list == null) {
            return
        }
        adapter.let {
            if (it == null) {
                val adapter = ArrayAdapter(owner.requireContext(), android.R.layout.simple_dropdown_item_1line, list)
                this.adapter = adapter
                searchField.setAdapter(adapter)
            } else {
                it.clear()
                adapter?.addAll(list)
            }
        }
    }

    fun showWidget(show: Boolean) {
        if (!show) {
            searchField.setText("")
            owner.hideKeyboard()
        }

        if (animate) {
            // With the pivot at the top, the container grows down from its top edge and shrinks
            // back up to it.
            container.pivotY = 0f

            if (show) {
                view.visibility = View.VISIBLE
                val animate = ObjectAnimator.ofFloat(container, View.SCALE_Y, 0f, 1f)
                // Focus and the keyboard wait until the show animation ends, so they only happen
                // when showKeyboard is set.
                if (showKeyboard) {
                    animate.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            searchField.requestFocus()
                            owner.showKeyboard()
                        }
                    })
                }
                animate.start()
            } else {
                val animate = ObjectAnimator.ofFloat(container, View.SCALE_Y, 1f, 0f)
                animate.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // The flag is checked at the end of the animation, so a show requested in
                        // the meantime keeps the view visible.
                        if (!isVisible) view.visibility = View.GONE
                    }
                })
                animate.start()
            }

        } else {
            view.visibility = if (show) View.VISIBLE else View.GONE
        }
        isVisible = show
    }

    fun toggleVisibility() = showWidget(!isVisible)

}
