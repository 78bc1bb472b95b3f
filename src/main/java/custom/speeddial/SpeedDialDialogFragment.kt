/*
 * Shows a full-screen dialog of option rows that scales open from a given point and reports the
 * tapped option as a fragment result. showSpeedDial turns an anchor view into window coordinates
 * and hands them, the request key and the options to show, which packs them into the arguments.
 * Rows are built in option order, so a row's child index selects its option. Every close posts one
 * result under the request key: the chosen option, or else the first cancel option or null, with
 * resultHandled preventing a second post.
 */
package custom.speeddial

import android.view.View
import androidx.fragment.app.Fragment
import util.getLocationInWindow
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogSpeedDialBinding
import se.weltalor.android.tyra.databinding.SpeedDialogOptionViewBinding
import util.getColorCompat

/**
 * The pivot is the view's top-left in window coordinates plus its own pivot, which defaults to its
 * center; a 48px-wide view at x=100 gives 100 + 24 = 124.
 */
fun showSpeedDial(
    owner: Fragment,
    view: View,
    requestKey: String,
    options: List<SpeedDialOption>
) {
    val (x, y) = view.getLocationInWindow()
    SpeedDialDialogFragment.show(
        owner,
        x + view.pivotX,
        y + view.pivotY,
        requestKey,
        options
    )
}

