/*
 * Declares an empty BoxRepository class with no members or behaviour.
 */
package repositories

class BoxRepository
