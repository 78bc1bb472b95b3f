/*
 * Callback that receives a single UserRole or a ParseException.
 */
package user_role;

import com.parse.ParseException;

import model.UserRole;

public interface UserRoleCallback {

    void done (UserRole userRole, ParseException e);
}
