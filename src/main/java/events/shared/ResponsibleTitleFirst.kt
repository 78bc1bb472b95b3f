package events.shared

import events.models.EventResponsible

internal object ResponsibleTitleFirst : (
    EventResponsible,
) -> CharSequence {
    /**
     * Returns the title unchanged, the same mapping as ResponsibleTitleSecond.
     */
    override fun invoke(it: EventResponsible) = it.title
}
