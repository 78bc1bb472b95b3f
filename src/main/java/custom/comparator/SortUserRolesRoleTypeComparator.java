package custom.comparator;

import java.util.Comparator;

import model.UserRole;

/**
 * Orders user roles by their role type, lowest first.
 */
public class SortUserRolesRoleTypeComparator implements Comparator<UserRole> {
    @Override
    public int compare(UserRole first, UserRole second) {
        return Integer.compare(first.getRoleType(), second.getRoleType());
    }
}
