/*
 * Gson-mapped record of whether blog and port entries accept comments and emotes, and of who last
 * changed that. SerializedName maps each snake_case key, and missing flags default to false.
 */
package model

import com.google.gson.annotations.SerializedName

data class LikeCommentSettings(
    @SerializedName("blog_commentable")
    var blogCommentable: Boolean = false,
    @SerializedName("blog_emotable")
    var blogEmotable: Boolean = false,
    @SerializedName("port_commentable")
    var portCommentable: Boolean = false,
    @SerializedName("port_emotable")
    var portEmotable: Boolean = false,
    @SerializedName("last_modified_date")
    var lastModified: String? = null,
    @SerializedName("last_modified_userId")
    var lastModifiedBy: String? = null
)
