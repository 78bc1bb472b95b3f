/*
 * Pairs the teacher, parent and both options with integer codes 1 to 3.
 */
package push

enum class PDestType(val value:Int) {
   TEACHER(1),
   PARENT(2),
   BOTH(3)
}
