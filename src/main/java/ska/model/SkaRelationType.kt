/*
 * Relation kinds, each carrying its own fixed integer value.
 */
package ska.model

enum class SkaRelationType(val value: Int) {
    OperationsPlanning(10),
    ProjectPlanning(11),
    Reflection(12),
    Blog(20),
    Portfolio(21)
}
