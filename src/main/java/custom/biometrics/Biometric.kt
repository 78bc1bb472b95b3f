/*
 * Stores a login name and password encrypted under an AES key in the Android keystore that needs
 * user authentication, and reads them back after a biometric prompt. getSecretKey fetches or
 * creates the key, which initialises a CBC cipher. saveBiometricLoginData and
 * loadBiometricLoginData hand that cipher to BiometricPrompt and suspend on a CompletableDeferred
 * that the authentication callback completes. The ciphertext and IV are kept Base64-encoded in one
 * private SharedPreferences file, next to a hash of the login name that marks which login set this
 * up. The availability checks decide whether setup is offered, and allowBiometrics and
 * denyBiometrics save the user's choice on the current user record.
 */
package custom.biometrics

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.parse.ParseException
import com.parse.ParseUser
import se.weltalor.android.tyra.R
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.User
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRoleOrNull
import util.saveWithResponse

/**
 * A singleton, so every caller in the process shares the cached preferences and the one keystore
 * alias.
 */
object Biometric {
    private const val AndroidKeyStore = "AndroidKeyStore"
    private const val BIOMETRIC_PREF_KEY = "tyra_biometric"
    private const val BIOMETRIC_CODE = "bio_c"
    private const val BIOMETRIC_KEY = "bio_1"
    private const val BIOMETRIC_IV_KEY = "bio_iv"
    /**
     * Keystore alias of the AES key. Every save and load uses this one alias, and the preferences
     * hold one ciphertext, so only one login is stored at a time.
     */
    private const val SECRET_KEY = "tyra_biometric_data"
    /**
     * Joins login and password before encryption. toStringPair splits on it and keeps only pieces
     * 0 and 1.
     */
    private const val SEPARATOR = "|@£|"

    /**
     * Authenticator flags passed to every canAuthenticate call, so hasBiometric and
     * isBiometricEnrolled test the same level.
     */
    private const val biometricsLevel: Int = 255

    /**
     * Cached by the first getPrefs call, using the Context of whichever caller arrives first.
     */
    private lateinit var prefs: SharedPreferences

    private fun getPrefs(context: Context): SharedPreferences {
        if (this::prefs.isInitialized) return prefs
        return context.getSharedPreferences(BIOMETRIC_PREF_KEY, Context.MODE_PRIVATE).also {
            prefs = it
        }
    }

    /**
     * Overwrites any previous ciphertext and IV, and apply() writes them asynchronously. Both
     * entries are needed, because CBC decryption needs the IV that was produced at encryption.
     */
    private fun setEncryptedData(context: Context, data: ByteArray, iv: ByteArray) {
        getPrefs(context).edit().apply {
            putString(BIOMETRIC_KEY, Base64.encodeToString(data, Base64.DEFAULT))
            putString(BIOMETRIC_IV_KEY, Base64.encodeToString(iv, Base64.DEFAULT))
            apply()
        }
    }

    /**
     * Returns null unless both entries exist, so a half-written state counts as no stored data.
     */
    private fun getEncryptedData(context: Context): Pair<ByteArray, ByteArray>? {
        val prefs = getPrefs(context)
        val data = prefs.getString(BIOMETRIC_KEY, null)?.let { Base64.decode(it, Base64.DEFAULT) }
        val iv = prefs.getString(BIOMETRIC_IV_KEY, null)?.let { Base64.decode(it, Base64.DEFAULT) }
        if (data != null && iv != null) return data to iv
        return null
    }

    /**
     * Also clears the login-name marker, so afterwards hasCheck and getEncryptedData both report
     * nothing. The keystore key itself stays in place.
     */
    private fun removeEncryptedData(context: Context) {
        getPrefs(context).edit().apply {
            remove(BIOMETRIC_CODE)
            remove(BIOMETRIC_KEY)
            remove(BIOMETRIC_IV_KEY)
            apply()
        }
    }

    /**
     * Store the hash code of @param check, to mark that this login has chosen to use biometric login.
     */
    private fun setCheck(context: Context, check: String) {
        getPrefs(context).edit().apply {
            // Only the hash is written. hasCheck compares against the same String.hashCode of the
            // login name.
            putInt(BIOMETRIC_CODE, check.hashCode())
            apply()
        }
    }

    private fun hasCheck(context: Context, check: String): Boolean {
        // Compares only the stored hash, so this tells which login set up biometrics, not whether
        // the ciphertext still exists or can be decrypted.
        return getPrefs(context).getInt(BIOMETRIC_CODE, -1) == check.hashCode()
    }

