/*
 * Checked exception with a fixed message for an empty name.
 */
package groups;

class NameIsEmptyException extends Exception {

    NameIsEmptyException() {
        super("Name cannot be empty.");
    }
}
