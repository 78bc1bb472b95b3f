/*
 * Lazily builds one shared Gson that writes nulls and uses custom adapters for Date, BigDecimal,
 * LocalDate and Uri, returning that instance on later calls.
 */
package util

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.time.LocalDate
import java.math.BigDecimal
import java.util.Date

object GSON {
    const val dateString = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val zDateString = "yyyy-MM-dd'T'HH:mm:ssZ"

    private lateinit var gson : Gson

    fun get() : Gson{
        if(!::gson.isInitialized)
            // Dates are written with the quoted-Z pattern, and reading also accepts zDateString,
            // where Z takes an offset such as +0000.
            gson = GsonBuilder().serializeNulls()
                .registerTypeAdapter(Date::class.java, GsonUTCDateAdapter(dateString, zDateString))
                .registerTypeAdapter(BigDecimal::class.java, BigDecimalAdapter())
                .registerTypeAdapter(LocalDate::class.java, LocalDateAdapter())
                .registerTypeAdapter(Uri::class.java, UriAdapter())
                .create()
        return gson
    }

}
