/*
 * Declares two fixed enum constants, with no fields, constructors or methods.
 */
package enums;

public enum ImageEnum {
    PICTURE,
    SELECTION
}
