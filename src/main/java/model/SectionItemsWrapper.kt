/*
 * Holds a section name and its items; the list may be null.
 */
package model

data class SectionItemsWrapper<T>(var list: ArrayList<T>?, var name: String)
