/*
 * BoxAdapter mode: DONE shows the trash control, DELETE the quantity chips.
 */
package box;

public enum Action {
    DONE,
    DELETE
}