    private fun hasUserHash(context: Context, user: User): Boolean {
        // Any exception while reading the login name or the preferences counts as no marker.
        return try {
            hasCheck(context, user.loginName)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Example: ("user1", "pw1") becomes 5 + 5 + 3 = 13 UTF-8 bytes, because the pound sign in
     * SEPARATOR takes two bytes.
     */
    private fun Pair<String, String>.toByteArray(): ByteArray = (first + SEPARATOR + second).toByteArray()

    private fun ByteArray.toStringPair(): Pair<String, String> {
        // Inverse of the function above. With fewer than two pieces, it[1] throws, and
        // loadBiometricLoginData catches that and returns null.
        decodeToString().split(SEPARATOR).also {
            return it[0] to it[1]
        }
    }

    /**
     * Create a key.
     */
    private fun createSecretKey(): SecretKey {
        val keyGenParameterSpec: KeyGenParameterSpec
        // On API 24 and newer, enrolling a new biometric also invalidates the key. Below that,
        // only the authentication requirement applies. Because authentication is required, the
        // cipher can encrypt or decrypt only after a BiometricPrompt succeeds with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            keyGenParameterSpec = KeyGenParameterSpec.Builder(
                SECRET_KEY,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes("CBC")
                .setEncryptionPaddings("PKCS7Padding")
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build()
        } else {
            keyGenParameterSpec = KeyGenParameterSpec.Builder(
                SECRET_KEY,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes("CBC")
                .setEncryptionPaddings("PKCS7Padding")
                .setUserAuthenticationRequired(true)
                .build()
        }

        // Generating under an existing alias replaces that key, which is how
        // saveBiometricLoginData recovers from an invalidated one.
        return generateSecretKey(keyGenParameterSpec)
    }

    /**
     * Fetch the key, or create one if it isn't found.
     */
    private fun getSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(AndroidKeyStore)
        // An AndroidKeyStore must be loaded before it is read. A missing alias, or an entry that
        // is not a SecretKey, falls through to creating a new key.
        keyStore.load(null)
        return (keyStore.getKey(SECRET_KEY, null) as? SecretKey)
            ?: createSecretKey()
    }

    private fun getCipher(): Cipher {
        // The transformation must match the block mode and padding in the key spec, or init
        // rejects the key.
        return Cipher.getInstance("AES/CBC/PKCS7Padding")
    }

    private fun generateSecretKey(keyGenParameterSpec: KeyGenParameterSpec): SecretKey {
        // Naming the AndroidKeyStore provider keeps the generated key inside the keystore under
        // the spec's alias.
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES, AndroidKeyStore
        )
        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }

