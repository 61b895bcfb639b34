/*
 * Screens that logScreen can name; only SNIPPETS is defined.
 */
package analytics

object AnalyticsEvents {
    enum class Screen { SNIPPETS }
}
