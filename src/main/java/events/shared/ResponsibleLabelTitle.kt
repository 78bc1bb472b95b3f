package events.shared

import events.models.EventResponsible

internal object ResponsibleLabelTitle : (
    EventResponsible,
) -> CharSequence {
    /**
     * Returns the title unchanged, the same mapping as PresentLabelTitle.
     */
    override fun invoke(it: EventResponsible) = it.title
}
