package modules.scalablevideoview;

/**
 * Pivot point around which scaling is applied.
 */
public enum PivotPoint {
    /**
     * Each name gives the horizontal position first, then the vertical one.
     */
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    CENTER_TOP,
    CENTER,
    CENTER_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM
}
