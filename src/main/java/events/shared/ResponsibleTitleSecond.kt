package events.shared

import events.models.EventResponsible

internal object ResponsibleTitleSecond : (
    EventResponsible,
) -> CharSequence {
    /**
     * Returns the title unchanged, the same mapping as ResponsibleTitleFirst.
     */
    override fun invoke(it: EventResponsible) = it.title
}
