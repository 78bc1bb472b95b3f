/*
 * Shows a web page in a bottom sheet. show passes the URL through the fragment arguments and
 * attaches the dialog to the caller's child fragment manager. onViewCreated wires the page
 * callbacks to the binding and then starts the load. The callbacks write through safeBinding with
 * null checks, so a callback that arrives while it is null changes nothing.
 */
package custom

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingFullBottomSheetDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.databinding.DialogWebBinding

private const val MAX_RETRIES = 3
private const val RETRY_DELAY = 2500L

/**
 * Bottom sheet that opens a web page. The title follows the page's title; while a page loads the
 * progress bar shows. A failed load is retried, up to MAX_RETRIES times with RETRY_DELAY between.
 */
class WebBottomDialog : ViewBindingFullBottomSheetDialogFragment<DialogWebBinding>() {

    private val url: String by lazy { arguments?.getString(URL) ?: "" }

    /**
     * Counts reloads over the whole dialog and is never reset. After three reloads in total no
     * more are scheduled, even if loads in between succeeded.
     */
    private var retries = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = DialogWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelButton.setOnClickListener { dismiss() }
        // The URL stands as the title until onReceivedTitle reports a non-blank page title.
        binding.title.text = url
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!title.isNullOrBlank()) safeBinding?.title?.text = title
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                safeBinding?.progressBar?.isVisible = true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                safeBinding?.progressBar?.isVisible = false
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Only a failure of the page itself is retried, not of its images or scripts.
                if (request?.isForMainFrame == true && retries < MAX_RETRIES) {
                    retries++
                    viewLifecycleOwner.lifecycleScope.launch {
                        delay(RETRY_DELAY)
                        safeBinding?.webView?.loadUrl(this@WebBottomDialog.url)
                    }
                }
            }
        }
        // The load starts only after both clients are set, so its first page start and any errors
        // reach them.
        binding.webView.loadUrl(url)
    }

    companion object {
        const val TAG = "WebBottomDialog.TAG"
        private const val URL = "WebBottomDialog.URL"

        /**
         * The URL goes into arguments rather than a field so that it survives the fragment being
         * recreated.
         */
        fun show(fragment: Fragment, url: String): WebBottomDialog {
            return WebBottomDialog().apply {
                arguments = bundleOf(URL to url)
                show(fragment.childFragmentManager, TAG)
            }
        }
    }
}
