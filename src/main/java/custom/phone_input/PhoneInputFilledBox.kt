/*
 * A phone-number field that lays a country code picker over the start of a Material text field and
 * keeps the two aligned. In init it reads hint, error and background values from styled
 * attributes, and updateViews applies them to the TextInputLayout. onFinishInflate binds the
 * picker to the edit text so typed digits are parsed and validated. When the number becomes valid,
 * the text is rewritten to its national part and the outside validity listener is told. One-shot
 * global-layout listeners align the views once they have a size, and onMeasure repeats that work
 * on later passes.
 */
package custom.phone_input

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PhoneInputFilledBoxBinding
import util.centerVerticalTo
import util.getDp

class PhoneInputFilledBox @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    companion object {
        const val TAG = "PhoneInputOutlinedBox.TAG"
    }

    /**
     * These settings reach the screen only through updateViews; only isShowHint is also applied
     * directly by its own setter.
     */
    private var isShowHint: Boolean = true
    private var customHintText: String = ""
    private var isErrorEnabled: Boolean = true
    private var boxBackgroundColor: Int = Color.WHITE
    private var isInAddMode: Boolean = false
    private var isPhoneNumberValidListener: CountryCodePicker.PhoneNumberValidityChangeListener? = null
    /**
     * Inflated with this view as parent, so both child views exist before the init block below
     * runs.
     */
    internal val binding = PhoneInputFilledBoxBinding.inflate(LayoutInflater.from(context), this)

    val editText: TextInputEditText get() = binding.textInputEditText
    val textInputLayout: TextInputLayout get() = binding.textInputLayout
    val countryCodePicker: CountryCodePicker get() = binding.customCountryCodePicker


    fun setCcpClickable(isClickable:Boolean){
        binding.customCountryCodePicker.setCcpClickable(isClickable)
    }


    init {
        binding.customCountryCodePicker.apply {
            val view = this
            // Runs once: when the picker first has a nonzero size, the listener removes itself. It
            // then pads the edit text's left side by the picker's width so typed digits start
            // after the picker.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        this@apply.also { ccp ->
                            binding.textInputEditText.also { til ->
                                til.setPadding(ccp.width, til.paddingTop, til.paddingRight, til.paddingBottom)
                            }
                        }
                    }

                }

            })

        }

        binding.textInputEditText.apply {
            val view = this
            // Same one-shot pattern for the edit text: once it has a size, the picker is centred
            // against it via centerVerticalTo with an offset of getDp(5).
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        this@apply.also { til ->
                            binding.customCountryCodePicker.centerVerticalTo(binding.textInputEditText, offsetPixel = getDp(5))
                        }
                    }

                }

            })

        }

        // Attributes are read by index: 2 is the hint, 1 the error flag and 0 the background
        // colour. A missing hint becomes "", a missing flag false and a missing colour white.
        // recycle sits in finally so the TypedArray is released even if a read throws.
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.PhoneInputFilledBox, 0, 0).apply {

            try {
                customHintText = getString(2) ?: ""
                isErrorEnabled = getBoolean(1, false)
                boxBackgroundColor = getColor(0, Color.WHITE)
            } finally {
                recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Padding and centring are reapplied on measure passes. They use the picker's width from
        // the latest layout, which is 0 before its first layout.
        if(widthMeasureSpec >0 || heightMeasureSpec >0 ){
            binding.textInputEditText.also { til ->
                til.setPadding(binding.customCountryCodePicker.width, til.paddingTop, til.paddingRight, til.paddingBottom)
                binding.customCountryCodePicker.centerVerticalTo(binding.textInputEditText, offsetPixel = getDp(5))
            }
        }


    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // updateViews must run after init so that the attribute values it applies have already
        // been read.
        initCountryCodePicker()
        updateViews()
    }

    private fun initCountryCodePicker() {
        binding.apply {
            customCountryCodePicker.registerCarrierNumberEditText(textInputEditText)
            // When validity turns true, the text is replaced by the formatted full number minus as
            // many leading characters as the "+code" string has. For example, with "+46" selected,
            // the first 3 characters are dropped. The caret is then moved to the end, because
            // setText places it at the start.
            customCountryCodePicker.setPhoneNumberValidityChangeListener {
                if (it) {
                    textInputEditText.setText(
                        customCountryCodePicker.formattedFullNumber.substring(customCountryCodePicker.selectedCountryCodeWithPlus.length)
                    )
                    textInputEditText.setSelection(
                        textInputEditText.text.toString().length
                    )
                }
                // Forwarded on every change, valid or not, after any rewrite above.
                isPhoneNumberValidListener?.onValidityChanged(it)
            }
        }
    }

    private fun updateViews() {
        binding.apply {
            textInputLayout.hint = customHintText
            textInputLayout.isHintEnabled = isShowHint
            textInputLayout.isErrorEnabled = isErrorEnabled
            textInputLayout.setBoxBackgroundColor(boxBackgroundColor)
            invalidate()
            requestLayout()
        }
    }

    fun setHintText(hint:String){
        customHintText = hint
        updateViews()
    }
    /**
     * Null or blank input clears the error. The error is set on the edit text itself, not on
     * textInputLayout.
     */
    fun setErrorCustom(errorText: String?){
        if( errorText.isNullOrBlank())
            binding.textInputEditText.error = null
        else
            binding.textInputEditText.error = errorText
    }

    fun isValidNumber() = binding.customCountryCodePicker.isValidFullNumber
    /**
     * Removes the selected "+code" from the full number. For example, "+4612345" with "+46"
     * selected gives "12345". If the prefix does not match, the full string comes back unchanged.
     */
    val editTextWithoutPrefix: String get() = binding.customCountryCodePicker.fullNumberWithPlus.removePrefix(
        binding.customCountryCodePicker.selectedCountryCodeWithPlus
    )
    val editTextWithPrefix: String get() = binding.customCountryCodePicker.fullNumberWithPlus
    /**
     * Null or blank input empties the field. Otherwise the value goes to the picker as a full
     * number; if that throws, the raw value is put in the edit text as it is.
     */
    fun setEditText(loadedValue: String?) {
        if (loadedValue.isNullOrBlank()) {
            binding.textInputEditText.setText(null)
        } else {
            try {
                binding.customCountryCodePicker.fullNumber = loadedValue
            } catch (e: Exception) {
                binding.textInputEditText.setText(loadedValue)
            }
        }
        invalidate()
        requestLayout()
    }

    fun customClearText() {
        binding.textInputEditText.text?.clear()
    }

    fun setIsShowHint(showHint: Boolean) {
        isShowHint = showHint
        binding.textInputLayout.isHintEnabled = isShowHint
        invalidate()
        requestLayout()
    }
    /**
     * Calls the new listener at once with the current validity, so the caller does not wait for
     * the next change.
     */
    fun setIsPhoneNumberValidListener(listener: CountryCodePicker.PhoneNumberValidityChangeListener?){
        isPhoneNumberValidListener = listener
        isPhoneNumberValidListener?.onValidityChanged(binding.customCountryCodePicker.isValidFullNumber)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach the listener is dropped, so a reattached view reports nothing until
        // setIsPhoneNumberValidListener is called again.
        isPhoneNumberValidListener = null
    }

    fun getIsShowHint() = isShowHint
    fun setIsInAddMode(isAddMode: Boolean) { isInAddMode = isAddMode }
}
