package admin.admin.invoice_tracking.screens.admin

import admin.admin.invoice_tracking.InvoiceTrackingAddEditRecipientListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientListener
import admin.admin.invoice_tracking.dialogs.InvoiceTracking233YearSelectorDialog
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingAddEditRecipientInfo
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingAdminAddArticleDialogFragment
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingAdminChangedFieldDialogFragment
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingCreateRapportDialog
import admin.admin.invoice_tracking.dialogs.admin_edit.InvoiceTrackingAdminEditDialogFragment
import admin.admin.invoice_tracking.filehandler.ExportInvoiceTrackingRemesaCSVWorker
import admin.admin.invoice_tracking.filehandler.year_rapport.CSVYearReportWorker
import admin.admin.invoice_tracking.screens.admin.adapter.InvoiceTrackingAdminAdapter
import admin.admin.invoice_tracking.screens.admin.adapter_recipent.InvoiceTrackingAdminRecipientAdapter

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.SearchView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app_controller.AppController

import com.google.android.material.tabs.TabLayout
import com.parse.ParseUser

import custom.LocalDateRange
import custom.resultcontracts.CreateMimeTypeDocument
import custom.viewbinding.ViewBindingFragment

import dialogs.DialogAreYouSure
import dialogs.DialogImageRotateApprove
import dialogs.UpdateDialog

import enums.ArchiveState

import interfaces.CustomOnBackPressHandling

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

import model.ItArticle
import model.ItRecipient
import model.ItRecipientModel
import model.KidSubClassKotlin
import model.User
import model.toModel

import object_version.ObjectVersionUtil

import schedule.DividerItemDecoration

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvoiceTrackingAdminBinding

import ska.model.WhereFromKids

import util.DateTimeFormatters
import util.Seconds
import util.adjustPan
import util.generateTempUUID
import util.getDp
import util.getViewModel
import util.hideKeyboard
import util.hideKeyboardAndClearFocusOnView
import util.initABSearchCursor
import util.loadImage
import util.setHideKeyboardOnTouch
import util.setUpSnackBar

