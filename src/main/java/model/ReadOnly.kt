/*
 * Lets an implementer report through one flag whether it is read-only.
 */
package model

interface ReadOnly {

    val readOnly: Boolean
}
