/*
 * Orders kids by today's start time, earliest first, by turning an "HH:mm" string into a plain
 * number. Hour and minute digits are joined and parsed, so "08:30" becomes 830 and "14:05" becomes
 * 1405. The order stays right only while minutes always have two digits.
 */
package attendance;

import java.util.Comparator;

import model.Kid;

class ChildrenExpectedAttendingComparator implements Comparator<Kid> {
    @Override
    public int compare(Kid item1, Kid item2) {
        String startTimeString1 = item1.getStartTimeToday(); // 08:30
        String startTimeString2 = item2.getStartTimeToday();

        // A start time without a colon leaves a one-element array, so reading index 1 below
        // throws.
        String[] startTimeSplit1 = startTimeString1.split(":");
        String[] startTimeSplit2 = startTimeString2.split(":");

        String startTimeHour1 = startTimeSplit1[0]; // Get hour
        String startTimeMin1 = startTimeSplit1[1]; // Get minutes

        String startTimeHour2 = startTimeSplit2[0]; // Get hour
        String startTimeMin2 = startTimeSplit2[1]; // Get minutes

        String concatStartTime1 = startTimeHour1 + startTimeMin1; // 0830
        int mNumberStartTime1 = Integer.parseInt(concatStartTime1); // 830

        String concatStartTime2 = startTimeHour2 + startTimeMin2; // 0830
        int mNumberStartTime2 = Integer.parseInt(concatStartTime2); // 830

        return Integer.valueOf(mNumberStartTime1).compareTo(mNumberStartTime2);
    }
}
