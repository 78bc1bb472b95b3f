/*
 * Item statuses; only the FOUND and RETRIEVED modes map onto them.
 */
package lost_and_found.models

enum class LnFItemStatus { FOUND, RETRIEVED }
