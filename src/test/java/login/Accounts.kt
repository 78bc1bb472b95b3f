package login

import org.json.JSONObject
import se.weltalor.android.tyra.TestApp

/**
 * Accounts that a test creates for itself (through the backend, master key), so that jobs which
 * change a user's password, number, e-mail or account leave the seeded users intact.
 */
object Accounts {
    /** The school of the seeded staff user: a new account gets a staff role there like hers. */
    private val staffRole: JSONObject by lazy {
        val staff = TestApp.query("_User", JSONObject().put("username", TestApp.STAFF)).first()
        TestApp.query("user_roles", JSONObject().put("user", pointer("_User", staff.getString("objectId")))).first()
    }

    fun pointer(className: String, id: String) =
        JSONObject().put("__type", "Pointer").put("className", className).put("objectId", id)

    /** A new staff account (e-mail unless [fields] say otherwise) with an active role; returns its objectId. */
    fun newStaff(username: String, password: String, fields: JSONObject = JSONObject()): String {
        val extra = TestApp.backend("POST", "classes/User_extra", JSONObject().put("email", username))
        val user = JSONObject().put("username", username).put("password", password).put("email", username)
            .put("emailVerified", true).put("firstName", "New").put("lastName", "Staff").put("user_type", 20)
            .put("UAL", 4).put("update_user_roles", 1)
            .put("user_extra", pointer("User_extra", extra.getString("objectId")))
        fields.keys().forEach { user.put(it, fields.get(it)) }
        if (!fields.has("email") && user.getInt("user_type") != 20) user.remove("email")
        val id = TestApp.backend("POST", "users", user).getString("objectId")
        TestApp.backend("PUT", "classes/User_extra/" + extra.getString("objectId"), JSONObject().put("user_object_id", id))
        val setting = TestApp.backend("POST", "classes/user_role_settings", JSONObject()
            .put("school", staffRole.getString("school")).put("schoolPointer", staffRole.getJSONObject("school_pointer"))
            .put("role_type", 400).put("status", 40))
        TestApp.backend("POST", "classes/user_roles", JSONObject().put("user", pointer("_User", id))
            .put("school", staffRole.getString("school")).put("school_pointer", staffRole.getJSONObject("school_pointer"))
            .put("role_type", 400).put("status", 40).put("staff_primary_dep", staffRole.getJSONObject("staff_primary_dep"))
            .put("configuration", JSONObject())
            .put("user_role_setting", pointer("user_role_settings", setting.getString("objectId"))))
        return id
    }

    fun user(id: String): JSONObject = TestApp.backend("GET", "classes/_User/$id")

    /** The last line of the backend's log (stubs/backend/run/server.log) that holds [marker], e.g. an SMS code. */
    fun lastLogLine(marker: String): String? =
        java.io.File("stubs/backend/run/server.log").readLines().lastOrNull { it.contains(marker) }

    fun unique(prefix: String) = prefix + System.currentTimeMillis()
}
