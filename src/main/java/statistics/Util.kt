/*
 * Maps statistics categories to Android color resource ids from R.color, each in a plain and an
 * _alpha-named form. The area functions compare a check area label by exact, case-sensitive
 * equality against English, Spanish and Swedish spellings, so one color groups a topic across
 * languages. The department functions give ten colors that repeat across ids 0 to 29. The result
 * is a resource id, which callers must resolve through resources before drawing.
 */
package statistics

import se.weltalor.android.tyra.R

/**
 * Get check areas color
 *
 * @param type The type of the area
 * @return The color
 */
fun getCheckAreasColor(type: String?): Int {
    // Each label must match character for character, including the trailing period on the Spanish
    // care label and the spaces around the slashes. Any other spelling, any change of case, and
    // null all reach the else branch. Several topics share a color: the language labels and the
    // child-participation labels both give stat_red_dark, while the shorter participation labels
    // give stat_blue_dark.
    return when (type) {
        "Cuidado, desarrollo y aprendizaje.",
        "Care, development and learning", "Omsorg, utveckling och lärande" -> R.color.stat_blue_dark          // Blue
        "Naturvetenskap",
        "Science", "Ciencia" -> R.color.stat_brown_light     // Brown
        "Discovery and exploration of the environment", "Descubrimiento y exploración del entorno", "Normas y Valores",
        "Norms and values", "Normer och värden" -> R.color.stat_green_blue             // Green
        "Barns delaktighet och inflytande", "Participación e influencia del niño.",
        "Participation and influence of the child" -> R.color.stat_red_dark      // Red
        "Språk" -> R.color.stat_red_dark
        "Delaktighet och inflytande",
        "Participación e influencia" -> R.color.stat_blue_dark
        "Matematik", "Matemáticas" -> R.color.stat_yellow_light
        "Teknik" -> R.color.stat_yellow_dark
        "Mathematics" -> R.color.stat_yellow_light
        "Social och personlig utveckling" -> R.color.stat_lilac_light
        "Social interaction" -> R.color.stat_lilac_light
        "Interacción social" -> R.color.stat_lilac_light
        "Health / Motor skills", "Salud / Habilidades motoras", "Hälsa / Motorik" -> R.color.stat_pink_light
        "Technology" -> R.color.stat_yellow_dark
        "Aesthetic expression", "Expresión estética", "Estetiska uttryck" -> R.color.stat_green_light
        "Communication and representation of reality",
        "Comunicación y representación de la realidad" -> R.color.stat_blue_dark
        "Growth in harmony", "Crecimiento en armonía" -> R.color.stat_yellow_dark
        "Language" -> R.color.stat_red_dark
        "Participation and influence" -> R.color.stat_blue_dark
        "Lenguaje" -> R.color.stat_red_dark
        "Tecnología" -> R.color.stat_yellow_dark
        else -> R.color.stat_brown_light_light
    }
}

/**
 * Get check areas color with alpha
 *
 * @param type The type of the area
 * @return The color with alpha
 */
