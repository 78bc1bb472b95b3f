/*
 * Callback for receiving the result of a fetch of user roles.
 */
package interfaces;

import com.parse.ParseException;

import java.util.List;

import model.UserRole;

public interface FetchUserRoleSettingsCallback {
    /**
     * Reports a success flag, a Parse exception and the fetched roles together.
     */
    void fetched(boolean successfuly, ParseException parseException, List<UserRole> roles);
}
