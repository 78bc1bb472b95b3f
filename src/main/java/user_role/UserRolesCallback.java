/*
 * Callback that receives a list of UserRole objects or a ParseException.
 */
package user_role;

import com.parse.ParseException;

import java.util.List;

import model.UserRole;

public interface UserRolesCallback {

    void done (List<UserRole> userRoleList, ParseException e);
}
