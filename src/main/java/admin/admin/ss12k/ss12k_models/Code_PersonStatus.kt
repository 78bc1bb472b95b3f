/*
 * Three fixed person status values; declaration order sets each ordinal.
 */
package admin.admin.ss12k.ss12k_models

enum class Code_PersonStatus {
    Aktiv,
    Utvandrad,
    Avliden
}
