/*
 * Typed ArrayList of EmailItem. Every override only calls the matching ArrayList method, so the
 * list behaves exactly like a plain ArrayList of EmailItem.
 */
package admin.admin.ss12k.ss12k_models

class EmailsList : ArrayList<EmailItem>(){
    override fun contains(element: EmailItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: EmailItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: EmailItem): Int {
        return super.lastIndexOf(element)
    }

    override fun removeAt(index: Int): EmailItem {
        return super.removeAt(index)
    }

    override fun remove(element: EmailItem): Boolean {
        return super.remove(element)
    }
}
