package documentation.blogportselection

/**
 * A staff member's role as kept in the local database. Staff in such a role publish to the
 * departments and kids of their [StaffClass] records only.
 */
interface StaffRole
