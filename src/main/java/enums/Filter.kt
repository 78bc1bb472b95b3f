/*
 * Three filter values with no attached data.
 */
package enums

enum class Filter {
    NONE,
    BLOG,
    SETTINGS
}
