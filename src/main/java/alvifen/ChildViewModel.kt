package alvifen

private const val BOX_SCHOOL_BOOL = "box_school_bool"
private const val PORT_SCHOOL_BOOL = "port_school_bool"
private const val NOTES_SCHOOL_BOOL = "notes_school_bool"
private const val NOTES_SCHOOL_PARENT_BOOL = "notes_school_parent_bool"
private const val SCHED_SCHOOL_BOOL = "sched_school_bool"
private const val SCHED_SCHOOL_PARENT_BOOL = "sched_school_parent_bool"


/**
 * Collects all six flag keys declared above, including the parent variants for notes and schedule.
 */
private val listOfListeningKeys = listOf(
    BOX_SCHOOL_BOOL,
    PORT_SCHOOL_BOOL,
    NOTES_SCHOOL_BOOL,
    NOTES_SCHOOL_PARENT_BOOL,
    SCHED_SCHOOL_BOOL,
    SCHED_SCHOOL_PARENT_BOOL
)
