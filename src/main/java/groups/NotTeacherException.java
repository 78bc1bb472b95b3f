/*
 * Checked exception with a fixed message for a non-teacher user.
 */
package groups;

class NotTeacherException extends Exception {

    NotTeacherException() {
        super("The logged in user has to be a teacher/personnel");
    }
}
