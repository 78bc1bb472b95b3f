package admin.admin.app_settings;

/**
 * One row of the admin app settings: the setting's name and whether it is switched on.
 */
public class AdminSettingsItem {
    private String name;
    private boolean value;

    public AdminSettingsItem(String name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
