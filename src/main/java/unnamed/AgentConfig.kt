/*
 * Reads the agent settings bundled in the app's assets as JSON. From them it derives an agent code
 * that is null unless the file has a non-empty agent_code.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/**
 * The agent config that ships inside the APK.
 */
object AgentConfig {
    /** assets/agent_config.json, or null when it is absent or unreadable. */
    fun getAgentConfigJson(context: Context): JSONObject? = try {
        // The whole asset is read into one string and closed by use; a missing file or malformed
        // JSON ends in the catch.
        context.assets.open("agent_config.json").bufferedReader().use { JSONObject(it.readText()) }
    } catch (e: Exception) {
        null
    }

    /**
     * optString yields an empty string for a missing key, and ifEmpty turns that into null, as it
     * does for an empty value.
     */
    fun getAgentCode(context: Context): String? = getAgentConfigJson(context)?.optString("agent_code")?.ifEmpty { null }
}
