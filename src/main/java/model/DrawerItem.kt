/*
 * Abstract drawer entry holding a type tag, an optional image, a header and a sub text.
 */
package model

abstract class DrawerItem(val type: String, val image: String?, val header: String, val sub: String) {
    class TYPE {
        companion object {
            val HEADER = "header"
            val HEADER_MULTI = "header_multi"
            val ITEM = "item"
        }
    }
}
