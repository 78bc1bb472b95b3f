package groups;

/**
 * What groups.Helper is saving: a new group (ADD) or changes to an existing one (EDIT).
 */
public enum Action {
    ADD,
    EDIT
}
