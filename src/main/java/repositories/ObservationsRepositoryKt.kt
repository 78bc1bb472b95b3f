/*
 * Holds a file-private constant naming the "user" key.
 */
@file:JvmName("ObservationsRepositoryKt")

package repositories

private const val USER_KEY = "user"
