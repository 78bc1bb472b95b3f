/*
 * Holds one push setting as plain mutable fields: an id and a tag, the label text, the on/off
 * flag, a drawable resource used as its icon, two integers named for analytics, and a parent
 * marker. The view holder shows the icon, label and flag, and writes the flag back when the row is
 * tapped.
 */
package settings.screens.push_settings;

public class PushSetting {

    private String id;
    private String pushTag;
    private String pushInfo;
    private boolean pushBool;
    private int pushIcon;
    private int trueAnalyticsValue;
    private int falseAnalyticsValue;
    private boolean isParent;

    /**
     * Copies each argument straight into its field with no checks, so null strings and any int
     * value are accepted.
     */
    public PushSetting(String id, String pushTag, String pushInfo, boolean pushBool, int pushIcon,
                       int trueAnalyticsValue, int falseAnalyticsValue, boolean isParent) {

        this.id = id;
        this.pushTag = pushTag;
        this.pushInfo = pushInfo;
        this.pushBool = pushBool;
        this.pushIcon = pushIcon;
        this.trueAnalyticsValue = trueAnalyticsValue;
        this.falseAnalyticsValue = falseAnalyticsValue;
        this.isParent = isParent;

    }

    public int getFalseAnalyticsValue() {
        return falseAnalyticsValue;
    }

    public String getId() {
        return id;
    }

    public int getPushIcon() {
        return pushIcon;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    public String getPushTag() {
        return pushTag;
    }

    public int getTrueAnalyticsValue() {
        return trueAnalyticsValue;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isPushBool() {
        return pushBool;
    }

    public void setFalseAnalyticsValue(int falseAnalyticsValue) {
        this.falseAnalyticsValue = falseAnalyticsValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    /**
     * Called by the row's click handler, so after a tap this object already carries the new value.
     */
    public void setPushBool(boolean pushBool) {
        this.pushBool = pushBool;
    }

    public void setPushIcon(int pushIcon) {
        this.pushIcon = pushIcon;
    }

    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    public void setPushTag(String pushTag) {
        this.pushTag = pushTag;
    }

    public void setTrueAnalyticsValue(int trueAnalyticsValue) {
        this.trueAnalyticsValue = trueAnalyticsValue;
    }


}
