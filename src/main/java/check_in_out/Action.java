/*
 * Enumerates three actions: logging in, logging out and updating.
 */
package check_in_out;

public enum Action {
    LOG_IN,
    LOG_OUT,
    UPDATE
}
