package unnamed

/**
 * Holds the app-wide constants.
 */
object AppConstants {
    /** Means "no agent". */
    const val DEFAULT_AGENT_CODE = "DEFAULT"

    /** Read on each access: the system property win.config.url, else a placeholder host. */
    val REMOTE_CONFIG_URL: String
        get() = System.getProperty("win.config.url", "https://config.example/api/domain")
}
