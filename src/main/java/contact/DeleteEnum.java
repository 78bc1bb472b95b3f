/*
 * Declares three constants, DELETE, PROMPT and ERROR, with no fields or behaviour.
 */
package contact;

public enum DeleteEnum {
    DELETE,
    PROMPT,
    ERROR

}
