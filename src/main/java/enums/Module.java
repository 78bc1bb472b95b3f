/*
 * Declares fourteen fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum Module {
    BOX,
    PORT,
    SCHED,
    EVENTS,
    BLOGG,
    ALVIFEN,
    CONTACT,
    FOOD,
    SICK,
    NOTE,
    DOCS,
    MANAGE,
    MANAGE_ACTION,
    STAFF_ATTENDANCE
}
