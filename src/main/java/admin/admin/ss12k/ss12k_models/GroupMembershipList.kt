/*
 * Typed ArrayList of GroupMember whose overrides each call the ArrayList method unchanged.
 * Matching compares GroupMember data-class equality, which includes the nested PersonReference id
 * and startDate.
 */
package admin.admin.ss12k.ss12k_models

class GroupMembershipList : ArrayList<GroupMember>(){
    override fun contains(element: GroupMember): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: GroupMember): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: GroupMember): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): GroupMember {
        return super.removeAt(index)
    }

    override fun remove(element: GroupMember): Boolean {
        return super.remove(element)
    }
}
