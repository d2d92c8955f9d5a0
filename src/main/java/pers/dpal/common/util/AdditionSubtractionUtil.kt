package pers.dpal.common.util

object AdditionSubtractionUtil {
    /**
     * Completes a reported reading with a trailing zero decimal when it has none, e.g. "25"
     * gives "25.0"; null or empty gives "0.0".
     */
    @JvmStatic
    fun complementzero(value: String?): String {
        if (value.isNullOrEmpty()) return "0.0"
        // Any dot counts, so "25." is returned unchanged.
        return if (value.contains(".")) value else "$value.0"
    }
}
