/*
 * Builds a fixed list of three agreements from string resources and shows their headers in a
 * vertical list with dividers. A tap hands the pair and its position to the host activity. The
 * host is read as OnGoToAnAgreement in onAttach and cleared in onDetach, so taps after detach do
 * nothing. The font is loaded in onCreate, which runs before onViewCreated builds the adapter, so
 * the adapter gets the custom font rather than the default.
 */
package settings.screens.agreements

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import custom.viewbinding.ViewBindingFragment

import documentation.DividerItemDecoration

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMyagreementsBinding

class MyAgreementsFragment : ViewBindingFragment<FragmentMyagreementsBinding>(), MyAgreementsAdapter.ItemClickListener {
  private lateinit var header1 : String
  private lateinit var header2 : String
  private lateinit var header3 : String
  private lateinit var body1 : String
  private lateinit var body2 : String
  private lateinit var body3 : String
  private lateinit var listOfAgreements: List<Pair<String, String>>
  /**
   * Starts as the default and is replaced in onCreate; the adapter keeps whatever value is current
   * when the view is created.
   */
  var mTf: Typeface? = Typeface.DEFAULT
  private var mOnGoToAnAgreement: OnGoToAnAgreement? = null

  interface OnGoToAnAgreement {
    fun goToAnAgreement(agreement: Pair<String, String>, position: Int)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // If the host does not implement the interface, the cast throws, the trace is printed and the
    // listener stays null, so clicks are silently dropped.
    try {
      mOnGoToAnAgreement = context as OnGoToAnAgreement
    } catch (e: ClassCastException) {
      e.printStackTrace()
    }
  }

  override fun onDetach() {
    super.onDetach()
    mOnGoToAnAgreement = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The resource holds only the file name; it is looked up under the assets fonts folder.
    val tfPath = "fonts/" + this.getString(R.string.tyra_font)
    mTf = Typeface.createFromAsset(activity?.assets, tfPath)
  }


  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): FragmentMyagreementsBinding =
    FragmentMyagreementsBinding.inflate(inflater, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Must run before the adapter is built, since listOfAgreements is lateinit and reading it
    // earlier throws.
    initStrings()
    binding.agreementsRecycler.addItemDecoration(DividerItemDecoration(context))
    binding.agreementsRecycler.adapter = MyAgreementsAdapter(mTf, listOfAgreements, this)
    binding.agreementsRecycler.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
  }

  private fun initStrings() {
    header1 = getString(R.string.tyra_user_agreement_header)
    body1 = getString(R.string.ual_agreement_text)
    val pair1 = Pair(header1, body1)
    header2 = getString(R.string.tyra_free_text_fields)
    body2 = getString(R.string.tyra_free_text_fields_info)
    val pair2 = Pair(header2, body2)
    header3 = getString(R.string.ftl_agreement_login_text)
    body3 = getString(R.string.tyra_personal_data_info_text)
    val pair3 = Pair(header3, body3)
    // List order fixes each row's position, for example a tap on the second header reports
    // position 1.
    listOfAgreements = listOf(pair1, pair2, pair3)
  }

  override fun onItemClicked(agreement: Pair<String, String>, position: Int) {
    mOnGoToAnAgreement?.goToAnAgreement(agreement, position)
  }
}
