package custom.serialization

import kotlinx.serialization.json.Json

/**
 * The shared Json instance for cloud results and saved arguments. Cloud results carry more fields
 * than the app's data classes declare, so unknown keys are skipped.
 */
val json = Json {
    ignoreUnknownKeys = true
}
