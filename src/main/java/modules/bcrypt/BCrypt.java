package modules.bcrypt;

import java.security.SecureRandom;

import org.bouncycastle.crypto.generators.OpenBSDBCrypt;

/**
 * OpenBSD-style bcrypt password hashing ("$2a$", "$2b$" and "$2y$" hashes), as in jBCrypt:
 * gensalt makes a salt string, hashpw hashes with it and checkpw checks a password against a hash.
 */
public class BCrypt {

    private static final int GENSALT_DEFAULT_LOG2_ROUNDS = 10;
    private static final int BCRYPT_SALT_LEN = 16;
    private static final String DEFAULT_VERSION = "2a";

    // The bcrypt flavour of base64: its own alphabet and no padding.
    private static final char[] BASE64_CODE = (
            "./ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789").toCharArray();

    public static String gensalt() {
        return gensalt(GENSALT_DEFAULT_LOG2_ROUNDS);
    }

    public static String gensalt(int logRounds) {
        byte[] rnd = new byte[BCRYPT_SALT_LEN];
        new SecureRandom().nextBytes(rnd);
        StringBuilder rs = new StringBuilder("$" + DEFAULT_VERSION + "$");
        if (logRounds < 10) {
            rs.append('0');
        }
        rs.append(logRounds).append('$');
        rs.append(encodeBase64(rnd, rnd.length));
        return rs.toString();
    }

    /**
     * salt is a salt string from gensalt or a whole hash, whose salt part is used.
     */
    public static String hashpw(String password, String salt) {
        if (salt == null || salt.length() < 29 || salt.charAt(0) != '$' || salt.charAt(3) != '$'
                || salt.charAt(6) != '$') {
            throw new IllegalArgumentException("Invalid salt");
        }
        String version = salt.substring(1, 3);
        int rounds = Integer.parseInt(salt.substring(4, 6));
        byte[] saltBytes = decodeBase64(salt.substring(7, 29), BCRYPT_SALT_LEN);
        return OpenBSDBCrypt.generate(version, password.toCharArray(), saltBytes, rounds);
    }

    public static boolean checkpw(String plaintext, String hashed) {
        return OpenBSDBCrypt.checkPassword(hashed, plaintext.toCharArray());
    }

    private static String encodeBase64(byte[] d, int len) {
        StringBuilder rs = new StringBuilder();
        int off = 0;
        while (off < len) {
            int c1 = d[off++] & 0xff;
            rs.append(BASE64_CODE[(c1 >> 2) & 0x3f]);
            c1 = (c1 & 0x03) << 4;
            if (off >= len) {
                rs.append(BASE64_CODE[c1 & 0x3f]);
                break;
            }
            int c2 = d[off++] & 0xff;
            c1 |= (c2 >> 4) & 0x0f;
            rs.append(BASE64_CODE[c1 & 0x3f]);
            c1 = (c2 & 0x0f) << 2;
            if (off >= len) {
                rs.append(BASE64_CODE[c1 & 0x3f]);
                break;
            }
            c2 = d[off++] & 0xff;
            c1 |= (c2 >> 6) & 0x03;
            rs.append(BASE64_CODE[c1 & 0x3f]);
            rs.append(BASE64_CODE[c2 & 0x3f]);
        }
        return rs.toString();
    }

    private static int char64(char x) {
        for (int i = 0; i < BASE64_CODE.length; i++) {
            if (BASE64_CODE[i] == x) {
                return i;
            }
        }
        throw new IllegalArgumentException("Invalid salt");
    }

    private static byte[] decodeBase64(String s, int maxLen) {
        byte[] ret = new byte[maxLen];
        int off = 0;
        int olen = 0;
        int slen = s.length();
        while (off < slen - 1 && olen < maxLen) {
            int c1 = char64(s.charAt(off++));
            int c2 = char64(s.charAt(off++));
            ret[olen++] = (byte) ((c1 << 2) | ((c2 & 0x30) >> 4));
            if (olen >= maxLen || off >= slen) {
                break;
            }
            int c3 = char64(s.charAt(off++));
            ret[olen++] = (byte) (((c2 & 0x0f) << 4) | ((c3 & 0x3c) >> 2));
            if (olen >= maxLen || off >= slen) {
                break;
            }
            int c4 = char64(s.charAt(off++));
            ret[olen++] = (byte) (((c3 & 0x03) << 6) | c4);
        }
        return ret;
    }
}
