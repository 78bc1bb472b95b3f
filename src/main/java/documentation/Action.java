/*
 * Declares a fixed set of named action constants as one enum.
 */
package documentation;

public enum  Action {

    IDLE,
    BLOG,
    PORT,
    TAG,
    LPFO,
    IMAGES,
    DRAFT,
    SKA
}