class SpeedDialDialogFragment : ViewBindingDialogFragment<DialogSpeedDialBinding>(),
  View.OnClickListener {

  /**
   * Falls back to 0f when the arguments are missing or hold no Float under this key.
   */
  private val pivotX by lazy { arguments?.get(PIVOT_X) as? Float ?: 0f }
  private val pivotY by lazy { arguments?.get(PIVOT_Y) as? Float ?: 0f }
  /**
   * Without a stored key, results are posted under the REQUEST_KEY constant itself.
   */
  private val requestKey by lazy { arguments?.get(REQUEST_KEY) as? String ?: REQUEST_KEY }
  /**
   * Used only when the arguments carry no list: nine fixed entries, none of which reports
   * isCancel, since SpeedDialOptionImpl keeps the interface default.
   */
  private val options by lazy {
    arguments?.get(OPTIONS) as? List<SpeedDialOption> ?: listOf(
      SpeedDialOptionImpl(
        R.drawable.ic_more_horiz_black_24dp,
        R.string.admin_need_text,
        R.color.thu_color
      ),
      SpeedDialOptionImpl(
        R.drawable.house_solid,
        R.string.locked_schedule_cant_change_old_dates,
        R.color.blue_btn_color
      ),
      SpeedDialOptionImpl(
        R.drawable.ic_lock_solid,
        R.string.menu_attendance_count,
        R.color.red
      ),
      SpeedDialOptionImpl(
        R.drawable.ic_more_horiz_black_24dp,
        R.string.admin_need_text,
        R.color.thu_color
      ),
      SpeedDialOptionImpl(
        R.drawable.house_solid,
        R.string.locked_schedule_cant_change_old_dates,
        R.color.blue_btn_color
      ),
      SpeedDialOptionImpl(
        R.drawable.ic_lock_solid,
        R.string.menu_attendance_count,
        R.color.red
      ),
      SpeedDialOptionImpl(
        R.drawable.ic_more_horiz_black_24dp,
        R.string.admin_need_text,
        R.color.thu_color
      ),
      SpeedDialOptionImpl(
        R.drawable.house_solid,
        R.string.locked_schedule_cant_change_old_dates,
        R.color.blue_btn_color
      ),
      SpeedDialOptionImpl(
        R.drawable.ic_clear_cancel,
        R.string.tyra_cancel,
        R.color.red
      )
    )
  }

  /**
   * Set once a chosen option has been posted, so onDismiss does not post a second, cancel result.
   */
  private var resultHandled = false
  /**
   * Kept from onCreateView because generateView inflates each row later, inside the coroutine
   * started by generateList.
   */
  private lateinit var inflater: LayoutInflater

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    this.inflater = inflater
    setSafeBinding(DialogSpeedDialBinding.inflate(inflater, container, false))
    // Rows are added in a coroutine on the main dispatcher, so the list is still empty when the
    // root is returned.
    generateList()
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    dialog.window?.apply {
      // Replaces the default dialog background with a dimmed one
      setBackgroundDrawableResource(R.color.black_80)
      // Clears the fullscreen flag so the status bar stays visible
      clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
      attributes.windowAnimations = R.style.DialogFadeInOut
    }
    return dialog
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    animateShow()
    // Taps on the dimmed area outside the rows reach the root and close the dialog.
    binding.root.setOnClickListener(this)
  }

  /**
   * Row clicks arrive with the row root as v, and its index within the list picks the option. An
   * index with no option, or a cancel option, animates the dialog closed, and onDismiss then posts
   * the cancel result.
   */
  override fun onClick(v: View) {
    if (v != binding.root) {
      val index = (v.parent as LinearLayout).indexOfChild(v)
      options.getOrNull(index)?.takeUnless { it.isCancel }?.let {
        optionSelected(index, it)
      } ?: animateDismiss()
    } else {
      // Closes without animation; resultHandled is still false, so onDismiss posts the cancel
      // option or null.
      dismiss()
    }
  }

  private fun optionSelected(position: Int, option: SpeedDialOption) =
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      // The result is posted before the flag is set and before dismiss, so the listener gets the
      // chosen option and onDismiss skips its own post.
      setFragmentResult(requestKey, bundleOf(OPTION_SELECTED to option))
      resultHandled = true

      val viewGroup = binding.list
      // Every row except the chosen one slides 400px left and fades over 400ms; the chosen row
      // stays in place.
      viewGroup.children.toList()
        .withIndex()
        .filter { it.index != position }
        .map {
          it.value.animate()
            .translationXBy(-400f)
            .alpha(0f)
            .setDuration(400)
        }
        .forEach(ViewPropertyAnimator::start)

      // Waits a little longer than the 400ms animation so it finishes before the dialog closes.
      delay(500)

      dismiss()
    }

  private fun generateList() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
    // Inserting each reversed option at index 0 restores the original order: for A, B, C the
    // inserts are C, then B, then A, leaving A, B, C, so child index equals option index.
    options.asReversed().forEach {
      binding.list.addView(generateView(it), 0)
    }
  }

  /**
   * Grows the list from a tenth of its size around the passed pivot while fading in and sliding
   * 100px right, which brings translationX from -100 back to 0 over 500ms.
   */
  private fun animateShow() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
    binding.list.apply {
      this.pivotX = this@SpeedDialDialogFragment.pivotX
      this.pivotY = this@SpeedDialDialogFragment.pivotY
      scaleX = 0.1f
      scaleY = 0.1f
      alpha = 0f
      translationX = -100f
      visibility = View.VISIBLE
    }
      .animate()
      .setInterpolator(AccelerateDecelerateInterpolator())
      .setDuration(500)
      .scaleX(1f)
      .scaleY(1f)
      .alpha(1f)
      .translationXBy(100f).run {
        // The start is held back 100ms after the list is made visible in its shrunken, transparent
        // state.
        delay(100)
        start()
      }
  }

  /**
   * Reverses the show animation over 250ms, then waits the same 250ms so it ends before dismiss.
   */
  private fun animateDismiss() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
    binding.list
      .animate()
      .setInterpolator(AccelerateDecelerateInterpolator())
      .setDuration(250)
      .scaleX(0f)
      .scaleY(0f)
      .alpha(0f)
      .translationXBy(-100f)
      .start()

    delay(250)

    dismiss()
  }

  private fun generateView(option: SpeedDialOption): ConstraintLayout {
    // Inflated without a parent; binding.list supplies the layout params when generateList adds
    // the row.
    val bind = SpeedDialogOptionViewBinding.inflate(inflater)
    val color = requireContext().getColorCompat(option.colorRes)
    bind.button.setImageResource(option.iconRes)
    // A white color leaves the icon untinted, while the text always takes the option's color.
    if (color != Color.WHITE)
      bind.button.imageTintList = ColorStateList.valueOf(color)
    bind.text.setText(option.textRes)
    bind.text.setTextColor(color)

    // Every row shares this fragment's onClick, which tells rows apart by their index.
    bind.root.setOnClickListener(this)

    return bind.root
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Reached on outside taps, the cancel row, back presses and any other dismiss without a chosen
    // option; when no option reports isCancel, the bundle holds null.
    if (!resultHandled) {
      setFragmentResult(
        requestKey,
        bundleOf(OPTION_SELECTED to options.firstOrNull { it.isCancel })
      )
    }
  }

  companion object {
    const val TAG = "SpeedDialDialogFragment.TAG"
    const val REQUEST_KEY = "SpeedDialDialogFragment.TAGrequest_key"
    const val OPTION_SELECTED = "SpeedDialDialogFragment.TAGoption_selected"
    private const val PIVOT_X = "SpeedDialDialogFragment.TAGpivot_x"
    private const val PIVOT_Y = "SpeedDialDialogFragment.TAGpivot_Y"
    private const val OPTIONS = "SpeedDialDialogFragment.TAGoptions"

    /**
     * Packs pivot, options and key into the arguments read lazily above and shows the dialog on
     * the owner's parent fragment manager, which is also where setFragmentResult delivers, so the
     * result listener must be registered there.
     */
    fun show(
      owner: Fragment, pivotX: Float, pivotY: Float, requestKey: String,
      options: List<SpeedDialOption>
    ): SpeedDialDialogFragment {
      val f = SpeedDialDialogFragment()
      f.arguments = bundleOf(
        PIVOT_X to pivotX, PIVOT_Y to pivotY,
        OPTIONS to options,
        REQUEST_KEY to requestKey
      )
      f.show(owner.parentFragmentManager, TAG)
      return f
    }

  }
}
