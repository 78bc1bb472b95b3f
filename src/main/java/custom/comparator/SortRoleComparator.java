package custom.comparator;

import java.util.Comparator;

import check_in_out.UserInterface;
import model.Parent;

/**
 * Guardians (Parent) come before other relatives and contacts; within each group the order is
 * left to the next comparator.
 */
public class SortRoleComparator implements Comparator<UserInterface> {
    @Override
    public int compare(UserInterface first, UserInterface second) {
        boolean firstIsParent = first instanceof Parent;
        boolean secondIsParent = second instanceof Parent;
        if (firstIsParent == secondIsParent) return 0;
        return firstIsParent ? -1 : 1;
    }
}
