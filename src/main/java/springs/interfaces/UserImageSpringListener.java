/*
 * Callback interface with one method that receives a Float value.
 */
package springs.interfaces;

public interface UserImageSpringListener {

    void update(Float value);
}
