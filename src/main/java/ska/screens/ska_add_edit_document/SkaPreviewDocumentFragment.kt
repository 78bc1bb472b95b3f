/*
 * Shows a read-only preview of one document: a header with its icon, tinted background and name,
 * an empty-state view when it has no card ids, and a vertical list of its cards once the view
 * model loads them. The document arrives as a Parcelable argument built by newInstance.
 * onViewCreated reads it, builds the view model through its factory, then sets up the adapter
 * before the observers. Card taps in the list are forwarded to the host, which must implement
 * SkaPreviewDocumentListener. The fragment holds that host reference only between onAttach and
 * onDetach.
 */
package ska.screens.ska_add_edit_document

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import custom.viewbinding.ViewBindingFragment

import documentation.MediaDisplayItem

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import model.SkaCardsModel
import model.SkaFileModel

import object_version.ObjectVersionUtil

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaPreviewDocumentBinding

import ska.model.OnSkaCardClickedListener
import ska.model.SkaDocumentInterface
import ska.model.SkaPreviewDocumentListener
import ska.model.getSkaIcon
import ska.model.getSkaTint
import ska.model.getSkaTransColor

import user_role.RealmController

import util.getViewModel
import util.initEmptyResultView
import util.setUpSnackBar

class SkaPreviewDocumentFragment : ViewBindingFragment<FragmentSkaPreviewDocumentBinding>(),
    OnSkaCardClickedListener {

    /**
     * Assigned in initRecyclerView, which must run before the mSkaCards observer first delivers
     * data.
     */
    private lateinit var mAdapter: SkaAddEditDocumentAdapter
    /**
     * Cleared in onDetach, and the click handlers call it with ?., so a tap arriving after detach
     * does nothing.
     */
    private var mPreviewDocumentListener: SkaPreviewDocumentListener? = null
    /**
     * Assigned in onViewCreated, so reading it before then throws.
     */
    lateinit var mViewModel: SkaPreviewDocumentViewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSkaPreviewDocumentBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws when the host does not implement the listener, and it is rethrown
            // with a message naming the context.
            mPreviewDocumentListener = context as SkaPreviewDocumentListener
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must implement SkaPreviewDocumentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mPreviewDocumentListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment was built without a "skaDocument" argument, because the null
        // result cannot be cast to the non-null interface type.
        val document = arguments?.getParcelable<Parcelable>("skaDocument") as SkaDocumentInterface
        binding.apply {
            skaPreviewIcon.setImageResource(document.getSkaIcon())
            skaPreviewHeaderConstLay.setBackgroundResource(document.getSkaTransColor())
            skaPreviewName.text = document.name
        }
        mViewModel = getViewModel(
            SkaPreviewDocumentViewModel::class.java,
            SkaPreviewDocumentViewModelFactory(requireContext(), document))
        with(binding.skaPreviewEmpty) {
            // The document icon is set on the empty view whether or not there are cards, and the
            // !! throws if the drawable cannot be loaded.
            setImage(ContextCompat.getDrawable(requireContext(), document.getSkaIcon())!!)
        }
        // The empty state is chosen only when the id list is null or empty. Otherwise the list
        // stays visible while the view model fetches.
        if (document.cards.isNullOrEmpty()){
            binding.skaPreviewEmpty.initEmptyResultView(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_file_solid),
                ContextCompat.getColor(requireContext(), document.getSkaTint()),
                0.45f
            )
            binding.skaPreviewEmpty.isVisible = true
            binding.skaPreviewRecyclerView.isVisible = false
        }
        // The order matters: mAdapter must exist before initObservers registers the observer that
        // writes mAdapter.data.
        initRecyclerView()
        initObservers()
        setHasOptionsMenu(true)
    }

    private fun initRecyclerView() {
        // This fragment is passed as the click listener, so the four card overrides below receive
        // the taps.
        mAdapter = SkaAddEditDocumentAdapter(true, this)
        binding.skaPreviewRecyclerView.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@SkaPreviewDocumentFragment.context, RecyclerView.VERTICAL, false)
        }
    }

    private fun initObservers() {
        mViewModel.mSkaCards.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                mAdapter.data = it
                lifecycleScope.launch(Dispatchers.Main) {
                    // With a text card the spinner stays up for 750 ms after the data is set. With
                    // no text card, loading is cleared on the next main-thread dispatch.
                    val delayTime: Long = if (mViewModel.hasTextCard) {
                        750
                    } else {
                        0
                    }
                    delay(delayTime)
                    mViewModel.loading.loading(false)
                }
            }
        })
        mViewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it != null){
                // While loading, the wheel shows and the list is made invisible, not gone, so it
                // keeps its layout space.
                binding.skaPreviewProgWheel.isVisible = it.loading
                binding.skaPreviewRecyclerView.isInvisible = it.loading
            }
        })
        // Binds the view model's version and snackbar live data to handlers owned by this
        // fragment.
        ObjectVersionUtil.setUpDialog(mViewModel.objectVersioning, this)
        setUpSnackBar(mViewModel.snackBar)
    }

    override fun onSkaImagesCardImageClicked(
        skaCardsModel: SkaCardsModel,
        image: SkaFileModel,
        images: ArrayList<MediaDisplayItem>,
        position: Int
    ) {
        // Throws if no current realm is set. The staff flag is passed through to the image viewer.
        mPreviewDocumentListener?.openImages(
            images,
            position,
            RealmController.mCurrentRealm!!.isStaff
        )
    }

    override fun onSkaPdfCardPdfClicked(skaCardsModel: SkaCardsModel, pdf: SkaFileModel) {
        mPreviewDocumentListener?.goToPdf(pdf)
    }

    override fun onSkaCurriculumsCardClicked(skaCardsModel: SkaCardsModel) {
        mPreviewDocumentListener?.goToPeviewSkaCurriculumsCard(skaCardsModel)
    }

    override fun onSkaAllRelationsCardClicked(skaCardsModel: SkaCardsModel) {
        mPreviewDocumentListener?.goToPreviewRelationsFragment(skaCardsModel)
    }

    companion object {
        fun newInstance(skaDocument: SkaDocumentInterface): Fragment {
            val bundle = Bundle()
            // The document must also be Parcelable at runtime, or this cast throws.
            bundle.putParcelable("skaDocument", skaDocument as Parcelable)
            val fragment = SkaPreviewDocumentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
