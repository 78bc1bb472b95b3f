package settings.screens.push_settings;

/**
 * One local push option (sound, vibration): its label, whether it is on, and its icon.
 */
public class PushSettingsSetting {

    private final String name;
    private boolean checked;
    private final int imageView;

    /**
     * imageView must be a drawable resource id, since the adapter passes it to setImageResource.
     */
    public PushSettingsSetting(String name, boolean checked, int imageView) {
        this.name = name;
        this.checked = checked;
        this.imageView = imageView;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getImageView() {
        return imageView;
    }
}
