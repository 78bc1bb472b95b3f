/*
 * Enumerates the scopes statistics can cover, each paired with a camel-case stringValue.
 */
package statistics

enum class ShowStatisticsFor(val stringValue: String) {
    SCHOOL("school"),
    DEPARTMENTS("departments"),
    GROUPED_DEPARTMENTS("groupedDepartments"),
    SINGLE_DEPARTMENT("singleDepartment"),
    KID("kid");
}
