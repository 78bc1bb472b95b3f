package admin.admin.contacts;

/**
 * Enum to handle the different contact actions
 */
public enum Action {
    /**
     * Any value other than ADD makes addContactAndGoBackPre fetch an existing row.
     */
    ADD, EDIT, DELETE
}