fun getCheckAreasAlphaColor(type: String?): Int {
    // Uses the same label groups as getCheckAreasColor but returns the resource whose name adds
    // _alpha to the one chosen there, so a new label needs adding to both functions.
    return when (type) {
        "Cuidado, desarrollo y aprendizaje.",
        "Care, development and learning", "Omsorg, utveckling och lärande" -> R.color.stat_blue_dark_alpha          // Blue
        "Naturvetenskap",
        "Science", "Ciencia" -> R.color.stat_brown_light_alpha     // Brown
        "Discovery and exploration of the environment", "Descubrimiento y exploración del entorno", "Normas y Valores",
        "Norms and values", "Normer och värden" -> R.color.stat_green_blue_alpha             // Green
        "Barns delaktighet och inflytande", "Participación e influencia del niño.",
        "Participation and influence of the child" -> R.color.stat_red_dark_alpha      // Red
        "Språk" -> R.color.stat_red_dark_alpha
        "Delaktighet och inflytande", "Participación e influencia" -> R.color.stat_blue_dark_alpha
        "Matematik", "Matemáticas" -> R.color.stat_yellow_light_alpha
        "Teknik" -> R.color.stat_yellow_dark_alpha
        "Mathematics" -> R.color.stat_yellow_light_alpha
        "Social och personlig utveckling" -> R.color.stat_lilac_light_alpha
        "Social interaction" -> R.color.stat_lilac_light_alpha
        "Interacción social" -> R.color.stat_lilac_light_alpha
        "Health / Motor skills", "Salud / Habilidades motoras", "Hälsa / Motorik" -> R.color.stat_pink_light_alpha
        "Technology" -> R.color.stat_yellow_dark_alpha
        "Aesthetic expression", "Expresión estética", "Estetiska uttryck" -> R.color.stat_green_light_alpha
        "Communication and representation of reality",
        "Comunicación y representación de la realidad" -> R.color.stat_blue_dark_alpha
        "Growth in harmony", "Crecimiento en armonía" -> R.color.stat_yellow_dark_alpha
        "Language" -> R.color.stat_red_dark_alpha
        "Participation and influence" -> R.color.stat_blue_dark_alpha
        "Lenguaje" -> R.color.stat_red_dark_alpha
        "Tecnología" -> R.color.stat_yellow_dark_alpha
        else -> R.color.stat_brown_light_light_alpha
    }
}

/**
 * Get check department color
 *
 * @param type The id of the type of department
 * @return The color
 */
fun getCheckDepartmentColor(type: Int?): Int {
    // Within 0 to 29, an id picks its color by its last digit: 14 falls into the 4, 14, 24 branch
    // and gives stat_blue_grey. Ids of 30 or more, negative ids and null reach the else branch and
    // get stat_brown_light, the same color as ids 3, 13 and 23.
    return when (type) {
        0, 10, 20 -> R.color.stat_green_light
        1, 11, 21 -> R.color.stat_red_dark
        2, 12, 22 -> R.color.stat_blue_dark
        3, 13, 23 -> R.color.stat_brown_light
        4, 14, 24 -> R.color.stat_blue_grey
        5, 15, 25 -> R.color.stat_lilac_light
        6, 16, 26 -> R.color.stat_yellow_dark
        7, 17, 27 -> R.color.stat_pink_light
        // stat_yellow_medium and stat_blue_grey appear in this file only in the department
        // mappings.
        8, 18, 28 -> R.color.stat_yellow_medium
        9, 19, 29 -> R.color.stat_green_blue
        else -> R.color.stat_brown_light
    }
}

/**
 * Get check department color with alpha
 *
 * @param type The id of the type of department
 * @return The color with alpha
 */
fun getCheckDepartmentAlphaColor(type: Int?): Int {
    // Uses the same id branches as getCheckDepartmentColor with the _alpha resources. Its else
    // branch returns stat_brown_light_light_alpha, which differs from the stat_brown_light_alpha
    // given to ids 3, 13 and 23.
    return when (type) {
        0, 10, 20 -> R.color.stat_green_light_alpha
        1, 11, 21 -> R.color.stat_red_dark_alpha
        2, 12, 22 -> R.color.stat_blue_dark_alpha
        3, 13, 23 -> R.color.stat_brown_light_alpha
        4, 14, 24 -> R.color.stat_blue_grey_alpha
        5, 15, 25 -> R.color.stat_lilac_light_alpha
        6, 16, 26 -> R.color.stat_yellow_dark_alpha
        7, 17, 27 -> R.color.stat_pink_light_alpha
        8, 18, 28 -> R.color.stat_yellow_medium_alpha
        9, 19, 29 -> R.color.stat_green_blue_alpha
        else -> R.color.stat_brown_light_light_alpha
    }
}
