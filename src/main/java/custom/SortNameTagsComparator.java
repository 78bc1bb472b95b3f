/*
 * Orders tags by name in ascending string order, treating a null name as empty so that an empty
 * name sorts before any non-empty one.
 */
package custom;

import java.util.Comparator;

import model.Tag;

public class SortNameTagsComparator implements Comparator<Tag> {
    public int compare(Tag tag1, Tag tag2) {
        String tagName1 = (tag1.getName() != null) ? tag1.getName() : "";
        String tagName2 = (tag2.getName() != null) ? tag2.getName() : "";

        return compareStrings(tagName1, tagName2);
    }

    private Integer compareStrings(String value1, String value2) {
        if (isEmpty(value1)) {
            // Two empty names compare equal; otherwise the empty one comes first, e.g. "" against
            // "b" gives -1.
            return (isNotEmpty(value2)) ? -1 : 0;
        }

        if (isEmpty(value2)) {
            return 1;
        }

        return value1.compareTo(value2);
    }

    private boolean isEmpty(String value) {
        return (value == null || value.isEmpty());
    }

    private boolean isNotEmpty(String value) {
        return (! isEmpty(value));
    }
}
