/*
 * Orders contacts by first name joined directly to last name, treating a missing part as empty.
 * Entries with no name at all sort first, and the rest follow String.compareTo, which is
 * case-sensitive.
 */
package contact;

import check_in_out.UserInterface;

import java.util.Comparator;

class MyContactsComparator implements Comparator<UserInterface> {

    @Override
    public int compare(UserInterface f1, UserInterface f2) {

        String lname1 = (f1.getFirstName() != null ? f1.getFirstName() : "")
                + (f1.getLastName() != null ? f1.getLastName() : "");

        String lname2 = (f2.getFirstName() != null ? f2.getFirstName() : "")
                + (f2.getLastName() != null ? f2.getLastName() : "");

        return compareStrings(lname1, lname2);
    }



    /**
     * Empty sorts before non-empty and two empties are equal; for example "AnnaBerg" against
     * "Anna" goes to compareTo and gives a positive number.
     */
    private Integer compareStrings(String lname1, String lname2) {
        if (isEmpty(lname1)) {
            if (isNotEmpty(lname2)) {
                return -1;
            } else {
                return 0;
            }
        } else {
            if (isEmpty(lname2)) {
                return 1;
            } else {
                return lname1.compareTo(lname2);
            }
        }
    }

    private boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    private boolean isEmpty(String string) {
        return (string == null || string.isEmpty());
    }
}
