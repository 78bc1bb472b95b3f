/*
 * Hands out process-wide increasing integer ids, starting at 1 on the first call.
 */
package documentation;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * #####################################################################################
 * To get a unique notification id.
 * #####################################################################################
 */

public class NotificationIdGenerator {
    private static final AtomicInteger  counter = new AtomicInteger(0);

    public static int generate(){
        // The atomic increment gives concurrent callers distinct values.
        return counter.incrementAndGet();
    }
}
