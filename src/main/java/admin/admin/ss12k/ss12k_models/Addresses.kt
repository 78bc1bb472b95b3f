/*
 * Typed ArrayList of AddressItem. Each override forwards straight to ArrayList unchanged. Lookups
 * and removal therefore compare by AddressItem data-class equality, so two items with identical
 * fields count as equal.
 */
package admin.admin.ss12k.ss12k_models

class Addresses : ArrayList<AddressItem>(){
    override fun contains(element: AddressItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: AddressItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AddressItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): AddressItem {
        return super.removeAt(index)
    }

    override fun remove(element: AddressItem): Boolean {
        return super.remove(element)
    }
}
