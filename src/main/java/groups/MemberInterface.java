package groups;

/**
 *
 * Common accessors for the members of a group.
 */
public interface MemberInterface {
    String getClassName();
    String getDepartment();
    String getFirstName();
    String getId();
    String getImage();
    String getLastName();
    String getRole();
    String getSchool();
    /**
     * Kid leaves this null until setUrId, since its constructor never sets it.
     */
    String getUrId();
}
