/*
 * A phone number field built on a ConstraintLayout, with a country code picker laid over an
 * outlined text input. The constructor inflates the child views and reads the hint, error flag and
 * box background color from XML. onFinishInflate then links the picker to the edit text and
 * applies those values. Two one-shot layout listeners, and then every onMeasure, indent the text
 * past the picker and center the picker vertically on the input. When the picker reports a
 * validity change, it reformats the number and passes the result to an optional listener, which is
 * cleared on detach.
 */
package custom.phone_input

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PhoneInputOutlinedBoxBinding
import util.centerVerticalTo
import util.dp

class PhoneInputOutlinedBox @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated views directly to this layout. The binding
     * is internal, so code in the same module can reach the child views.
     */
    internal val binding =
        PhoneInputOutlinedBoxBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts true and changes only through setIsShowHint; it is not read from XML.
     */
    private var isShowHint: Boolean = true
    private var customHintText: String = ""
    /**
     * The init block overwrites this with the attribute value, which is false when the attribute
     * is absent.
     */
    private var isErrorEnabled: Boolean = true
    /**
     * With no attribute it becomes 0, and an ARGB value of 0 makes the box background fully
     * transparent.
     */
    private var boxBackgroundColor: Int = 0
    /**
     * The caller's listener. It receives every validity change from the picker and is set to null
     * on detach.
     */
    private var isPhoneNumberValid: CountryCodePicker.PhoneNumberValidityChangeListener? = null
    private var isInAddMode = false

    init {
        // Once the picker is measured, indent the input text by the picker's width
        binding.customCountryCodePicker.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // The check waits for a real layout pass, because before one the picker's width is
                // 0 and the text would get no indent.
                if(binding.customCountryCodePicker.measuredWidth > 0 && binding.customCountryCodePicker.measuredHeight > 0){
                    // Removing the listener first makes it one-shot; later adjustments come from
                    // onMeasure.
                    binding.customCountryCodePicker.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.textInputEditText.setPadding(binding.customCountryCodePicker.width,binding.textInputEditText.paddingTop,binding.textInputEditText.paddingRight,binding.textInputEditText.paddingBottom)

                }
            }
        })

        // Once the input is measured, center the picker vertically on it
        binding.textInputEditText.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if(binding.textInputEditText.measuredWidth > 0 && binding.textInputEditText.measuredHeight > 0){
                    binding.textInputEditText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.customCountryCodePicker.centerVerticalTo(binding.textInputEditText, offsetPixel = 5.dp)
                }
            }
        })


        context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.PhoneInputOutlinedBox,
            0, 0).apply {
            try {
                // Indices 0 to 2 are positions in the PhoneInputOutlinedBox styleable array; a
                // missing hint becomes an empty string.
                customHintText = getString(2) ?: ""
                isErrorEnabled = getBoolean(1, false)
                boxBackgroundColor = getColor(0, 0)

            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                recycle()
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both adjustments are applied again after each measure, so the indent follows the
        // picker's current width.
        if(widthMeasureSpec > 0 || heightMeasureSpec > 0){
            binding.textInputEditText.setPadding(binding.customCountryCodePicker.width ,binding.textInputEditText.paddingTop,binding.textInputEditText.paddingRight,binding.textInputEditText.paddingBottom)
            binding.customCountryCodePicker.centerVerticalTo(binding.textInputEditText, offsetPixel = 5.dp)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The picker is registered before the attributes are applied to the TextInputLayout.
        initCountryCodePicker()
        updateViews()
    }

    private fun initCountryCodePicker(){
        // After this the picker takes the carrier number from this edit text.
        binding.customCountryCodePicker.registerCarrierNumberEditText(binding.textInputEditText)
        binding.customCountryCodePicker.setPhoneNumberValidityChangeListener { isValidNumber ->
            if(isValidNumber) {
                // The text is replaced with the formatted number minus as many leading characters
                // as the country code with plus has. For example, "+46 70 123 45 67" with "+46"
                // gives " 70 123 45 67".
                binding.textInputEditText.setText(
                    binding.customCountryCodePicker.formattedFullNumber.substring(
                        binding.customCountryCodePicker.selectedCountryCodeWithPlus.length
                    )
                )
                // Moves the cursor to the end of the text that was just set.
                binding.textInputEditText.setSelection(binding.textInputEditText.text.toString().length)
            }

            // The listener is called for both valid and invalid numbers.
            isPhoneNumberValid?.onValidityChanged(isValidNumber)
        }
    }

    val editText: TextInputEditText get() = binding.textInputEditText

    val textInputLayout: TextInputLayout get() = binding.textInputLayout

    val countryCodePicker: CountryCodePicker get() = binding.customCountryCodePicker

    fun setCcpClickable(isClickable: Boolean){
        binding.customCountryCodePicker.setCcpClickable(isClickable)
    }

    private fun updateViews() {
        binding.textInputLayout.apply {
            hint = customHintText
            isHintEnabled = isShowHint
            isErrorEnabled = this@PhoneInputOutlinedBox.isErrorEnabled
            setBoxBackgroundColor(this@PhoneInputOutlinedBox.boxBackgroundColor)
        }
        // A changed hint or error setting can change the field's size, so the view is redrawn and
        // measured again.
        invalidate()
        requestLayout()
    }

    fun setHintText(hint: String) {
        customHintText = hint
        binding.textInputLayout.hint = hint
        invalidate()
        requestLayout()
    }

    fun setErrorCustom(errorText: String?) {
        // A blank string clears the error, the same as null.
        if (errorText.isNullOrBlank()) {
            binding.textInputEditText.error = null
        } else {
            binding.textInputEditText.error = errorText
        }
    }

    fun isValidNumber(): Boolean{
        return binding.customCountryCodePicker.isValidFullNumber
    }

    /**
     * For example, "+46701234567" with "+46" selected gives "701234567". If the number does not
     * start with the code, removePrefix returns it unchanged.
     */
    val editTextWithoutPrefix: String get() {
        return binding.customCountryCodePicker.fullNumberWithPlus.removePrefix(
            binding.customCountryCodePicker.selectedCountryCodeWithPlus
        )
    }

    @Deprecated(message = "returns prefix on empty edittext, so never blank, use getValidFullNumber instead for nullable number", replaceWith = ReplaceWith("getValidFullNumber()"), level = DeprecationLevel.WARNING )
    val editTextWithPrefix: String get() = binding.customCountryCodePicker.fullNumberWithPlus

    /**
     * Returns null unless the picker accepts the full number.
     */
    val validFullNumber: String? get() {
        return if(isValidNumber()) binding.customCountryCodePicker.fullNumberWithPlus else null
    }

    fun setEditText(loadedValue: String) {
        // The picker parses the value. If that throws, the raw value is written into the field
        // instead.
        try {
            binding.customCountryCodePicker.fullNumber = loadedValue
        } catch (e: Exception) {
            if (loadedValue.isBlank()) {
                // A blank value empties the field.
                binding.textInputEditText.setText(null)
            } else {
                binding.textInputEditText.setText(loadedValue)
            }
        }
        invalidate()
        requestLayout()
    }

    fun customClearText(){
        // Clears through the Editable; if the text is null, nothing happens.
        binding.textInputEditText.text?.clear()
    }

    fun getIsShowHint(): Boolean? = isShowHint

    fun setIsShowHint(isShowHint: Boolean){
        this.isShowHint = isShowHint
        binding.textInputLayout.isHintEnabled = isShowHint
        invalidate()
        requestLayout()
    }

    fun setIsPhoneNumberValidListener(listener: CountryCodePicker.PhoneNumberValidityChangeListener?){
        isPhoneNumberValid = listener
        // Reports the current validity right away, so the caller does not have to wait for the
        // next change.
        listener?.onValidityChanged(binding.customCountryCodePicker.isValidFullNumber)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, the picker's callback still runs but no longer forwards to the old
        // listener.
        isPhoneNumberValid = null
    }

    fun setIsInAddMode(isInAddMode: Boolean){
        this.isInAddMode = isInAddMode
    }

    companion object{
        const val TAG = "PhoneInputOutlinedBox.TAG"
    }
}
