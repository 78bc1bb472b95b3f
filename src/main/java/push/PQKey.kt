/*
 * Pairs four comparison options with fixed integer codes 1 through 4.
 */
package push

enum class PQKey(val value: Int) {
   EQUALTO(1),
   NOTEQUALTO(2),
   CONTAINEDIN(3),
   EXISTS(4)
}
