/*
 * Describes where a notice comes from: class name, object id, action titles and display name, a
 * color and the two connected users, plus preset color constants.
 */
package milenex;

import check_in_out.UserInterface;

public interface Origin {

    public int OK_COLOR = 0xFF00FF00;
    public int WARNING_COLOR = 0xFFFFFF00;
    public int ERROR_COLOR = 0xFFFF0000;
    public int NO_COLOR = -1;

    public String getClassName();

    public String getObjectId();

    public String getActionTitle();

    public String getActionSubTitle();

    public String getActionDisplayName();

    int getColor();

    UserInterface getConnectionUser();

    UserInterface getConnectionTo();
}
