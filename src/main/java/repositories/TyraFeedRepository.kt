/*
 * Fetches active feed messages meant for the current user's rights and records the user's feed
 * version in shared preferences. Staff rights add a teachers query and parent rights a parents
 * query; both are combined with OR, newest update first.
 */
package repositories

import android.content.Context
import com.parse.ParseQuery
import com.parse.ParseUser
import model.TyraFeed
import model.User
import user_role.RealmController

class TyraFeedRepository(val context: Context) {

    fun loadTyraFeedMessages(done: (List<TyraFeed>) -> Unit) {
        val queries = ArrayList<ParseQuery<TyraFeed>>()
        if (RealmController.hasStaffRights()) queries.add(ParseQuery<TyraFeed>("tyra_feed").whereEqualTo("teachers", true))
        if (RealmController.hasParentRights()) queries.add(ParseQuery<TyraFeed>("tyra_feed").whereEqualTo("parents", true))
        val compound = ParseQuery.or(queries).whereEqualTo("and_active", true).orderByDescending("updatedAt")

        // done is called only with a non-empty result; an error or an empty result leaves it
        // uncalled.
        compound.findInBackground { objects, _ ->
            if (!objects.isNullOrEmpty()) {
                done(objects)
            }
        }

        // The version is stored right away, before the fetch finishes.
        val sharedPreferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        sharedPreferences.edit().putInt("tyra_feed_version", (ParseUser.getCurrentUser() as User).feedVersion).apply()
    }

}
