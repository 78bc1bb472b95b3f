/*
 * Numeric role levels that rise with privilege; UserRoleHelper splits staff from parent-side roles
 * at ATTR_SUBSTITUTE.
 */
package user_role;

public interface UserRoleSchema {

    interface ROLE {

        int ATTR_NONE = 0;
        int ATTR_KINDRED = 330;
        int ATTR_PARENT = 350;
        int ATTR_SCHOOL_ACCOUNT = 410;
        int ATTR_SUBSTITUTE = 430;
        int ATTR_TEACHER = 450;
        int ATTR_ADMIN = 500;
        int ATTR_SUPER_ADMIN = 550;
    }


}
