package custom;

import java.util.Comparator;

import model.Tag;

/**
 * Sorts a list of tags by their related column.
 * In this case, sorts by isBase content, in descending order of its string form.
 *
 */

public class SortIsBaseComparator implements Comparator<Tag>
{
    public int compare(Tag o1, Tag o2) {

        String order1 = String.valueOf(o1.getIsBase());
        String order2 = String.valueOf(o2.getIsBase());

        // The arguments are swapped to give descending order. Values compare as text, not by their
        // natural order.
        return order2.compareTo(order1);
    }
}
