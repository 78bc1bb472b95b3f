/*
 * Shows a dialog listing the school's users who left an emote on a document. The factories put the
 * document, destination type and kid id into the arguments bundle, and onCreate reads them back.
 * onViewCreated sets up the spinner and a vertical list, then loadUsersWithLike fetches every user
 * of the document's school in a coroutine. It keeps only those whose object id appears among the
 * document's emoting users, stores them in mData and refreshes the inner adapter, which reads
 * mData directly. A missing school id, a failed request or an empty response logs the error, shows
 * a snackbar and closes the dialog.
 */
package custom.like

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.parse.ParseException
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BlogDoc
import model.DestType
import model.DocumentItem
import model.User
import base_data.BaseDataFactory
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEmoteSummaryBinding
import se.weltalor.android.tyra.databinding.DialogItemEmoteSummaryBinding
import timber.log.Timber
import util.ErrorUtils
import util.ParseResponse
import util.setProfileImageAndResize

class EmoteSummaryDialog : ViewBindingDialogFragment<DialogEmoteSummaryBinding>() {

    private val mAdapter: EmoteSummaryAdapter = EmoteSummaryAdapter()

    private lateinit var mDocument: DocumentItem
    private var mDestType: DestType? = null
    private var mKidObjId: String? = null
    /**
     * Starts empty, so the list shows nothing until loadUsersWithLike replaces it.
     */
    private var mData: List<User> = listOf()

    inner class EmoteSummaryAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val IMAGE_SIZE = 200

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return object :
                RecyclerView.ViewHolder(inflater.inflate(R.layout.dialog_item_emote_summary, parent, false)) {}
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The generated binding is rebuilt from the recycled item view on every bind instead
            // of being kept in the holder.
            val binding = DialogItemEmoteSummaryBinding.bind(holder.itemView)

            // set up the image
            binding.emoteDialogUserImage.setProfileImageAndResize(mData[position].thumbImage, IMAGE_SIZE)

            // set up the person's name
            binding.name.text = mData[position].getGivenName(holder.itemView.context, true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Dims what is behind the dialog by half and clears the window background so only the
        // layout's own background is drawn.
        dialog?.window?.let {
            it.attributes.dimAmount = 0.5f
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    // newInstance constructor for creating fragment with arguments
    companion object {
        @JvmStatic
        val TAG: String = "emote_summary_dialog_tag"

        private const val EMOTE_DOC_ITEM = "emote_doc_item"
        private const val EMOTE_DEST_TYPE = "emote_dest_type"
        private const val EMOTE_KID_ID = "emote_kid_id"

        /**
         * Everything travels in the arguments bundle so onCreate can read it back, also when the
         * fragment is recreated; destType and kidId may be null.
         */
        fun newInstance(
            document: DocumentItem,
            destType: DestType?,
            kidId: String?
        ): EmoteSummaryDialog {
            val fragment = EmoteSummaryDialog()
            fragment.arguments = bundleOf(
                EMOTE_DOC_ITEM to document,
                EMOTE_DEST_TYPE to destType,
                EMOTE_KID_ID to kidId
            )
            return fragment
        }

        /**
         * Wraps the blog post in a DocumentItem so both factories leave the same type under
         * EMOTE_DOC_ITEM.
         */
        fun newInstance(
            blogDoc: BlogDoc,
            destType: DestType?,
            kidId: String?
        ): EmoteSummaryDialog {
            val fragment = EmoteSummaryDialog()
            fragment.arguments = bundleOf(
                EMOTE_DOC_ITEM to DocumentItem(blogDoc),
                EMOTE_DEST_TYPE to destType,
                EMOTE_KID_ID to kidId
            )

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)

        // The document is required and a missing argument throws here, while destType and the kid
        // id simply stay null when absent.
        mDocument = arguments?.getParcelable<DocumentItem>(EMOTE_DOC_ITEM)!!
        mDestType = arguments?.getParcelable<DestType>(EMOTE_DEST_TYPE)
        mKidObjId = arguments?.getString(EMOTE_KID_ID)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_emote_summary, container, false)
        setSafeBinding(DialogEmoteSummaryBinding.bind(rootView))

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // THE PROGRESS BAR
        binding.progress.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            PorterDuff.Mode.SRC_IN
        )

        // vertical scroll
        val linearLayoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.emoteSummaryRecycler.apply {
            layoutManager = linearLayoutManager
            adapter = mAdapter
        }

        // Loading starts only after the recycler has its adapter, since results arrive through
        // notifyDataSetChanged.
        loadUsersWithLike(view)
    }

    // Load the school's users who emoted on the document and populate the underlying RecyclerView
    private fun loadUsersWithLike(view: View) = lifecycleScope.launchWhenCreated {
        // Without a school id there is nothing to query, so the dialog reports an error and
        // closes.
        if (mDocument.schoolID == null) {
            handleError(view)
            return@launchWhenCreated
        }

        // The school's full user list is fetched off the main thread; the coroutine resumes on the
        // lifecycle scope's main dispatcher before views are touched.
        val dataResponse = withContext(Dispatchers.IO) {
            // All users in the school
            BaseDataFactory.getBaseDataController(view.context).userRoleData.getUsers(
                mDocument.schoolID!!
            )
        }

        when (dataResponse) {
            is ParseResponse.Success -> {
                binding.progress.visibility = View.GONE
                // Merges every emote's id list into one. For example heart to [a, b] and smile to
                // [c] gives [a, b, c]; with school users a, c and d the dialog shows a and c.
                // Because the school list is what gets filtered, a user who used two emotes
                // appears once and ids outside the school are dropped.
                val users = mDocument.emotingUsers.values.flatten()
                mData = dataResponse.result.orEmpty().filter { users.contains(it.objectId) }

                mAdapter.notifyDataSetChanged()
            }
            is ParseResponse.Failure -> {
                handleError(view, dataResponse.exception)
            }
            ParseResponse.NoData -> {
                handleError(view)
            }
        }
    }

    /**
     * Logs the exception, shows a short message for it and closes the dialog; exception is null
     * when the school id is missing or the response holds no data.
     */
    private fun handleError(view: View, exception: ParseException? = null) {
        Timber.e(exception)
        Snackbar.make(view, ErrorUtils.getErrorMsg(requireContext(), exception), Snackbar.LENGTH_SHORT)
            .show()

        dismiss()
    }
}