    /**
     * Also returns true when hardware exists but nothing is enrolled, so it answers whether setup
     * is possible, while isBiometricEnrolled answers whether biometrics can be used now.
     */
    @JvmStatic
    fun hasBiometric(context: Context): Boolean =
        // Don't use biometric login for older Android versions.
        // The biometric functionality requires 23 or newer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            false
        } else {
            when (
                BiometricManager.from(context).canAuthenticate(biometricsLevel)
            ) {
                // Biometric hardware is available, whether or not anything is enrolled yet.
                BiometricManager.BIOMETRIC_SUCCESS, BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> true
                else -> false
            }
        }

    /**
     * @return true if biometric hardware is available and biometrics are enrolled.
     */
    @JvmStatic
    fun isBiometricEnrolled(context: Context): Boolean {
        // Calls canAuthenticate again after hasBiometric. Only BIOMETRIC_SUCCESS passes, so
        // NONE_ENROLLED gives false here.
        return hasBiometric(context) && BiometricManager.from(context)
            .canAuthenticate(biometricsLevel) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * @return true if we have saved data for biometric login. Note that this doesn't mean that the
     * user has chosen to _use_ biometric login, but that we have saved some login data for use.
     */
    fun hasBiometricLoginData(context: Context): Boolean {
        // Checks in order: stored ciphertext, enrolled biometrics, then whether the key still
        // accepts initialisation. Any other exception, such as a keystore failure, yields false.
        try {
            if (getEncryptedData(context) == null) return false
            if (!isBiometricEnrolled(context)) return false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
            return try {
                val mCipher = getCipher()
                val secretKey = getSecretKey()
                // Initialising needs no authentication, but it throws
                // KeyPermanentlyInvalidatedException once the key has been invalidated, and then
                // the saved ciphertext can no longer be read.
                mCipher.init(Cipher.WRAP_MODE, secretKey)
                true
            } catch (e: KeyPermanentlyInvalidatedException) {
                false
            }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Applies the hasCheck hash match to user.loginName, and only when hasBiometric is true. It
     * does not look at the stored ciphertext.
     */
    fun userHasBiometricLoginData(context: Context, user: User): Boolean {
        val ctx = context.applicationContext
        if (!hasBiometric(ctx)) return false
        return hasUserHash(ctx, user)
    }

    fun hasBiometricLoginData(context: Context, check: String): Boolean {
        val ctx = context.applicationContext
        if (!hasBiometric(ctx)) return false
        return hasCheck(ctx, check)
    }

    fun shouldAskForBiometrics(context: Context) = try {
        // Each branch re-reads ParseUser.getCurrentUser(). A null user, or one that is not a User,
        // throws inside the try and yields false. Otherwise it asks only when hardware exists and
        // no usable login is stored, so an invalidated key leads to asking again.
        if ((ParseUser.getCurrentUser() as User).isMultiUser) false
        else if ((ParseUser.getCurrentUser() as User).isBankIdUser) false
        else if ((ParseUser.getCurrentUser() as User).isIdpUser) false
        else if ((ParseUser.getCurrentUser() as User).deniedBiometrics) false
        else hasBiometric(context) && !hasBiometricLoginData(context)
    } catch (e: Exception) {
        Timber.e(e)
        false
    }

    @JvmStatic
    fun shouldAskForBiometrics(owner: Fragment, callback: (Boolean) -> Unit) {
        // Main.immediate runs on the main thread without a dispatch if already there.
        // lifecycleScope cancels the launch when the fragment's lifecycle is destroyed.
        owner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val shouldAsk = shouldAskForBiometrics(owner.requireContext())
            callback(shouldAsk)
        }
    }

    /**
     * Start a coroutine, open the biometrics dialog and wait for the user to either fail, cancel or allow.
     * If successful, return the saved data in the result.
     */
    suspend fun loadBiometricLoginData(owner: Fragment): Pair<String, String>? {
        // Returns null without showing a prompt when the key cannot be produced, no ciphertext is
        // stored, or the key has been invalidated.
        val cipher = getCipher()
        val secretKey = try {
            getSecretKey()
        } catch (e: InvalidAlgorithmParameterException) {
            // The key could not be generated with the given parameters.
            return null
        }

        val data = getEncryptedData(owner.requireContext()) ?: return null
        val (encryptedData, encryptionIv) = data

        try {
            // Uses the IV saved at encryption, which CBC decryption requires.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(encryptionIv))
        } catch (e: KeyPermanentlyInvalidatedException) {
            return null
        }

        // Completed by whichever callback fires first, and later complete calls have no effect.
        val result = CompletableDeferred<Pair<String, String>?>()

        // onAuthenticationFailed is not overridden, so a rejected attempt leaves the prompt open
        // and the deferred pending.
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // Called when an unrecoverable error has been encountered and the operation is complete.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // This also fires when the user presses the negative button or cancels, so the
                // caller gets null and can fall back to normal login.
                result.complete(null)
            }

            override fun onAuthenticationSucceeded(
                authenticationResult: BiometricPrompt.AuthenticationResult
            ) {
                super.onAuthenticationSucceeded(authenticationResult)
                // doFinal works only because the prompt has authorised this cipher. Bad padding or
                // a malformed pair throws, and the result is null.
                try {
                    authenticationResult
                        .cryptoObject
                        ?.cipher
                        ?.doFinal(encryptedData)
                        ?.let { byteArray ->
                            val pair = byteArray.toStringPair()
                            result.complete(pair)
                        }
                } catch (e: Exception) {
                    Timber.e(e)
                    result.complete(null)
                }
            }
        }

        val biometricPrompt = BiometricPrompt(owner, callback)
        val promptInfo =
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(owner.getString(R.string.app_name))
                .setSubtitle(owner.getString(R.string.biometric_login_using_biometrics))
                .setNegativeButtonText(owner.getString(R.string.biometric_normal_login))
                .setConfirmationRequired(false)
                .build()
        // The cipher goes into the CryptoObject so that a successful authentication unlocks the
        // key for this cipher.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

        // Suspends the calling coroutine for the whole time the dialog is open.
        return result.await()
    }

    /**
     * Start a coroutine and open the Biometric Prompt to setup biometric login.
     * The coroutine will return true if the user successfully allowed biometrics login.
     */
    suspend fun saveBiometricLoginData(owner: Fragment, login: String, password: String): Boolean {

        val cipher: Cipher
        try {
            cipher = getCipher()
            val secretKey = getSecretKey()
            try {
                // No IV is passed, so the keystore picks one. It is read back from the cipher's iv
                // after encryption and stored beside the ciphertext.
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            } catch (keyException: KeyPermanentlyInvalidatedException) {
                // When a new fingerprint is introduced the key in the keystore is invalidated forever
                // So we need to create a new one and try once again
                createSecretKey()
                // Replaces the invalidated key under the same alias, then runs the whole setup
                // again with the new key.
                return saveBiometricLoginData(owner, login, password)
            }
        } catch (ce: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the generic catch below.
            throw ce
        } catch (e: Exception) {
            // Here you may get a NoSuchAlgorithmException or an InvalidKeyException etc
            Timber.e(e)
            return false
        }

        val result = CompletableDeferred<Boolean>()

        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // Called when an unrecoverable error has been encountered and the operation is complete.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                result.complete(false)
            }

            override fun onAuthenticationSucceeded(
                authenticationResult: BiometricPrompt.AuthenticationResult
            ) {
                super.onAuthenticationSucceeded(authenticationResult)
                // The ciphertext and IV are written before the login-name marker, and true is
                // returned only after both. If no cipher came back, the result is false.
                authenticationResult.cryptoObject?.cipher?.apply {
                    // Example: the 13 bytes of ("user1", "pw1") get PKCS7 padding up to one
                    // 16-byte block, giving 16 bytes of ciphertext.
                    val encryptedByteArray = doFinal(
                        (login to password).toByteArray()
                    )
                    setEncryptedData(
                        context = owner.requireContext(),
                        data = encryptedByteArray,
                        iv = iv
                    )
                    setCheck(owner.requireContext(), login)
                    result.complete(true)
                    return
                }
                result.complete(false)
            }
        }

        val biometricPrompt = BiometricPrompt(owner, callback)
        // Confirmation is required here, unlike the login prompt, so setup needs an explicit tap
        // from the user.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(owner.getString(R.string.app_name))
            .setSubtitle(owner.getString(R.string.biometric_setup_login_using_biometrics))
            .setNegativeButtonText(owner.getString(R.string.tyra_cancel))
            .setConfirmationRequired(true)
            .build()
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

        return result.await()
    }

    fun removeBiometricLoginData(context: Context) {
        // Exceptions are only logged, so callers cannot tell whether the entries were removed.
        try {
            removeEncryptedData(context)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun denyBiometrics(context: Context): Job {
        val appContext = context.applicationContext
        // Runs in a new IO scope that is not tied to any lifecycle, so the save continues after
        // the screen closes. The returned Job lets callers wait for it or cancel it. Uses the
        // current user role's user first, and otherwise the Parse current user.
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                val user: User = RealmController.getCurrentUserRoleOrNull(appContext)?.user
                    ?: ParseUser.getCurrentUser() as User
                user.deniedBiometrics = true
                // The Success result is discarded. Failure and NoData become exceptions so that
                // the catch blocks below log them.
                when (val response = user.saveWithResponse()) {
                    is ParseResponse.Success -> response.result
                    is ParseResponse.Failure -> throw response.exception
                    ParseResponse.NoData -> throw NoSuchElementException()
                }
            } catch (e: ParseException) {
                Timber.e(e)
            } catch (e: NullPointerException) {
                Timber.e(e)
            } catch (e: NoSuchElementException) {
                Timber.e(e)
            }
        }
    }

    fun allowBiometrics(context: Context): Job {
        val appContext = context.applicationContext
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                val user: User = RealmController.getCurrentUserRoleOrNull(appContext)?.user
                    ?: ParseUser.getCurrentUser() as User
                // Saves only when the flag was set, so a user who already allows biometrics causes
                // no save.
                if (user.deniedBiometrics) {
                    user.deniedBiometrics = false
                    when (val response = user.saveWithResponse()) {
                        is ParseResponse.Success -> response.result
                        is ParseResponse.Failure -> throw response.exception
                        ParseResponse.NoData -> throw NoSuchElementException()
                    }
                }
            } catch (e: ParseException) {
                Timber.e(e)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
