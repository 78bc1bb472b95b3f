/*
 * Pairs an optional department with the text to show when it is null.
 */
package login.model

import model.Department

data class MyUserRolesDepWrapper(val dep: Department?, val placeHolder: String)
