/*
 * Fills the civic-number row of the edit-user screen from a UserNin, as a suspend extension on
 * EditUserFragment. It first settles on a territory, then sets the header label and the number
 * text, and last sets the click handler and icon from the verification status. A lock flag can
 * then replace that icon. Both view model flows are read once with first(), so the caller must run
 * this in a coroutine, and the row does not update when the flows emit again.
 */
package login.screens.edit_user

import android.view.View
import androidx.core.content.ContextCompat
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlinx.coroutines.flow.first
import model.UserNin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentEditUserBinding
import util.dp

suspend fun EditUserFragment.setMyCivicNo(
    ninObject: UserNin?,
    binding: FragmentEditUserBinding,
) {
    val nin = ninObject?.nin
    // Fall back to the view model's territory when the civic number has none
    val ninTerritory = ninObject?.territory.takeIf { it != Territory.NONE }
    val territory = ninTerritory ?: vm.territory.first()

    // labelId is null only for Territory.NONE. In that case the header keeps whatever text it
    // already had.
    val labelId = when (territory) {
        Territory.SWEDEN -> R.string.nin_se_identification
        Territory.NORWAY -> R.string.nin_no_identification
        Territory.SPAIN -> R.string.nin_es_identification
        Territory.NONE -> null
    }?.also { binding.civicNoHeader.setText(it) }

    with(binding.civicNoLabel) {
        // A null or blank number shows the "missing" message in light text. With no label, the old
        // text stays but is still turned light.
        if (nin.isNullOrBlank()) {
            if (labelId != null) {
                text = getString(R.string.register_error_missing, getString(labelId))
            }
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_light))
        } else {
            text = CivicNoUtil.formatNinToShowNin(nin)
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_dark))
        }
    }

    // Set civic number lock and status
    val locked = vm.lockedUserInfo.first()
    // A null ninObject gives a null status, so the row stays clickable with an arrow, the same as
    // NOT_NEEDED.
    when (ninObject?.verifiedStatus()) {
        null, UserNin.VerifiedStatus.NOT_NEEDED, UserNin.VerifiedStatus.NO_NIN -> {
            binding.civicNoButton.setOnClickListener(this)
            binding.civicNoUnverifiedLabel.visibility = View.GONE
            binding.civicNoIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_gray_24dp)
        }
        UserNin.VerifiedStatus.UNVERIFIED -> {
            binding.civicNoButton.setOnClickListener(this)
            binding.civicNoUnverifiedLabel.visibility = View.VISIBLE
            binding.civicNoIcon.setImageResource(R.drawable.ic_keyboard_arrow_right_gray_24dp)
        }
        UserNin.VerifiedStatus.VERIFIED -> {
            binding.civicNoButton.setOnClickListener(null)
            // Android's setOnClickListener makes a view clickable even when given null, so
            // clickable must be cleared afterwards.
            binding.civicNoButton.isClickable = false
            binding.civicNoUnverifiedLabel.visibility = View.GONE
            binding.civicNoIcon.setImageResource(R.drawable.checkmark_green)
        }
        // The listener and clickable state are not touched here, so they keep their earlier
        // values.
        UserNin.VerifiedStatus.NIN_IDP_USER -> {
            // Only display civic number
            binding.civicNoUnverifiedLabel.visibility = View.GONE
            binding.civicNoIcon.visibility = View.GONE
        }
    }
    // For NIN_IDP_USER the lock image is set but stays hidden, because the icon's visibility is
    // never reset to visible.
    if (locked) {
        binding.civicNoIcon.setImageResource(R.drawable.ic_lock_gray_solid)
        val padding = 3.dp
        binding.civicNoIcon.setPadding(padding, padding, padding, padding)
    }
}
