/*
 * Enumerates curriculum options for statistics, each paired with its label text in stringValue.
 */
package statistics

enum class StatCurriculum(val stringValue: String) {
    /**
     * Its stringValue is the generic word Curriculum rather than a named curriculum code.
     */
    CURRICULUMS_ES("Curriculum"),
    LGR_22_OVERGRIPANDE_MAL("LGR 22 Övergripande mål"),
    LGR_22_FORSKOLEKLASSEN("LGR 22 Förskoleklassen"),
    LGR_22_FRITIDSHEMMET("LGR 22 Fritidshemmet"),
    LGR_22_ARSKURS_1_TILL_3("LGR 22 Årskurs 1-3"),

    LPFO_18("LPFÖ 18"),
    LGR_11("LGR 11"),
    LGR_22("LGR 22"),
    LSAR_11("LSAR 11"),

    /**
     * Barnkonventionen.
     */
    CHILD_CONV("Barnkonventionen"),

    CUSTOM("Custom")

}
