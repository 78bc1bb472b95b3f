/*
 * Three fixed security marking values; declaration order sets each ordinal.
 */
package admin.admin.ss12k.ss12k_models

enum class Code_SecurityMarking {
    Normal,
    Sekretessmarkering,
    Skyddag_folkbokföring
}
