/*
 * Declares two fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum WeekTitle {
    EDIT_WEEK,
    COPY_WEEK
}
