/*
 * Serializable banner action tagged oldVersion: it either shows the invalid object version dialog
 * or sends the user straight to this app's store page.
 */
package base_data

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import object_version.InvalidObjectVersionDialog

import timber.log.Timber

@SerialName("oldVersion")
@Serializable
data class OldVersionActionItem(val askUser: Boolean = true) : BannerActionItem {
	override fun action(fragment: Fragment) {
		// askUser defaults to true, so the dialog is the default path.
		if (askUser) {
			InvalidObjectVersionDialog.show(fragment, true)
		} else {
			try {
				val intent = Intent(Intent.ACTION_VIEW)
				intent.data =
					Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName)
				// With the package set, startActivity throws ActivityNotFoundException when that
				// app is absent, and the catch only logs it.
				intent.setPackage("com.android.vending")
				fragment.startActivity(intent)
			} catch (e: ActivityNotFoundException) {
				Timber.e(e)
			}
		}
	}
}
