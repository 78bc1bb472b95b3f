/*
 * Styled header item; its id is the unstyled text, so equal texts share one id.
 */
package events.models

import android.text.SpannedString

data class Header(
	val text: SpannedString,
) : BookingOverviewItem {

	override val id: String
		get() = text.toString()
}
