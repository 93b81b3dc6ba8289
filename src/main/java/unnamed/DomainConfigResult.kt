/*
 * Carries the outcome of a domain lookup: the target URL, branding, and maintenance or error
 * state.
 */
package unnamed

data class DomainConfigResult(
    val url: String?,
    val isSuccess: Boolean = false,
    val appName: String? = null,
    val logoUrl: String? = null,
    val isMaintenance: Boolean = false,
    val maintenanceMessage: String? = null,
    val errorMessage: String? = null
)
