package groups;

/**
 * Thrown by the group form validation when the description is left empty. Checked and
 * package-private, like NameIsEmptyException.
 */
class DescriptionIsEmptyException extends Exception {

    DescriptionIsEmptyException() {
        super("Description cannot be empty.");
    }
}
