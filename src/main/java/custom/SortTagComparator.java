/*
 * Chains tag comparators: each pair is tried against the given comparators in order, and the first
 * nonzero result decides.
 */
package custom;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import model.Tag;

public class SortTagComparator implements Comparator<Tag> {
    private List<Comparator<Tag>> listComparators;

    public SortTagComparator(Comparator<Tag>... comparators) {
        this.listComparators = Arrays.asList(comparators);
    }

    public int compare(Tag tag1, Tag tag2) {
        for (Comparator<Tag> comparator : listComparators) {
            int result = comparator.compare(tag1, tag2);
            if (result != 0) {
                return result;
            }
        }
        // Reached when every comparator returns zero, or when none were passed.
        return 0;
    }
}
