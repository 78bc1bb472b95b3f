/*
 * Five plain constants with no stored values or behaviour.
 */
package ska.model

enum class WhereFromKids {
    Bottle, Meal, Poop, Sleep, Invoice
}
