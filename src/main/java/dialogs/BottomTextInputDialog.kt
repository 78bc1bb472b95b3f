/*
 * Shows a bottom-sheet dialog with one text field, plus an optional title, profile image and
 * character counter chosen by the constructor arguments. The constructor inflates and binds the
 * layout. A caller then attaches a handler with setDoneListener and opens the sheet with show,
 * which focuses the field and raises the keyboard. The done button and the IME done action both
 * hide the keyboard, dismiss the sheet and pass the field's text to the handler.
 */
package dialogs

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetDialog
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.BottomTextInputDialogBinding
import util.setProfileImage

class BottomTextInputDialog(
    val context: Context,
    parent: ViewGroup? = null,
    title: String? = null,
    imageUrl: String? = null,
    doneKeyBoard: Boolean = false,
    maxCharacters : Int? = null,
    swipeToCancel: Boolean = false ) {

    private val view = LayoutInflater.from(context).inflate(R.layout.bottom_text_input_dialog, parent, false)
    private val dialog = BottomSheetDialog(context)
    private var safeBinding: BottomTextInputDialogBinding? = null
    /**
     * Throws once the dismiss listener has set safeBinding back to null.
     */
    private val views get() = safeBinding!!

    init {
        dialog.setContentView(view)
        dialog.setCancelable(swipeToCancel)
        dialog.setCanceledOnTouchOutside(true)

        // Sending cancel through dismiss also clears the done button listener and hides the
        // keyboard.
        dialog.setOnCancelListener {
            dismiss()
        }

        dialog.setOnDismissListener {
            safeBinding = null
        }

        safeBinding = BottomTextInputDialogBinding.bind(view)

        if(title != null){
            views.bottomTextInputDialogTextLabel.text = title
            views.bottomTextInputDialogTextLabel.isVisible = true
        }

        if(imageUrl != null){
            views.bottomTextInputDialogImageCard.isVisible = true
            views.bottomTextInputDialogImage.setProfileImage(imageUrl)
        }

        if(maxCharacters != null){
            val maxChars = maxCharacters
            views.bottomTextInputDialogTextCount.isVisible = true
            // LengthFilter blocks input past maxChars, so the counter can never show more than the
            // limit.
            views.bottomTextInputDialogInput.filters = arrayOf(InputFilter.LengthFilter(maxChars))
            views.bottomTextInputDialogInput.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(editable: Editable?) {
                    // Shows the length over the limit on two lines; for example, 5 characters
                    // typed with a limit of 140 gives 5 and then /140.
                    views.bottomTextInputDialogTextCount.text = "${editable?.length}\n/$maxChars"
                }

            })
        }

        if(!doneKeyBoard){
            views.bottomTextInputDialogInput.setDoneKeyBoard(false)
        }

    }

    fun setDoneListener(
        text: String? = null,
        function: (text: String) -> Unit
    ): BottomTextInputDialog {

        if(text != null){
            // append puts the preset text after any existing content.
            views.bottomTextInputDialogInput.append(text)
        }

        // Lets long text wrap onto new lines instead of scrolling sideways.
        views.bottomTextInputDialogInput.setHorizontallyScrolling(false)

        views.bottomTextInputDialogInput.setOnEditorActionListener { v, actionId, event ->
            // 6 is the IME "done" action
            if(actionId == 6){
                closeKeyboard()
                dialog.dismiss()
                // The handler runs after dismiss and reads the text from the field.
                function(views.bottomTextInputDialogInput.text.toString())
                // Returning true consumes the done action; other actions return false and keep
                // their default handling.
                true
            } else{
                false
            }
        }

        views.bottomTextInputDialogDoneButton.setOnClickListener {
            closeKeyboard()
            dialog.dismiss()
            function(views.bottomTextInputDialogInput.text.toString())
        }
        return this
    }

    fun show(): BottomTextInputDialog {
        dialog.show()
        // Focus is taken before the keyboard is forced up, so typing goes to this field.
        views.bottomTextInputDialogInput.requestFocus()
        showKeyboard()
        return this
    }

    fun dismiss(){
        views.bottomTextInputDialogDoneButton.setOnClickListener(null)
        closeKeyboard()
        dialog.dismiss()
    }

    private fun showKeyboard(){
        val imm: InputMethodManager =  context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    private fun closeKeyboard(){
        val imm: InputMethodManager =  context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Uses the field's window token, so the binding must still be set.
        imm.hideSoftInputFromWindow(views.bottomTextInputDialogInput.windowToken, 0)
    }
}
