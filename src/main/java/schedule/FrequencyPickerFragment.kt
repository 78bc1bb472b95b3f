/*
 * Shows a number picker over a string array of frequency labels and keeps its index in sync with
 * the host through local broadcasts. Picking a value broadcasts FREQUENCY_SELECTED with the index
 * as the FREQUENCEINT extra. An UPDATE_FREQUENCY broadcast carrying the same extra sets the picker
 * from outside. The receiver is registered in onAttach and unregistered in onDetach. The picker
 * field is only set in onCreateView, so updates must arrive after the view exists.
 */
package schedule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import se.weltalor.android.tyra.R

class FrequencyPickerFragment : Fragment() {
  private var frequencyVal: Int = 0
  private var frequencyArray: Array<String>? = null
  private var pickerFrequency: NumberPicker? = null
  /**
   * Outgoing and incoming broadcasts share the FREQUENCEINT extra key, and its value is an index
   * into the label array.
   */
  companion object {
    const val UPDATE_FREQUENCY = "FrequencyPickerFragment.UPDATE_FREQUENCY"
    const val FREQUENCY_SELECTED = "FrequencyPickerFragment.FREQUENCY_SELECTED"
    const val FREQUENCEINT = "FrequencyPickerFragment.FREQUENCEINT"
  }

  internal var callback: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      // A missing extra defaults to index 0, the first label.
      frequencyVal = intent.getIntExtra(FREQUENCEINT, 0)
      // This also updates the stored frequencyVal, so the fragment's own value follows outside
      // changes.
      pickerFrequency!!.value = frequencyVal
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.frequency_picker_dialog, container, false)
    frequencyArray = resources.getStringArray(R.array.schedule_frequence_picker)
    pickerFrequency = view.findViewById<NumberPicker>(R.id.frequency_picker)
    setUpFrequencyPicker()
    return view
  }

  private fun setUpFrequencyPicker() {
    pickerFrequency!!.minValue = 0
    // Picker values are array indices, so four labels give values 0 to 3 and each shows its label.
    pickerFrequency!!.maxValue = frequencyArray!!.size - 1
    pickerFrequency!!.displayedValues = frequencyArray
    setUpFrequencyPickerListener()
  }

  private fun setUpFrequencyPickerListener() {
    val that = this
    pickerFrequency!!.setOnValueChangedListener { picker, oldVal, newVal ->
      if (oldVal != newVal) {
        that.pickerFrequency = picker
        that.updateFrequency()
      }
    }
  }

  private fun updateFrequency() {
    val intent = Intent()
    // The value is read back from the picker rather than from newVal, so the broadcast carries
    // whatever the picker currently shows.
    frequencyVal = pickerFrequency!!.value
    intent.action = FREQUENCY_SELECTED
    intent.putExtra(FREQUENCEINT, frequencyVal)
    // This needs an attached activity to get the broadcast manager.
    LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    // Register for receiving frequency updates
    LocalBroadcastManager.getInstance(context).registerReceiver(callback, Helper.getFilter(UPDATE_FREQUENCY))
  }

  override fun onDetach() {
    super.onDetach()
    LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(callback)
  }
}
