package custom.comparator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import check_in_out.UserInterface;

/**
 * Applies the given comparators in turn: the first one that tells two entries apart decides.
 */
public class UserInterfaceComparator implements Comparator<UserInterface> {

    private final List<Comparator<UserInterface>> comparators;

    @SafeVarargs
    public UserInterfaceComparator(Comparator<UserInterface>... comparators) {
        this.comparators = Arrays.asList(comparators);
    }

    @Override
    public int compare(UserInterface first, UserInterface second) {
        for (Comparator<UserInterface> comparator : comparators) {
            int result = comparator.compare(first, second);
            if (result != 0) return result;
        }
        return 0;
    }
}
