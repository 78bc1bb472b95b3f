/*
 * Declares six fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum AreYouSureEnum {
    CONTACT_DEL,
    CONTACT_EDIT,
    DOCUMENT_SIGN,
    NOTES_NOTES_SHARE,
    NOTES_ADD_NEW_NOTE_SHARE,
    IN_NOTE_SHARE
}
