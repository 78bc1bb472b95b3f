/*
 * Shows one agreement's text in the app font, passed in through newInstance under the "agreement"
 * argument key. Creating it without newInstance leaves the argument missing, so the body text is
 * set to null and shows empty.
 */
package settings.screens.agreements

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import custom.viewbinding.ViewBindingFragment

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMyOneAgreementBinding

class MyOneAgreementFragment : ViewBindingFragment<FragmentMyOneAgreementBinding>() {
  var mTf: Typeface = Typeface.DEFAULT

  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): FragmentMyOneAgreementBinding =
    FragmentMyOneAgreementBinding.inflate(inflater, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The font is reloaded every time the view is created, unlike the list fragment, which loads
    // it once in onCreate.
    val tfPath = "fonts/" + this.getString(R.string.tyra_font)
    mTf = Typeface.createFromAsset(activity?.assets, tfPath)
    binding.bodyText.typeface = mTf
    // The key must match the one written in newInstance.
    val msg = arguments?.getString("agreement")
    binding.bodyText.text = msg
  }

  companion object {
    fun newInstance(agreement: String): Fragment {
      val bundle = Bundle()
      bundle.putString("agreement", agreement)
      val fragment = MyOneAgreementFragment()
      fragment.arguments = bundle
      return fragment
    }
  }
}
