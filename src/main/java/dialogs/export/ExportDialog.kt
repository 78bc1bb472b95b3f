/*
 * Bottom sheet offering CSV or PDF export. Each button calls the matching Exporter method and then
 * closes the sheet. The Exporter is the target fragment, stored in setTargetFragment or read back
 * from targetFragment in onViewCreated.
 */
package dialogs.export

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import se.weltalor.android.tyra.R

class ExportDialog : BottomSheetDialogFragment() {

    private var callback: Exporter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_export_to_choice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (callback == null) {
            // The safe cast leaves callback null when the target is not an Exporter, and then the
            // buttons only dismiss.
            callback = targetFragment as? Exporter
        }
        initListeners(view)
    }

    private fun initListeners(view: View) {
        view.findViewById<Button>(R.id.csvButton).setOnClickListener {
            callback?.exportToCSV()
            dismiss()
        }

        view.findViewById<Button>(R.id.pdfButton).setOnClickListener {
            callback?.exportToPDF()
            dismiss()
        }
    }

    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        callback = fragment as Exporter
    }

    /**
     * Gives the sheet the BottomSheetDialogTheme style.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    interface Exporter {
        fun exportToCSV()
        fun exportToPDF()
    }

    companion object {
        const val REQUEST_CODE = 123
        const val TAG = "ExportDialog.TAG"
    }
}
