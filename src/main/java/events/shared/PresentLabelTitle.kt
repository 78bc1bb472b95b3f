package events.shared

import events.models.EventResponsible

internal object PresentLabelTitle : (
    EventResponsible,
) -> CharSequence {
    /**
     * Returns the title unchanged, the same mapping as ResponsibleLabelTitle.
     */
    override fun invoke(it: EventResponsible) = it.title
}
