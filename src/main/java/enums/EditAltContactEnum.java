/*
 * Declares four fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum EditAltContactEnum {
    ADD,
    REMOVE,
    BOTH,
    IDLE
}
