/*
 * Declares four fixed action constants: CREATED, UPDATED, PUSH and DELETED.
 */
package event.models

enum class Action { CREATED, UPDATED, PUSH, DELETED }
