package app.manager

import android.content.Context
import java.util.Properties

/**
 * The app's settings (hosts, environments and API versions), read from the asset config.properties when the app
 * starts and before app/config/Urls.kt is first read.
 */
class ConfigManager private constructor(private val properties: Properties) {
    /**
     * Properties gives null for a missing key, which fails the non-null return type and throws.
     */
    fun getProperty(key: String): String = properties.getProperty(key)

    companion object {
        // Reading this before init has run throws.
        lateinit var instance: ConfigManager

        fun init(context: Context) {
            // The asset stream is closed once it has been loaded, even if loading fails.
            instance = ConfigManager(Properties().apply { context.assets.open("config.properties").use { load(it) } })
        }
    }
}
