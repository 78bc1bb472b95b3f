/*
 * Shows a PDF either downloaded from a URL through the view model or rendered from bytes passed in
 * the fragment arguments. onViewCreated registers the pdfDone observer before it starts any
 * download, so the resulting file reaches onDownLoadComplete, which loads it into the PDF view. A
 * successful file load records mFile and reveals the menu action that hands the file to an
 * external reader. Loads from bytes never reveal that action. mInFragment keeps late callbacks
 * from touching views after detach, and goingToExternal keeps repeated taps from starting more
 * than one export until the fragment resumes.
 */
package pdf

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseUser

import custom.viewbinding.ViewBindingFragment

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import model.User

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PdfViewerFragmentBinding

import util.getViewModel

class PdfViewerFragment : ViewBindingFragment<PdfViewerFragmentBinding>() {
  companion object {
    private const val URLSTRING = "mUrl"
    private const val BYTEARRAY = "mBytes"

    /**
     * Both values are stored even when null, and a non-empty url takes precedence over bytes when
     * the view is created.
     */
    fun newInstance( url: String? = null, bytes: ByteArray? = null): Fragment {
      val args = Bundle().apply {
        putString(URLSTRING, url)
        putByteArray(BYTEARRAY, bytes)
      }

      val fragment = PdfViewerFragment()
      fragment.arguments = args
      return fragment
    }
  }
  /**
   * Read once, on first access; a value of any other type becomes null.
   */
  private val mUrl by lazy { arguments?.get(URLSTRING) as? String }
  private val mBytes by lazy { arguments?.get(BYTEARRAY) as? ByteArray }
  /**
   * Set when an export starts so that further taps are ignored, and cleared in onResume when the
   * user comes back.
   */
  private var goingToExternal = false
  private lateinit var mViewModel: PdfViewerFragmentViewModel
  private lateinit var mExternalPDFReaderIcon: MenuItem
  /**
   * Set only after a downloaded file renders, and needed by the external reader action.
   */
  private var mFile: File? = null
  //region Life Cycle
  private var mInFragment = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mInFragment = true
  }

  override fun onDetach() {
    super.onDetach()
    mInFragment = false
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    menu.clear()
    inflater.inflate(R.menu.open_external_menu, menu)
    mExternalPDFReaderIcon = menu.findItem(R.id.action_open_external)
    // Stays hidden until a downloaded file finishes loading.
    mExternalPDFReaderIcon.isVisible = false
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if(item.itemId == R.id.action_open_external) {
      // Without a rendered file there is nothing to export, so the user gets the error snackbar
      // instead.
      if(mFile != null) {
        openExternalPDFReader()
      } else {
        showErrorSnack()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  private fun openPdfViewerForFile() {
    binding.pdfViewerProgressWheel.visibility = View.VISIBLE
    // The progress wheel stays up until onDownLoadComplete's load callbacks hide it.
    if(mUrl != null) { mViewModel.downloadPDF(mUrl!!) } else { showErrorSnack() }
  }
  private fun openExternalPDFReader() {
    if(!goingToExternal) {
      goingToExternal = true
      // The caller has already checked that mFile is non-null.
      mViewModel.exportPdf(mFile!!)
    }
  }

  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): PdfViewerFragmentBinding {
    return PdfViewerFragmentBinding.inflate(inflater, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setHasOptionsMenu(true)
    mViewModel = getViewModel(
      PdfViewerFragmentViewModel::class.java,
      PdfViewerFragmentViewModelFactory(requireContext()))

    // The observer must exist before the download is launched, so that a quick result is not
    // missed.
    initObservers()

    // A missing or empty url means the document came as bytes, which are rendered directly.
    if(mUrl.isNullOrEmpty()) {
      onDownLoadComplete()
    } else {
      openPdfViewerForFile()
    }
  }

  private fun initObservers() {

    mViewModel.pdfDone.observe(viewLifecycleOwner) {
      onDownLoadComplete(it)
    }

  }

  override fun onResume() {
    super.onResume()
    // Returning from the external viewer allows another export.
    goingToExternal = false
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    if(!hidden) {
      val user = ParseUser.getCurrentUser() as User
      // Only multi-user accounts with a loaded file get the icon back, one second after the
      // fragment is shown again.
      if(user.isMultiUser && mFile != null) {
        lifecycleScope.launch {
          // Show the external reader icon again after a short delay
          delay(1000)
          mExternalPDFReaderIcon.isVisible = true
        }
      }
    }
  }
  //endregion

  //region Networking
  private fun onDownLoadComplete(file: File? = null) {
    if(mInFragment) {
      // has byte array or from internet
      if(file != null) {
        binding.pdfView.fromFile(file)
          .enableAnnotationRendering(true)
          .onLoad { nbPages: Int ->
            mFile = file
            binding.pdfViewerProgressWheel.visibility = View.GONE
            mExternalPDFReaderIcon.isVisible = true
          }.onError {
            binding.pdfViewerProgressWheel.visibility = View.GONE
            mExternalPDFReaderIcon.isVisible = false
            showErrorSnack()
            // The downloaded file is removed after a failed render.
            file.delete()
          }
          .load()
      } else {
        // Rendering from bytes leaves mFile null, so the external reader action stays unavailable.
        binding.pdfView.fromBytes(mBytes)
          .enableAnnotationRendering(true)
          .onLoad {
            binding.pdfViewerProgressWheel.visibility = View.GONE
          }.onError {
            binding.pdfViewerProgressWheel.visibility = View.GONE
            showErrorSnack()
          }
          .load()
      }
    }

  }
  //endregion

  //region UI

  private fun showErrorSnack() {
    if(mInFragment) {
      val snackBar = Snackbar.with(activity)
        .text(getString(R.string.document_could_not_open_pdf_document))
        .textColor(Color.WHITE)
        .color(ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
        .type(SnackbarType.MULTI_LINE)
      SnackbarManager.show(snackBar)
    }

  }
  //endregion
}
