/*
 * Callback reporting a staff member's selection change by object id.
 */
package admin.admin.multi_user.model;

public interface OnMultiStaffClicked {

    void clickedStaff(boolean selected, String staffObjectId);
}
