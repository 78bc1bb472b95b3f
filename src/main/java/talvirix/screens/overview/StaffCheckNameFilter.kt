package talvirix.screens.overview

import talvirix.model.StaffCheckData

/**
 * Function to filter a given list of [StaffCheckData] to contain only those entries that either
 * have the first name, last name or full name starting with the given query
 */
internal class StaffCheckNameFilter(private val query: String): ((List<StaffCheckData>) -> List<StaffCheckData>) {
    override fun invoke(list: List<StaffCheckData>): List<StaffCheckData> {
        // Matching ignores case and keeps the list order; an empty query matches every entry.
        return list.filter { d ->
            d.user.firstName.startsWith(query, true)
                    || d.user.lastName.startsWith(query, true)
                    || d.user.fullName.startsWith(query, true)
        }
    }
}
