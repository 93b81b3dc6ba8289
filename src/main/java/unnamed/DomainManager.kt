/*
 * Works out which server URL, app name and logo the app should use, preferring a remote config
 * response and falling back to values kept in a private SharedPreferences file.
 * resolveActiveDomain picks an agent code and queries the remote config on a background thread. It
 * validates the returned URL with isValidAgentDomain and writes the accepted URL and name back to
 * preferences. Each outcome is packed into a DomainConfigResult and handed to the callback,
 * normally on the main thread. downloadAndCacheLogo and getCachedLogo share one PNG in the app's
 * files directory, plus the preference recording which URL that PNG came from. Both network tasks
 * use the same single-thread executor, so a logo download and a domain lookup never run at the
 * same time.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import org.json.JSONObject

class DomainManager(private val context: Context) {
    /**
     * Holds the last accepted URL, the app name and the logo source URL, which survive restarts.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("win_domain_prefs", Context.MODE_PRIVATE)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so queued downloads and lookups run strictly in the order they were
     * submitted.
     */
    private val executor = Executors.newSingleThreadExecutor()

    companion object {
        private const val KEY_CACHED_DOMAIN = "cached_active_url"
        private const val KEY_CACHED_APP_NAME = "cached_app_name"
        private const val KEY_CACHED_LOGO_URL = "cached_logo_url"
        private const val LOGO_FILE_NAME = "cached_splash_logo.png"
    }

    /**
     * Looks for a usable name in three steps. First it tries the stored name, unless it is empty
     * or one of three excluded names. Next it tries the trimmed app_name from the agent config
     * JSON, unless that is empty or one of two excluded names. Last it tries the stored name again
     * under the looser two-name check. So a stored value equal to the third name of the first
     * check is returned only when the agent config yields nothing usable; otherwise the result is
     * null.
     */
    fun getCachedAppName(): String? {
        val cached = prefs.getString(KEY_CACHED_APP_NAME, null)
        if (!cached.isNullOrEmpty() && cached != "Win Gaming" && cached != "Win Gaming VIP" && cached != "DNADEMO") {
            return cached
        }
        val meta = AgentConfig.getAgentConfigJson(context)?.optString("app_name", "")?.trim()
        if (!meta.isNullOrEmpty() && meta != "Win Gaming" && meta != "DNADEMO") {
            return meta
        }
        if (!cached.isNullOrEmpty() && cached != "Win Gaming" && cached != "DNADEMO") return cached
        return null
    }

    /**
     * Returns the downloaded logo when the cached file exists, is non-empty and decodes. Otherwise
     * it decodes the bundled splash_logo.png asset, and returns null only if that also fails.
     */
    fun getCachedLogo(): Bitmap? {
        try {
            val file = File(context.filesDir, LOGO_FILE_NAME)
            if (file.exists() && file.length() > 0) {
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) return bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return try {
            context.assets.open("splash_logo.png").use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Skips the network when the requested URL matches the one recorded for the cached file and
     * that file still decodes; in that case onLoaded runs at once on the calling thread. Otherwise
     * the download runs on the executor. onLoaded is posted to the main thread only after a 2xx
     * response decodes into a bitmap, so on any failure the callback is never called.
     */
    fun downloadAndCacheLogo(logoUrl: String, onLoaded: (Bitmap) -> Unit) {
        val cachedUrl = prefs.getString(KEY_CACHED_LOGO_URL, "")
        val file = File(context.filesDir, LOGO_FILE_NAME)
        if (cachedUrl == logoUrl && file.exists() && file.length() > 0) {
            val cachedBitmap = getCachedLogo()
            if (cachedBitmap != null) {
                onLoaded.invoke(cachedBitmap)
                return
            }
        }
        executor.execute {
            var connection: HttpURLConnection? = null
            try {
                connection = URL(logoUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 4000
                connection.readTimeout = 4000
                connection.instanceFollowRedirects = true
                val code = connection.responseCode
                if (code in 200..299) {
                    val bitmap = BitmapFactory.decodeStream(connection.inputStream)
                    if (bitmap != null) {
                        // Writing to a temporary file first and then renaming keeps a half-written
                        // image from replacing the current logo if compression is cut short.
                        val tempFile = File(context.filesDir, "$LOGO_FILE_NAME.tmp")
                        FileOutputStream(tempFile).use { out ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                        }
                        tempFile.renameTo(file)
                        // The source URL is stored only after the file is written, which is what
                        // lets the early-return check above rely on the file.
                        prefs.edit().putString(KEY_CACHED_LOGO_URL, logoUrl).apply()
                        mainHandler.post { onLoaded.invoke(bitmap) }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }
        }
    }

    fun isValidAgentDomain(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val trimmed = url.trim()
        if (!trimmed.startsWith("http://") && !trimmed.startsWith("https://")) return false
        if (trimmed.contains("blocked-domain.example", ignoreCase = true)) return false
        return true
    }

    /**
     * Logs the final state before invoking the callback; only the executor path goes through here.
     */
    private fun deliverDomainResult(result: DomainConfigResult, onComplete: (DomainConfigResult) -> Unit) {
        Log.d(
            "WinApp-DomainManager",
            "Domain resolution finished. Success: ${result.isSuccess}, Target URL: ${result.url}, Maintenance: ${result.isMaintenance}"
        )
        onComplete(result)
    }

    /**
     * Resolves the URL to load and calls onComplete exactly once per call. The result comes from
     * the remote config when it answers with a valid active_url, otherwise from the stored URL,
     * and otherwise it is a failure carrying errorMessage. The no-agent and network paths post
     * onComplete to the main thread, while the empty REMOTE_CONFIG_URL path calls it directly on
     * the caller's thread.
     */
    fun resolveActiveDomain(onComplete: (DomainConfigResult) -> Unit) {
        val cachedDomain = prefs.getString(KEY_CACHED_DOMAIN, null)
        val validCachedDomain = if (isValidAgentDomain(cachedDomain)) cachedDomain else null
        // A stored value that fails validation is deleted so later calls start clean;
        // validCachedDomain is already null for it.
        if (cachedDomain != null && !isValidAgentDomain(cachedDomain)) {
            prefs.edit().remove(KEY_CACHED_DOMAIN).apply()
        }
        val cachedAppName = getCachedAppName()
        // This key is written only by downloadAndCacheLogo after a successful download, so it
        // names the last logo actually saved, not the last one reported by the server.
        val cachedLogoUrl = prefs.getString(KEY_CACHED_LOGO_URL, null)

        // Agent code detected from the APK
        var agentCode = AgentConfig.getAgentCode(context)?.trim()

        // Fall back to the default agent code when none was detected
        if (agentCode.isNullOrEmpty()) {
            // The default is used only when it is non-blank and not DEFAULT in any letter case;
            // for example "default" leaves agentCode null.
            val buildTimeAgent = AppConstants.DEFAULT_AGENT_CODE.trim()
            if (buildTimeAgent.isNotEmpty() && !buildTimeAgent.equals("DEFAULT", ignoreCase = true)) {
                agentCode = buildTimeAgent
            } else {
                agentCode = null
            }
        }

        // Without an agent the request is never sent, and the stored URL is ignored even if valid,
        // so this result always fails.
        if (agentCode.isNullOrEmpty()) {
            android.util.Log.w("WinApp-DomainManager", "No valid agent detected in APK. Aborting domain resolution to avoid default fallback.")
            mainHandler.post {
                onComplete(DomainConfigResult(
                    url = null,
                    isSuccess = false,
                    appName = cachedAppName,
                    logoUrl = cachedLogoUrl,
                    isMaintenance = false,
                    maintenanceMessage = null,
                    errorMessage = "Tidak dapat terhubung ke server"
                ))
            }
            return
        }

        val remoteUrl = AppConstants.REMOTE_CONFIG_URL.trim()
        if (remoteUrl.isEmpty()) {
            // With no config endpoint the stored URL alone decides success: isSuccess is true
            // exactly when a valid one exists.
            onComplete(DomainConfigResult(validCachedDomain, validCachedDomain != null, cachedAppName, cachedLogoUrl, false, null, if (validCachedDomain != null) null else "Tidak dapat terhubung ke server"))
            return
        }
        val url = if (remoteUrl.contains("?")) "$remoteUrl&agent=$agentCode" else "$remoteUrl?agent=$agentCode"

        android.util.Log.d("WinApp-DomainManager", "Resolving domain for agent '$agentCode'. Request URL: '$url'")

        executor.execute {
            var connection: HttpURLConnection? = null
            // Assigned on every branch below, including the catch, before it is posted.
            var result: DomainConfigResult
            try {
                connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 3000
                connection.readTimeout = 3000
                connection.setRequestProperty("User-Agent", "WinApp-Android-Checker/1.0 Agent/$agentCode")
                connection.setRequestProperty("Accept", "application/json")
                connection.instanceFollowRedirects = true

                val responseCode = connection.responseCode
                android.util.Log.d("WinApp-DomainManager", "Remote config response code: $responseCode")

                if (responseCode in 200..299) {
                    val reader = BufferedReader(InputStreamReader(connection.inputStream))
                    val responseText = reader.use { it.readText() }
                    android.util.Log.d("WinApp-DomainManager", "Remote config response payload: $responseText")

                    // A body that is not a JSON object throws here and is handled by the catch,
                    // the same way as a network failure.
                    val json = JSONObject(responseText)
                    val dataObj = json.optJSONObject("data")

                    // Each field is read from the nested data object when that object has the key,
                    // otherwise from the top level. A missing key yields an empty string or false.
                    val activeUrl = if (dataObj != null && dataObj.has("active_url")) {
                        dataObj.optString("active_url")
                    } else {
                        json.optString("active_url", "")
                    }.trim()

                    val appName = if (dataObj != null && dataObj.has("app_name")) {
                        dataObj.optString("app_name")
                    } else {
                        json.optString("app_name", "")
                    }.trim()

                    val logoUrl = if (dataObj != null && dataObj.has("logo_url")) {
                        dataObj.optString("logo_url")
                    } else {
                        json.optString("logo_url", "")
                    }.trim()

                    val isMaintenance = if (dataObj != null && dataObj.has("maintenance")) {
                        dataObj.optBoolean("maintenance", false)
                    } else {
                        json.optBoolean("maintenance", false)
                    }

                    val maintenanceMessage = if (dataObj != null && dataObj.has("maintenance_message")) {
                        dataObj.optString("maintenance_message")
                    } else {
                        json.optString("maintenance_message", "")
                    }.trim()

                    // Only a URL passing the same check used for the cache is stored or returned.
                    val validActiveUrl = if (isValidAgentDomain(activeUrl)) activeUrl else null

                    if (validActiveUrl != null) {
                        val editor = prefs.edit()
                        editor.putString(KEY_CACHED_DOMAIN, validActiveUrl)

                        // When app_name is invalid ("Win Gaming", "DNADEMO", "Win Gaming VIP"),
                        // do NOT update the cache — keep the agent's cached branded name.
                        val isInvalidName = appName == "Win Gaming" || appName == "DNADEMO" || appName == "Win Gaming VIP"

                        if (appName.isNotEmpty() && !isInvalidName) {
                            editor.putString(KEY_CACHED_APP_NAME, appName)
                        }

                        // The URL and name are saved together in one apply; the logo URL is not
                        // saved here.
                        editor.apply()

                        // A rejected or empty name falls back to the name read before the request,
                        // never to the excluded value.
                        val finalAppName = if (appName.isNotEmpty() && !isInvalidName) appName else cachedAppName
                        val finalLogoUrl = if (logoUrl.isNotEmpty()) logoUrl else cachedLogoUrl
                        val msg = if (maintenanceMessage.isNotEmpty()) maintenanceMessage else null

                        result = DomainConfigResult(validActiveUrl, true, finalAppName, finalLogoUrl, isMaintenance, msg)
                    } else if (validCachedDomain != null) {
                        android.util.Log.w("WinApp-DomainManager", "active_url invalid in remote config; using valid cached domain: $validCachedDomain")
                        result = DomainConfigResult(validCachedDomain, true, cachedAppName, cachedLogoUrl, isMaintenance, if (maintenanceMessage.isNotEmpty()) maintenanceMessage else null)
                    } else {
                        android.util.Log.w("WinApp-DomainManager", "active_url invalid in remote config and no cached domain available.")
                        result = DomainConfigResult(null, false, cachedAppName, cachedLogoUrl, false, null, "Tidak dapat terhubung ke server")
                    }
                } else {
                    // On a non-2xx status the stored URL is used with maintenance off, because the
                    // response body is never read.
                    android.util.Log.w("WinApp-DomainManager", "Remote config returned non-2xx status code: $responseCode")
                    if (validCachedDomain != null) {
                        result = DomainConfigResult(validCachedDomain, true, cachedAppName, cachedLogoUrl)
                    } else {
                        result = DomainConfigResult(null, false, cachedAppName, cachedLogoUrl, false, null, "Tidak dapat terhubung ke server")
                    }
                }
            } catch (e: Exception) {
                // Timeouts (3 s each for connect and read), connection errors and parse errors all
                // land here. They share the same cached-URL fallback as a bad status.
                android.util.Log.e("WinApp-DomainManager", "Failed to fetch remote config: ${e.message}", e)
                if (validCachedDomain != null) {
                    result = DomainConfigResult(validCachedDomain, true, cachedAppName, cachedLogoUrl)
                } else {
                    result = DomainConfigResult(null, false, cachedAppName, cachedLogoUrl, false, null, "Tidak dapat terhubung ke server")
                }
            } finally {
                connection?.disconnect()
            }
            // The result is delivered on the main thread after the connection is closed.
            mainHandler.post { deliverDomainResult(result, onComplete) }
        }
    }
}
