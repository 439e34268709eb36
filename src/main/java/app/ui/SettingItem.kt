package app.ui

/**
 * Represents a single setting item in the settings list.
 */
data class SettingItem(
    /** Icon resource for the setting item */
    val icon: Int,
    /** Display name of the setting */
    val name: String
)
