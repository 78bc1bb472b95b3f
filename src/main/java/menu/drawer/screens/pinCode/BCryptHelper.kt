/*
 * Wraps jBCrypt: hashPw salts and hashes a secret, and checkHashedPw tests a candidate against a
 * stored hash.
 */
package menu.drawer.screens.pinCode

import org.mindrot.jbcrypt.BCrypt

/*
Password hashing.
 */

fun hashPw(password: String): String {
    return BCrypt.hashpw(password, BCrypt.gensalt())
}

fun checkHashedPw(candidate: String, hashed: String?): Boolean {
    return BCrypt.checkpw(candidate, hashed)
}
