/*
 * Declares four fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum IllnessEnum {
    FLU,
    STOMACH_FLU,
    FEVER,
    OTHER_ILLNESS
}
