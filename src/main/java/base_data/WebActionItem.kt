/*
 * Serializable banner action tagged web that opens its url in a bottom dialog over the given
 * fragment.
 */
package base_data

import androidx.fragment.app.Fragment

import custom.WebBottomDialog

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("web")
@Serializable
data class WebActionItem(
	val url: String
): BannerActionItem {
	override fun action(fragment: Fragment) {
		WebBottomDialog.show(fragment, url)
	}
}
