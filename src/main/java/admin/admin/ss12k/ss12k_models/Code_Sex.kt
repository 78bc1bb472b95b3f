/*
 * Three fixed sex values; declaration order sets each ordinal.
 */
package admin.admin.ss12k.ss12k_models

enum class Code_Sex {
    Man,
    Kvinna,
    Okänd
}
