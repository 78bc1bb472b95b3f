/*
 * Exposes icon, title and description resource ids; Module implements it.
 */
package admin.admin.invoice

interface ModuleDescription {

    val iconRes : Int

    val titleRes : Int

    val descriptionRes : Int
}
