package observations.util

/**
 * Interface that holds conversions between a position on a time line and a time in minutes and vice versa.
 * Positions are 15 min steps, except positions 9 and 10 which stand for 180 and 240 min.
 * A null value is treated as 0.
 */
interface ObservationSleepTimePositioningUtil {

    /**
     * Example: 45 gives 3, but 180 gives 9 rather than 12. Other values are truncated, so 50 also
     * gives 3.
     */
    val Int?.toPos: Int
        get() = if(this == null) 0 else when(this){
            180 -> 9
            240 -> 10
            else -> this/15
        }

    /**
     * Example: 3 gives 45, but 9 gives 180 rather than 135.
     */
    val Int?.toTime: Int
        get() = if(this == null) 0 else  when(this){
            9 -> 180
            10 -> 240
            else -> this * 15
        }
}
