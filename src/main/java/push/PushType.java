/*
 * Ten constants naming push kinds for notes, check-ins and illness.
 */
package push;

public enum PushType {
    NOTES_COMMENT,
    NOTES_NEW,
    NOTES_SHARED,
    CHECK_IN,
    CHECK_OUT,
    CHECK_UPD,
    CHECK_UPD_TEACHERS,
    ILL,
    NOT_ILL,
    ILL_UPD
}
