/*
 * Reads an EventListItemData argument under key and falls back to defaultValue; if neither has
 * that type, it throws IllegalArgumentException carrying the key.
 */
package events.shared

import androidx.fragment.app.Fragment

import events.models.EventListItemData

internal class EventListItemExtraProvider(
    private val fragment: Fragment,
    private val key: String,
    private val defaultValue: Any?,
) : () -> EventListItemData {

    override fun invoke(): EventListItemData =
        (fragment.arguments?.get(key) as? EventListItemData) ?: defaultValue as? EventListItemData ?: throw IllegalArgumentException(key)
}
