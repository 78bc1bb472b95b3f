/*
 * Document kinds: operations planning, project planning and reflections.
 */
package ska.model

enum class SkaType {
    OperationsPlanning,
    ProjectPlanning,
    Reflections
}
