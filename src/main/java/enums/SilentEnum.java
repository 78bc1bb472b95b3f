/*
 * Declares four fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum SilentEnum {
    ADD_REM_DEP,
    CHANGE_DEP_NAME,
    CHANGE_DEP_PIC,
    CHANGE_KID_DEP
}