class InvoiceTrackingAdminFragment :
    ViewBindingFragment<FragmentInvoiceTrackingAdminBinding>(), View.OnFocusChangeListener,
    InvoiceTrackingRecipientListener, TextView.OnEditorActionListener, CustomOnBackPressHandling {

    private val showArchivedMenuItem: MutableStateFlow<MenuItem?> = MutableStateFlow(null)
    private val showSearchMenuItem: MutableStateFlow<MenuItem?> = MutableStateFlow(null)
    private val depMenu: MutableStateFlow<SubMenu?> = MutableStateFlow(null)
    private var includeWithoutDirectPayment: Boolean? = null

    private var mLoadingDialog: UpdateDialog? = null
    private var mDeletingDialog: UpdateDialog? = null
    private var mInvoiceTrackingListener: InvoiceTrackingAddEditRecipientListener? = null

    private var remesasCSVExportDateRange: LocalDateRange? = null

    private val csvRemesasExport: ActivityResultLauncher<String> =
            registerForActivityResult(CreateMimeTypeDocument("text/csv")) { uri ->
                uri?.let {
                    ExportInvoiceTrackingRemesaCSVWorker.export(
                            requireContext(),
                            it,
                            remesasCSVExportDateRange,
                            includeWithoutDirectPayment
                    )
                }
            }

    var csv233Year: Int? = null

    val csv233Export: ActivityResultLauncher<String> =
            registerForActivityResult(CreateMimeTypeDocument("text/csv")) { uri ->
                uri?.let { csvUri ->
                    CSVYearReportWorker.createCSVYearReport(
                            requireContext(),
                            csvUri,
                            csv233Year ?: LocalDate.now().year,
                            mViewModel.getSchoolId()
                    )
                }
            }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mInvoiceTrackingListener = try {
            context as InvoiceTrackingAddEditRecipientListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement InvoiceTrackingAddEditRecipientListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mInvoiceTrackingListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentInvoiceTrackingAdminBinding.inflate(inflater, container, false)

    private lateinit var mArticleAdapter: InvoiceTrackingAdminAdapter
    private lateinit var mRecipientAdapter: InvoiceTrackingAdminRecipientAdapter
    private lateinit var editTexts: ArrayList<EditText>
    lateinit var mViewModel: InvoiceTrackingAdminViewModel

    companion object {
        fun newInstance(): InvoiceTrackingAdminFragment {
            return InvoiceTrackingAdminFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = getViewModel(InvoiceTrackingAdminViewModel::class.java, InvoiceTrackingAdminViewModelFactory(requireContext()))
        initUi()
        initRecyclerView()
        initObservers()
        initListeners()
        adjustPan()
        setHideKeyboardOnTouch(binding.root)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.search_menu_show_archived, menu)
        val sv = menu.findItem(R.id.search_button).actionView as SearchView
        sv.queryHint = getString(R.string.document_search_hint)
        sv.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        initABSearchCursor(sv)
        if (!mViewModel.searchQuery.value.isNullOrBlank()) sv.isIconified = false

        sv.setQuery(mViewModel.searchQuery.value, false)

        sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = true
            override fun onQueryTextChange(query: String): Boolean {
                mViewModel.searchQuery.value = query
                return true
            }
        })
        showArchivedMenuItem.value = menu.findItem(R.id.show_archived)
        showSearchMenuItem.value = menu.findItem(R.id.search_button)
        showArchivedMenuItem.value?.isVisible = true
        depMenu.value = menu.addSubMenu(getString(R.string.tyra_deps_classes))
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled = when {
            item.itemId == R.id.show_archived -> {
                mViewModel.showArchived.value = !mViewModel.showArchived.value
                true
            }
            item.groupId == DEP_GROUP_ID -> {
                mViewModel.setFilteredDepartment(item.title)
            }
            else -> super.onOptionsItemSelected(item)
        }
        return handled
    }

    private fun initUi() {
        editTexts = arrayListOf(binding.invoiceTrackingAdminOrgName, binding.invoiceTrackingAdminStreet, binding.invoiceTrackingAdminStreetNr,
            binding.invoiceTrackingAdminZipCode, binding.invoiceTrackingAdminCity, binding.invoiceTrackingAdminCountry, binding.invoiceTrackingAdminSchoolIban,
            binding.invoiceTrackingAdminBic, binding.invoiceTrackingAdminCif, binding.invoiceTrackingAdminSchoolId, binding.invoiceTrackingAdminTax, binding.invoiceBottomTextInput)
        editTexts.onEach { v ->
            v.onFocusChangeListener = this
            v.setOnEditorActionListener(this)
        }
    }

    private fun initRecyclerView() {
        mArticleAdapter = InvoiceTrackingAdminAdapter(lifecycleScope)
        binding.invoiceTrackingAdminOrgArticleRecyclerView.adapter = mArticleAdapter
        binding.invoiceTrackingAdminOrgArticleRecyclerView.addItemDecoration(DividerItemDecoration(context))
        binding.invoiceTrackingAdminOrgArticleRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        mRecipientAdapter = InvoiceTrackingAdminRecipientAdapter(this)
        binding.invoiceTrackingAdminRecipientsRecyclerView.adapter = mRecipientAdapter
        binding.invoiceTrackingAdminRecipientsRecyclerView.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    var init = true
    var oldText = ""
    var newText = ""
    var discard = false
    var enter = false

    fun initObservers() {
        mViewModel.schoolInfo.observe(viewLifecycleOwner) {
            it?.let {
                binding.invoiceTrackingAdminOrgName.setText(it.orgName ?: "")
                binding.invoiceTrackingAdminStreet.setText(it.streetAddress ?: "")
                binding.invoiceTrackingAdminStreetNr.setText(it.streetNumber ?: "")
                binding.invoiceTrackingAdminZipCode.setText(it.zipCode ?: "")
                binding.invoiceTrackingAdminCity.setText(it.cityName ?: "")
                binding.invoiceTrackingAdminCountry.setText(it.country ?: "")
                binding.invoiceTrackingAdminSchoolIban.setText(it.bankNumber ?: "")
                binding.invoiceTrackingAdminBic.setText(it.bic ?: "")
                binding.invoiceTrackingAdminCif.setText(it.orgNumber ?: "")
                binding.invoiceTrackingAdminSchoolId.setText(it.schoolId ?: "")
                binding.invoiceTrackingAdminTax.setText(it.taxNumber?.toString() ?: "")
                binding.invoiceBottomTextInput.setText(it.legalText ?: "")

                binding.schoolLogoProgress.isVisible = false
                binding.schoolLogo.isVisible = true
                if (it.logo != null) {
                    binding.schoolLogo.loadImage(it.logoLink, placeholder = R.drawable.temp_placeholder)
                    binding.schoolLogo.alpha = 1f
                    binding.schoolLogo.setPadding(0, 0, 0, 0)
                    binding.logoLabel.isVisible = false
                    binding.deleteSchoolLogoIcon.isVisible = true
                } else {
                    binding.schoolLogo.setImageResource(R.drawable.ic_plus_regular)
                    binding.schoolLogo.alpha = .6f
                    val p = getDp(32)
                    binding.schoolLogo.setPadding(p, p, p, p)
                    binding.logoLabel.isVisible = true
                    binding.deleteSchoolLogoIcon.isVisible = false
                }

                if (!init) {
                    editTexts.onEach { et ->
                        if (et.hasFocus()) {
                            et.setSelection(et.text.length)
                        }
                    }
                }
                if (init) {
                    binding.root.requestFocus()
                    init = false
                }

                validateIBANandBIC()
            }
        }

        mViewModel.articles.observe(viewLifecycleOwner) {
            it?.let {
                val articles = it.first
                mArticleAdapter.setData(articles, it.second)
                if (it.third) {
                    binding.invoiceTrackingAdminOrgArticleRecyclerView.smoothScrollToPosition(articles.size)
                }
                binding.invoiceTrackingAdminRecipientEmptyView.isVisible = false
                binding.invoiceTrackingAdminEmptyArticlesGroup.isVisible = articles.isEmpty()
                binding.invoiceTrackingAdminOrgEditButton.isInvisible = articles.isEmpty()
            }
        }

        mViewModel.recipientsLiveData.observe(viewLifecycleOwner) {
            it?.let {
                val articles = mViewModel.articles.value?.first ?: mutableListOf()
                mRecipientAdapter.setData(it, articles)
                binding.invoiceTrackingAdminRecipientEmptyView.isVisible = it.isEmpty()
            }
        }

        mViewModel.openEditRecipient.observe(viewLifecycleOwner) {
            it?.let {
                openRecipientDialog(it.first, it.second.toModel(), null)
            }
        }

        mViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.invoiceTrackingAdminOrgGroup.isInvisible = it.loading
                binding.invoiceTrackingAdminOrgInfoWheel.isVisible = it.loading
                binding.invoiceTrackingAdminOrgWheel.isVisible = it.loading || it.saving

                if (it.updating) {
                    mLoadingDialog?.dismiss()
                    mLoadingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
                    mLoadingDialog?.isCancelable = false
                    mLoadingDialog?.show(parentFragmentManager.beginTransaction(), "user.saving.dialog")
                } else {
                    mLoadingDialog?.dismiss()
                }
                if (it.deleting) {
                    mDeletingDialog?.dismiss()
                    mDeletingDialog = UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), "")
                    mDeletingDialog?.isCancelable = false
                    mDeletingDialog?.show(parentFragmentManager.beginTransaction(), "user.saving.dialog")
                } else {
                    mDeletingDialog?.dismiss()
                }
            }
        }

        showArchivedMenuItem
                .filterNotNull()
                .combine(mViewModel.showArchived) { menuItem, showArchived -> showArchived to menuItem }
                .asLiveData()
                .observe(viewLifecycleOwner) {
                    it?.let {
                        it.second.title = if (it.first) {
                            getString(R.string.tyra_hide_archived)
                        } else {
                            getString(R.string.tyra_show_archived)
                        }
                    }
                }
        combine(depMenu, mViewModel.departments) { menu, departments -> menu to departments }
                .asLiveData()
                .observe(viewLifecycleOwner) {
                    it?.let {
                        val menu = it.first
                        menu?.removeGroup(DEP_GROUP_ID)
                        menu?.add(DEP_GROUP_ID, Menu.NONE, Menu.NONE, getString(R.string.tyra_all_deps))
                        it.second.sortedBy { dep -> dep.depName }
                                .onEachIndexed { i, dep ->
                                    menu?.add(DEP_GROUP_ID, dep.id.hashCode(), i + 1, dep.depName)
                                }
                    }
                }

        setUpSnackBar(mViewModel.snackbar)
        ObjectVersionUtil.setUpDialog(mViewModel.objectVersion, this)
    }

    private fun initListeners() {
        binding.invoiceTrackingAdminOrgTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                discard = true
                hideKeyboard()
                when (tab.position) {
                    0 -> {
                        setHasOptionsMenu(false)
                        binding.articleDetails.isVisible = false
                        binding.childRecipients.isVisible = false
                        binding.schoolDetailHolder.isVisible = true
                        binding.paymentDetails.isVisible = true
                        binding.reportsHolder.isVisible = true
                    }
                    1 -> {
                        setHasOptionsMenu(false)
                        binding.paymentDetails.isVisible = false
                        binding.reportsHolder.isVisible = false
                        binding.schoolDetailHolder.isVisible = false
                        binding.childRecipients.isVisible = false
                        binding.articleDetails.isVisible = true
                    }
                    2 -> {
                        setHasOptionsMenu(true)
                        mViewModel.getRecipients()
                        binding.reportsHolder.isVisible = false
                        binding.paymentDetails.isVisible = false
                        binding.schoolDetailHolder.isVisible = false
                        binding.articleDetails.isVisible = false
                        binding.childRecipients.isVisible = true
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        binding.invoiceTrackingAdminOrgFabButton.setOnClickListener {
            mViewModel.findDNI(generateTempUUID())
        }

        binding.invoiceTrackingAdminOrgEditButton.setOnClickListener {
            val articles = mViewModel.articles.value?.first ?: mutableListOf()
            InvoiceTrackingAdminEditDialogFragment.newInstance(arrayListOf(*articles.toTypedArray()))
                    .setPositiveActionListener { editedArticles, deletedArticles ->
                        mViewModel.saveEditArticles(editedArticles, deletedArticles)
                    }
                    .show(parentFragmentManager, "invoice_tracking_edit_dialog")
        }

        binding.invoiceTrackingAdminOrgAddArticles.setOnClickListener {
            val lastNr = mViewModel.articles.value?.first?.size ?: 0
            InvoiceTrackingAdminAddArticleDialogFragment.newInstance(lastNr)
                    .setPositiveActionListener { article ->
                        mViewModel.addArticle(article)
                    }
                    .show(parentFragmentManager, "invoice_tracking_add_article")
        }

        binding.invoiceTrackingAdminRecipientsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (binding.invoiceTrackingAdminOrgTabLayout.selectedTabPosition == 2) {
                    if (dy > 0 && binding.invoiceTrackingAdminOrgFabButton.isVisible) {
                        binding.invoiceTrackingAdminOrgFabButton.hide()
                    } else if (dy < 0 && !binding.invoiceTrackingAdminOrgFabButton.isVisible) {
                        binding.invoiceTrackingAdminOrgFabButton.show()
                    }
                }
            }
        })

        binding.saveSchoolInfoButton.setOnClickListener {
            safeBinding?.root?.focusedChild?.let { view ->
                hideKeyboardAndClearFocusOnView(view)
            }
        }

        binding.create233Rapport.setOnClickListener {
            InvoiceTracking233YearSelectorDialog.newInstance(mViewModel.getSchoolInfoStartYear())
                    .show(parentFragmentManager, "InvoiceTracking233YearSelectorDialog.TAG")
            setFragmentResultListener("InvoiceTracking233YearSelectorDialog.REQUEST_KEY") { _, bundle ->
                csv233Year = bundle.getInt("InvoiceTracking233YearSelectorDialog.YEAR")
                csv233Export.launch("modelo233_$csv233Year.csv")
            }
        }

        binding.createRemesasButton.setOnClickListener {
            InvoiceTrackingCreateRapportDialog.newInstance().also {
                it.show(parentFragmentManager, "InvoiceTrackingCreateRapportDialog.TAG")
                it.setFragmentResultListener("InvoiceTrackingCreateRapportDialog.RESULT", CreateRapportResultListener(this@InvoiceTrackingAdminFragment))
            }
        }

        binding.schoolLogoHolder.setOnClickListener {
            if (mViewModel.schoolInfo.value?.logo != null) {
                askIfDeleteSchoolLogo()
            } else {
                schoolLogoImageResult.launch("image/*")
            }
        }

        binding.deleteSchoolLogoIcon.setOnClickListener {
            askIfDeleteSchoolLogo()
        }
    }

    var prevEditText: EditText? = null
    private var currentRecipientEdit: ItRecipientModel? = null

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (v !is EditText || init) {
            return
        } else {
            prevEditText?.let {
                val text = it.text?.toString()?.trim() ?: ""
                it.setText(text)
            }
            prevEditText = v
        }

        if (enter) {
            enter = false
            return
        }

        if (hasFocus) {
            oldText = v.text.toString().trim()
        } else {
            newText = v.text.toString().trim()
        }

        // Clear whitespace-only input
        if(newText.isEmpty() && oldText.isEmpty()) v.setText("")
        if (!hasFocus && oldText != newText) {
            val oldTextTemp = oldText
            InvoiceTrackingAdminChangedFieldDialogFragment
                .newInstance(oldText, newText)
                .apply {
                    setPositiveActionListener {
                        saveSchoolInfo()
                    }
                    setNegativeActionListener {
                        v.setText(oldTextTemp)
                    }
                    isCancelable = false
                }.also {
                    if (discard) v.setText(oldTextTemp)
                    else it.show(parentFragmentManager, "invoice_tracking_changed_field_dialog")
                }
            discard = false
        }
    }

    private fun saveSchoolInfo() {
        validateIBANandBIC()

        val orgName = binding.invoiceTrackingAdminOrgName.text?.toString()?.trim()
        val street = binding.invoiceTrackingAdminStreet.text?.toString()?.trim()
        val streetNumber = binding.invoiceTrackingAdminStreetNr.text?.toString()?.trim()
        val zipCode = binding.invoiceTrackingAdminZipCode.text?.toString()?.trim()
        val cityName = binding.invoiceTrackingAdminCity.text?.toString()?.trim()
        val schoolId = binding.invoiceTrackingAdminSchoolId.text?.toString()?.trim()
        val bankNumber = binding.invoiceTrackingAdminSchoolIban.text?.toString()?.trim()
        val orgNumber = binding.invoiceTrackingAdminCif.text?.toString()?.trim()
        val taxNumber = binding.invoiceTrackingAdminTax.text?.toString()?.trim()?.toIntOrNull()
        val country = binding.invoiceTrackingAdminCountry.text?.toString()?.trim()
        val bic = binding.invoiceTrackingAdminBic.text?.toString()?.trim()
        val legalText = binding.invoiceBottomTextInput.text?.toString()?.trim()
        mViewModel.saveSchoolInfo(orgName, street, streetNumber, zipCode, cityName,
                schoolId, bankNumber, orgNumber, taxNumber, country, bic, legalText)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) = if (actionId == EditorInfo.IME_ACTION_DONE) {
        enter = true
        saveSchoolInfo()
        v?.let {
            if (it.nextFocusDownId == -1) {
                hideKeyboard()
            } else {
                view?.findViewById<EditText?>(it.nextFocusDownId)?.requestFocus()
            }
        }
        true
    } else {
        false
    }

    fun addKidInfo(kid: KidSubClassKotlin) {
        currentRecipientEdit?.let {recipient ->
            openRecipientDialog(recipient.dni!!, recipient, kid)
        }
    }

    private fun openRecipientDialog(dni: String, recipient: ItRecipientModel, kid: KidSubClassKotlin?) {
        val rec = mViewModel.recipientsLiveData.value?.firstOrNull { rec -> rec.kid != null && kid?.objectId == rec.kid?.objectId }
        InvoiceTrackingAddEditRecipientInfo.newInstance(dni, rec?.toModel() ?: recipient, kid).apply {
            setPositiveActionListener {
                mViewModel.saveRecipient(it)
                mRecipientAdapter.notifyDataSetChanged()
            }
            setChildActionListener {
                currentRecipientEdit = it
                mInvoiceTrackingListener?.goToChooseKid(null, WhereFromKids.Invoice)
            }
        }.show(parentFragmentManager, "invoice_tracking_add_edit_recipient")
    }

    override fun recipientArticleClicked(remove: Boolean, recipient: ItRecipient, article: ItArticle) {
        mViewModel.saveRecipientArticle(remove, article, recipient)
    }

    fun archiveRecipient(recipient: ItRecipient) {
        val title = getString(R.string.invoice_tracking_archive_recipient,
            "${recipient.kidFirstName ?: ""} ${recipient.kidSurname1 ?: ""} ${recipient.kidSurname2 ?: ""}")
        val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(title)
                .setPositiveButton(R.string.tyra_archive) { _, _ -> mViewModel.archiveRecipient(recipient) }
                .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
                .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.new_tag_red_4))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }

    fun unarchiveRecipient(recipient: ItRecipient) {
        val title = getString(R.string.invoice_tracking_unarchive_recipient,
            "${recipient.kidFirstName ?: ""} ${recipient.kidSurname1 ?: ""} ${recipient.kidSurname2 ?: ""}")
        val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(title)
            .setPositiveButton(R.string.tyra_unarchive) { _, _ -> mViewModel.unarchiveRecipient(recipient) }
            .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
    }

    fun deleteRecipient(recipient: ItRecipient) {
        val title = getString(R.string.invoice_tracking_delete_recipient,
            "${recipient.kidFirstName ?: ""} ${recipient.kidSurname1 ?: ""} ${recipient.kidSurname2 ?: ""}")
        val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(title)
            .setMessage(R.string.invoice_tracking_delete_recipient_detail)
            .setPositiveButton(R.string.tyra_delete) { _, _ -> mViewModel.deleteRecipient(recipient) }
            .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.new_tag_red_4))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
    }

    private val schoolLogoImageResult: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            DialogImageRotateApprove.newInstance(this, uri) { _, _, logo ->
                mViewModel.saveSchoolLogo(logo)
            }
        }
    }

    fun askIfDeleteSchoolLogo() {
        val schoolLogo = getString(R.string.tyra_logo)
        DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, schoolLogo)
                .setActionListener {
                    mViewModel.deleteSchoolLogo()
                }
                .show(parentFragmentManager, "AreYouSureDialog.TAG")
    }

    override fun openMenu(view: View, recipient: ItRecipient) {
        val popup = PopupMenu(context, view)
        popup.inflate(if (recipient.archiveState == ArchiveState.ACTIVE) R.menu.invoice_tracking_menu_recipient else R.menu.invoice_tracking_menu_archived_recipient)
        popup.setOnMenuItemClickListener { item ->
            when (item?.itemId) {
                R.id.invoice_edit -> {
                    openRecipientDialog(recipient.dni!!, recipient.toModel(), null)
                }
                R.id.invoice_delete -> {
                    deleteRecipient(recipient)
                }
                R.id.invoice_archive -> {
                    archiveRecipient(recipient)
                }
                R.id.invoice_unarchive -> {
                    unarchiveRecipient(recipient)
                }
            }
            false
        }
        popup.show()
    }

    fun askUserForCsvUri(dateRange: LocalDateRange?, includeWithoutDirectPayment: Boolean) {
        remesasCSVExportDateRange = dateRange
        this.includeWithoutDirectPayment = includeWithoutDirectPayment
        val user = ParseUser.getCurrentUser() as User
        if (user.isMultiUser) AppController.stopRunning(Seconds.ThirtySeconds)
        val startDate = dateRange?.start?.format(DateTimeFormatters.yearMonth)
        val fileName = getString(R.string.invoice_tracking_remesas_csv_file_name, startDate)
        csvRemesasExport.launch(fileName)
    }

    private fun validateIBANandBIC() {
        binding.ibanLayout.error = null
        binding.ibanLayout.isErrorEnabled = false
        binding.bicLayout.error = null
        binding.bicLayout.isErrorEnabled = false
    }

    override fun isHandlingOnBackPress(): Boolean {
            discard = true
            return false
        }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        return true
    }
}

private const val DEP_GROUP_ID = 12
