/*
 * Maps a menu header's text to a drawable and a tint colour for list rows, with one table for each
 * IconEnum screen. The table is chosen and its string keys are resolved through context once, when
 * the object is built. getImageRes and getColorFilter then look up the header text and fall back
 * to a cog icon and header_blue when nothing matches.
 */
package admin

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.core.content.ContextCompat
import enums.IconEnum
import se.weltalor.android.tyra.R

class ListItemIconDecorator(private val context: Context, private val fromWhere: IconEnum) {

    /**
     * Keys are display strings, so a header matches only if it equals the text this Context
     * returned at construction. Text from a later locale change, or worded differently, gets the
     * defaults. Each Pair holds a drawable id first and a colour id second, and if two resources
     * resolve to the same text, mapOf keeps the later entry.
     */
    private val iconMap: Map<String, Pair<Int, Int>> = when(fromWhere) {
        IconEnum.SUPER_USER -> mapOf(
            context.getString(R.string.admin_invite_read) to Pair(R.drawable.ic_user_plus_solid, R.color.manage_user_icon),
            context.getString(R.string.admin_deps) to Pair(R.drawable.ic_th_large_solid, R.color.department_icon),
            context.getString(R.string.admin_contacts) to Pair(R.drawable.ic_address_book_solid, R.color.contacts_icon),
            context.getString(R.string.tyra_kids) to Pair(R.drawable.ic_child_solid, R.color.children_icon),
            context.getString(R.string.admin_port_tags) to Pair(R.drawable.tag_rotated, R.color.tag_icon),
            context.getString(R.string.admin_attendance_schedule) to Pair(R.drawable.ic_clock_solid, R.color.department_icon),
            context.getString(R.string.admin_school_account_create_header) to Pair(R.drawable.ic_users_solid, R.color.school_account_icon),
            context.getString(R.string.admin_school_account_edit_header) to Pair(R.drawable.ic_users_solid, R.color.school_account_icon),
            context.getString(R.string.admin_multi_user_header) to Pair(R.drawable.ic_users_solid, R.color.school_account_icon),
            context.getString(R.string.admin_blogg_port) to Pair(R.drawable.ic_file_alt_solid, R.color.blogg_admin_icon),
            context.getString(R.string.main_module_services) to Pair(R.drawable.ic_receipt_solid, R.color.md_blue_300),
            context.getString(R.string.main_invoice_spain) to Pair(R.drawable.ic_file_invoice_dollar_solid, R.color.invoice_track_icon)
        )
        IconEnum.SUPER_USER_CHILD -> mapOf(
            context.getString(R.string.admin_check_children_todo_add_kids) to Pair(R.drawable.ic_user_plus_solid, R.color.app_setting_icon),
            context.getString(R.string.admin_check_children_todo_remove_kids) to Pair(R.drawable.ic_user_minus_solid, R.color.lock_icon),
            context.getString(R.string.admin_check_children_todo_move_kids) to Pair(R.drawable.ic_user_cog_solid, R.color.department_icon),
            context.getString(R.string.admin_check_children_todo_change_name) to Pair(R.drawable.ic_user_edit_solid, R.color.children_icon),
            context.getString(R.string.admin_check_children_set_blog_status) to Pair(R.drawable.ic_user_lock_solid, R.color.school_account_icon),
            context.getString(R.string.not_allowed_in_class_list) to Pair(R.drawable.ic_privacy_settings, R.color.newPrimary)
        )
        // Only the table for fromWhere is built, so a header from another screen, such as the
        // settings_about text looked up in a SUPER_USER decorator, gets the defaults.
        IconEnum.SETTINGS -> mapOf(
            context.getString(R.string.firstpage_manuals) to Pair(R.drawable.ic_book_manuals, R.color.app_setting_icon),
            context.getString(R.string.settings_push_and_notice_settings) to Pair(R.drawable.ic_bell_solid, R.color.lock_icon),
            context.getString(R.string.settings_my_user_roles) to Pair(R.drawable.ic_users_solid, R.color.school_account_icon),
            context.getString(R.string.tyra_download_center) to Pair(R.drawable.download_arrow, R.color.black),
            context.getString(R.string.tyra_translation_settings) to Pair(R.drawable.earth_europe_solid, R.color.md_deep_purple_300),
            context.getString(R.string.tyra_my_agreements) to Pair(R.drawable.ic_file_alt_solid, R.color.invoice_icon),
            context.getString(R.string.settings_about) to Pair(R.drawable.ic_info_solid, R.color.department_icon),
            context.getString(R.string.settings_log_ut) to Pair(R.drawable.ic_power_off_solid, R.color.lock_icon)
        )
    }

    /**
     * Returns the first half of the pair. In a SETTINGS decorator the settings_about text gives
     * ic_info_solid, and any unknown text gives ic_cog_solid.
     */
    fun getImageRes(header: String): Int {
        return iconMap[header]?.first ?: R.drawable.ic_cog_solid
    }

    /**
     * Builds a new filter on each call. The colour id is resolved to an ARGB int through
     * ContextCompat, and SRC_IN paints that colour over the drawable's non-transparent pixels,
     * keeping its shape. Unknown headers are tinted header_blue.
     */
    fun getColorFilter(header: String): PorterDuffColorFilter {
        val color: Pair<Int, Int>? = iconMap[header]
        return PorterDuffColorFilter(ContextCompat.getColor(context, color?.second ?: R.color.header_blue),
            PorterDuff.Mode.SRC_IN)
    }
}
