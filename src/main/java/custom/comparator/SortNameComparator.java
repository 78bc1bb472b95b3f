package custom.comparator;

import java.util.Comparator;

import check_in_out.UserInterface;

/**
 * Alphabetical by first name, then by last name, ignoring case. A missing name sorts as empty.
 */
public class SortNameComparator implements Comparator<UserInterface> {
    @Override
    public int compare(UserInterface first, UserInterface second) {
        int result = nonNull(first.getFirstName()).compareToIgnoreCase(nonNull(second.getFirstName()));
        if (result != 0) return result;
        return nonNull(first.getLastName()).compareToIgnoreCase(nonNull(second.getLastName()));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
