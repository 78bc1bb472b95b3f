/*
 * Gives each communication kind its class name and counter field.
 */
package documentation.comment

enum class BlogCommunicationType(val className: String, val blogCounterLocation: String) {
    Comment("blogg_comments", "comments_count"),
    Reflection("blogg_reflections", "reflections_count")
}
