package groups;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders groups by name, case-insensitively and by the device locale's collation (so å, ä, ö sort
 * after z in Swedish). Groups without a name come last. GroupOverviewAdapter's letter headers
 * rely on this order.
 */
class GroupOverviewComparator implements Comparator<Group> {

    private final Collator collator;

    GroupOverviewComparator() {
        collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(Group g1, Group g2) {
        String n1 = g1 != null ? g1.getName() : null;
        String n2 = g2 != null ? g2.getName() : null;
        boolean e1 = n1 == null || n1.trim().isEmpty();
        boolean e2 = n2 == null || n2.trim().isEmpty();
        if (e1 || e2) {
            return e1 == e2 ? 0 : (e1 ? 1 : -1);
        }
        return collator.compare(n1.trim(), n2.trim());
    }
}
