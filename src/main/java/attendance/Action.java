/*
 * Attendance actions; AttendanceInfoAdapter treats IN specially and all others alike.
 */
package attendance;

public enum Action {
    IN,
    OUT,
    COUNT,
    NONEPRESENT
}
