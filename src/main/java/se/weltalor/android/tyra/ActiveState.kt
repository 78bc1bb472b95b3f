package se.weltalor.android.tyra

//Data class for FirstPageActivity
data class ActiveState(
    val active: Boolean,  val showPin: Boolean = false)
