/*
 * Treats a null LnFData and a null or empty filtered list alike as having no items.
 */
package lost_and_found.models

fun LnFData?.hasNoItems(): Boolean = this?.filteredItems.isNullOrEmpty()
