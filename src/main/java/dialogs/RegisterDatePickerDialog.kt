/*
 * Wraps a platform date picker in a fragment and reports the chosen date to a listener taken from
 * the target fragment, formatted as a short date string. onCreateDialog seeds the picker from
 * mDate or, when there is none, from an offset of today chosen by register. Picking a date,
 * calling setDate and pressing the clear button all update mDate and notify the listener.
 * Dismissing the dialog notifies the listener as well.
 */
package dialogs

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import interfaces.RegisterDatePickerListener
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import se.weltalor.android.tyra.R

class RegisterDatePickerDialog(title: String? = null, register: Boolean = true) : DialogFragment(),
    DatePickerDialog.OnDateSetListener {
    var mDate: Date? = null
    private var mListener: RegisterDatePickerListener? = null
    private val datePicker: DatePicker? by lazy { view?.findViewById(R.id.date_picker) }
    /**
     * Uses the short date style with the device language and the country fixed to SE. Every
     * non-empty string passed to the listener comes from this format.
     */
    private val sd = DateFormat.getDateInstance(
        DateFormat.SHORT,
        Locale(Locale.getDefault().language, "SE")
    )
    val title: String? = title
    val register: Boolean = register

    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The listener is set only by this call. The fragment must implement
        // RegisterDatePickerListener, otherwise the cast throws.
        mListener = fragment as RegisterDatePickerListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance()
        // also returns the non-null date, so the elvis branch runs only when mDate is null. In
        // that case registering starts 30 years before today, and otherwise the picker starts one
        // month ahead; the lenient Calendar rolls a December start into January of the next year.
        mDate?.also {
            c.time = it
        } ?: if(register) { c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 30) }
        else { c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1) }
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        // Without a date, the negative button only closes the dialog. With a date, it clears mDate
        // and sends an empty string to the listener before closing.
        val builder = if (mDate == null) {
            // set empty
            DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day)
                .also {
                    it.setTitle(title ?: getString(R.string.tyra_choose_birthdate))
                    it.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        this.getString(R.string.tyra_set_none)
                    ) { _, _ -> }
                }
        } else {
            DatePickerDialog(requireContext(), AlertDialog.THEME_HOLO_LIGHT, this, year, month, day)
                .also {
                    it.setTitle(title ?: getString(R.string.tyra_choose_birthdate))
                    it.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        this.getString(R.string.tyra_clear)
                    ) { _, _ ->
                        mDate = null
                        if (targetFragment != null) {
                            if (mListener != null) mListener!!.onDatePickerDateSet("")
                        }
                        dismiss()
                    }
                }
        }
        return builder
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, including after a pick or a clear.
        if (mListener != null) mListener!!.onDatePickerDismiss()
    }

    /**
     * A null date does nothing and returns null. Any other date is split into year, month and day
     * and run through onDateSet, which updates mDate and notifies the listener exactly as a real
     * pick does.
     */
    fun setDate(date: Date?): Unit? { // Apply the date as if it was picked in the date picker
        return date?.let {
            val c = Calendar.getInstance()
            c.time = date
            onDateSet(datePicker, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        }
    }

    /**
     * The view argument is never read, so setDate may pass a null picker. Month is zero-based as
     * in Calendar, and the time of day stays that of the moment of the call.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val c = Calendar.getInstance()
        c[year, month] = dayOfMonth
        val nd = c.time
        mDate = nd
        if (mListener != null) {
            // Handling of what to do will happen in target fragment.
            val mSelectedDate = sd.format(c.time)
            mListener!!.onDatePickerDateSet(mSelectedDate)
        }
    }
}
