/*
 * Counts the current user's unarchived UserRole rows with role_type 350; if the query fails it
 * logs the error, shows it in the fragment's snackbar and returns 0.
 */
package login.screens.register

import com.parse.ParseException
import com.parse.ParseQuery
import com.parse.ParseUser
import model.UserRole
import timber.log.Timber

fun countUserRoles(fragment : RegisterUserFragmentKotlin) : Int
{
    var roleCount = 0
    try
    {
        val queryUserRole = ParseQuery<UserRole>(UserRole::class.java)
        queryUserRole.whereEqualTo("user", ParseUser.getCurrentUser())
        queryUserRole.whereEqualTo("role_type", 350)
        queryUserRole.whereDoesNotExist("archive_state")
        // count() blocks until the server answers.
        roleCount = queryUserRole.count()
    }
    catch(e : ParseException)
    {
        Timber.e(e)
        fragment.mViewModel.mSnackBar.showError(e)
    }

    return roleCount
}
