/*
 * Shows the agreement page with text about allowed and disallowed free-text fields, drawn in a
 * font loaded from assets. Its action bar offers a close icon that logs out through the host
 * activity and an agree action that updates the current Parse user. When the user agrees, the
 * fields are saved in the background and the host is asked to run its validator. On failure, the
 * local changes are reverted and an error snackbar is shown.
 */
package login.screens.agreement

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseUser
import com.parse.SaveCallback
import custom.viewbinding.ViewBindingFragment
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMyOneAgreementBinding
import util.ErrorUtils

class FTLAgreementFragment : ViewBindingFragment<FragmentMyOneAgreementBinding>() {
    /**
     * Container Activity must implement this interface
     */
    interface OnGoToModule {
        fun runValidatorNoFetch()
        fun logout(showDialog: Boolean)
    }

    /**
     * Set in onAttach only when the host implements OnGoToModule and cleared in onDetach. While it
     * is null, the safe calls in onOptionsItemSelected do nothing.
     */
    private var mOnGoToModule: OnGoToModule? = null

    // TypeFace for ttf font
    var mTf: Typeface = Typeface.DEFAULT


    /**
     * Lifecycle Events
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Host activity must implement OnGoToModule
            mOnGoToModule = activity as OnGoToModule
        } catch (e: ClassCastException) {
            // If the host does not implement the interface, the cast fails and mOnGoToModule stays
            // null, so logout and the validator are never called.
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var fntStr = "fonts/"
        fntStr += getString(R.string.tyra_font)
        // The asset path is "fonts/" followed by the font name resource. Loading it in onCreate
        // means mTf is ready before onViewCreated applies it to the body text.
        mTf = Typeface.createFromAsset(context?.assets, fntStr)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMyOneAgreementBinding {
        return FragmentMyOneAgreementBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Display options menu (ActionBar buttons)
        setHasOptionsMenu(true)

        // Put info about allowed and disallowed fields in the agreement page
        binding.bodyText.text = getString(R.string.tyra_free_text_fields_info)
        binding.bodyText.typeface = mTf
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items added by the activity or other fragments, so only this
        // form's menu is shown.
        menu.clear()
        inflater.inflate(R.menu.agree_form_ftl, menu)

        // Show home button with a close icon
        (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar!!
            .setHomeAsUpIndicator(R.drawable.ic_clear_cancel)
    }

    /**
     * ActionBar management
     */
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Log out
            android.R.id.home -> {
                mOnGoToModule?.logout(true)
            }
            // User agrees with conditions
            R.id.action_agree_next_ftl -> {
                // The progress wheel is hidden again only in the error branch. On success it stays
                // visible while the host takes over.
                showProgress(true)
                (ParseUser.getCurrentUser() as User).ual = 4
                (ParseUser.getCurrentUser() as User).convertEmail = false
                // The save runs asynchronously, so the callback may arrive after this fragment has
                // been detached or its view destroyed.
                ParseUser.getCurrentUser().saveInBackground(SaveCallback { e ->
                    if (e == null) { // all is fine
                        mOnGoToModule?.runValidatorNoFetch()
                    } else { // error, undo saving
                        // Reverting discards the unsaved ual and convertEmail changes, so the
                        // cached user matches what the server holds.
                        ParseUser.getCurrentUser().revert()
                        // The revert always runs, but the UI updates are skipped without an
                        // attached fragment and view, because binding and requireContext need
                        // them.
                        if (!isAdded || view == null) return@SaveCallback
                        showProgress(false)
                        showSnack(
                            ErrorUtils.getErrorMsg(requireContext(), e),
                            ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                        )
                    }
                })
            }
        }
        // Both handled items fall through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Utils
     */
    private fun showProgress(show: Boolean) {
        binding.progWheel.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showSnack(msg: String, bgColor: Int) {
        // Multi-line type lets long error messages wrap instead of being cut off.
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(msg)
                .textColor(Color.WHITE)
                .color(bgColor)
                .type(SnackbarType.MULTI_LINE)
        )
    }

}
