/*
 * Selection modes: multiple, single, removal, or none.
 */
package ska.model

enum class SelectorType {
    Multi, Single, Remove, None
}
