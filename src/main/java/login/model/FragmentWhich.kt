/*
 * Declares four constants with no data or behaviour of their own, for callers to select on.
 */
package login.model

enum class FragmentWhich {
    USERINFO,
    HOMESCREEN,
    USERINFOTEACHER,
    USERINFOPARENT,
}
