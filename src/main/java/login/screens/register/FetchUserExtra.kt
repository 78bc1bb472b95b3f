/*
 * Fetches the user's UserExtra if it is not loaded yet; returns null when the user has none.
 */
package login.screens.register

import model.User
import model.UserExtra

fun fetchUserExtra(user : User) : UserExtra?
{
    return user.userExtra?.let { thisUserExtra -> thisUserExtra.fetchIfNeeded() }
}
