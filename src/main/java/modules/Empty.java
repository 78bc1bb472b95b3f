/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package modules;

public class Empty {

}
