/*
 * Holds user roles grouped into sections, plus an optional department list.
 */
package login.model

import model.Department
import model.SectionItemsWrapper
import model.UserRole

data class SortedUserRoles(var sectionItems: ArrayList<SectionItemsWrapper<UserRole>>,
                           var departments: List<Department>?
)
