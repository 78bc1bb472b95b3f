package absence.screens.overview

import absence.utils.ImmutableAbsenceLog
import model.KidSubClassKotlin
import util.toLocalDate

/**
 * Orders by department, then return date with nulls first, then full name.
 */
private val comparator = compareBy<Triple<KidSubClassKotlin, String, ImmutableAbsenceLog?>> { it.second }
    .thenBy { it.first.backFromSickness?.toLocalDate() }
    .thenBy { it.first.firstName + it.first.lastName }
