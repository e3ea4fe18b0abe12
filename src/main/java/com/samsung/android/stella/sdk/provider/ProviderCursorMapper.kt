/*
 * Reads the first row of a content-provider Cursor and turns it into an account-session status, a
 * requirement status or a game catalog. Each public parser returns null when the cursor has no
 * rows. Columns are looked up by name, so a missing column or SQL NULL falls back to false, 0, an
 * empty string or an empty list instead of throwing. JSON columns go through one shared Gson
 * instance, or through org.json for launch links, and any parse failure becomes an empty list or a
 * default object. Nothing here closes the cursor, so the caller owns it.
 */
package com.samsung.android.stella.sdk.provider

import android.database.Cursor
import com.samsung.android.stella.sdk.model.StellaAgentRequirementStatus
import com.samsung.android.stella.sdk.model.server.StellaAccountSessionStatus
import com.samsung.android.stella.sdk.model.server.StellaGameCatalog
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogApp
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogChatSettings
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogLaunchButton
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogLaunchLink
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogMetadata
import com.samsung.android.stella.sdk.model.server.StellaGameCatalogTermLabels
import com.samsung.android.stella.sdk.model.server.StellaGameProfileBasic
import com.samsung.android.stella.sdk.model.server.StellaThemeVariant
import com.google.gson.Gson
import org.json.JSONArray
import com.google.gson.reflect.TypeToken

internal object ProviderCursorMapper {
    /**
     * Shared by every Gson-based parser in this object (term labels, platforms, apps and
     * profiles), not only the profile parser.
     */
    private val basicProfilesGson = Gson()

    /**
     * Only is_service_connected is required: a row without it returns null, while the other two
     * columns default to false and an empty list.
     */
    fun parseAccountSessionStatus(cursor: Cursor): StellaAccountSessionStatus? {
        if (!cursor.moveToFirst()) {
            return null
        }
        val isServiceConnectedColumn = cursor.getColumnIndex("is_service_connected")
        if (isServiceConnectedColumn < 0) {
            return null
        }
        // Only exactly 1 counts as true, so a stored 2 or -1 reads as false.
        val isServiceConnected = cursor.getInt(isServiceConnectedColumn) == 1
        val isOnboardingCompletedColumn = cursor.getColumnIndex("is_onboarding_completed")
        val isOnboardingCompleted = isOnboardingCompletedColumn >= 0 && cursor.getInt(isOnboardingCompletedColumn) == 1
        val basicProfilesColumnIndex = cursor.getColumnIndex("basic_profiles_json")
        // A missing column and a NULL value both give an empty list, and malformed JSON also ends
        // up empty inside parseBasicProfilesJson.
        val basicProfiles = if (basicProfilesColumnIndex >= 0 && !cursor.isNull(basicProfilesColumnIndex)) {
            parseBasicProfilesJson(cursor.getString(basicProfilesColumnIndex).orEmpty())
        } else {
            emptyList()
        }
        return StellaAccountSessionStatus(
            isServiceConnected = isServiceConnected,
            isOnboardingCompleted = isOnboardingCompleted,
            basicProfiles = basicProfiles
        )
    }

    /**
     * No column is required here, so a row with neither column yields both flags false and only an
     * empty cursor yields null.
     */
    fun parseAgentRequirementStatus(cursor: Cursor): StellaAgentRequirementStatus? {
        if (!cursor.moveToFirst()) {
            return null
        }
        val isGamingHubInstalledColumn = cursor.getColumnIndex("is_gaming_hub_installed")
        val isGamingHubInstalled = isGamingHubInstalledColumn >= 0 && cursor.getInt(isGamingHubInstalledColumn) == 1
        val areRequiredPermissionsGrantedColumn = cursor.getColumnIndex("are_required_permissions_granted")
        val areRequiredPermissionsGranted =
            areRequiredPermissionsGrantedColumn >= 0 && cursor.getInt(areRequiredPermissionsGrantedColumn) == 1
        return StellaAgentRequirementStatus(
            isGamingHubInstalled = isGamingHubInstalled,
            areRequiredPermissionsGranted = areRequiredPermissionsGranted
        )
    }

    /**
     * Only game_id and company_id are required, and either being missing or NULL drops the whole
     * catalog. Every other field degrades to a default, so one malformed JSON column does not lose
     * the rest of the row.
     */
    fun parseCatalog(cursor: Cursor): StellaGameCatalog? {
        if (!cursor.moveToFirst()) {
            return null
        }
        val gameId = getLongColumn(cursor, "game_id") ?: return null
        val companyId = getLongColumn(cursor, "company_id") ?: return null
        val name = getStringColumn(cursor, "name").orEmpty()
        val gameApps = parseCatalogAppsJson(getStringColumn(cursor, "apps_json").orEmpty())

        val keyColor = StellaThemeVariant(
            light = getStringColumn(cursor, "key_color_light").orEmpty(),
            dark = getStringColumn(cursor, "key_color_dark").orEmpty()
        )
        val biImageUrl = StellaThemeVariant(
            light = getStringColumn(cursor, "bi_image_url_light").orEmpty(),
            dark = getStringColumn(cursor, "bi_image_url_dark").orEmpty()
        )
        val biImageUri = StellaThemeVariant(
            light = getStringColumn(cursor, "bi_image_uri_light").orEmpty(),
            dark = getStringColumn(cursor, "bi_image_uri_dark").orEmpty()
        )
        val termLabels = parseTermLabels(cursor)
        val supportedPlatforms = parseSupportedPlatformsJson(getStringColumn(cursor, "supported_platforms_json").orEmpty())
        val packages = parseLaunchLinksJson(getStringColumn(cursor, "packages_json").orEmpty())
        // A blank link such as "  " becomes null, unlike the other string fields, which become "".
        val webLink = getStringColumn(cursor, "web_link")?.takeIf { !it.isBlank() }
        val launchButton = StellaGameCatalogLaunchButton(
            enabled = getBoolColumn(cursor, "launch_enabled"),
            name = getStringColumn(cursor, "launch_name").orEmpty(),
            type = getStringColumn(cursor, "launch_type").orEmpty()
        )
        val dmChat = StellaGameCatalogChatSettings(
            enabled = getBoolColumn(cursor, "dm_chat_enabled"),
            maxMessageLength = getIntColumn(cursor, "dm_max_message_length")
        )
        val guildChat = StellaGameCatalogChatSettings(
            enabled = getBoolColumn(cursor, "guild_chat_enabled"),
            maxMessageLength = getIntColumn(cursor, "guild_max_message_length")
        )
        val metadata = StellaGameCatalogMetadata(
            keyColor = keyColor,
            biImageUrl = biImageUrl,
            biImageUri = biImageUri,
            termLabels = termLabels,
            launchButton = launchButton,
            dmChat = dmChat,
            guildChat = guildChat,
            packages = packages,
            supportedPlatforms = supportedPlatforms,
            webLink = webLink
        )
        return StellaGameCatalog(
            gameId = gameId,
            companyId = companyId,
            name = name,
            metadata = metadata,
            apps = gameApps
        )
    }

    /**
     * Like the helpers below, this treats a missing column and SQL NULL the same way.
     */
    private fun getStringColumn(cursor: Cursor, columnName: String): String? {
        val index = cursor.getColumnIndex(columnName)
        if (index < 0 || cursor.isNull(index)) return null
        return cursor.getString(index)
    }

    private fun getLongColumn(cursor: Cursor, columnName: String): Long? {
        val index = cursor.getColumnIndex(columnName)
        if (index < 0 || cursor.isNull(index)) return null
        return cursor.getLong(index)
    }

    /**
     * Returns 0 rather than null, so callers cannot tell an absent value from a real zero.
     */
    private fun getIntColumn(cursor: Cursor, columnName: String): Int {
        val index = cursor.getColumnIndex(columnName)
        if (index < 0 || cursor.isNull(index)) return 0
        return cursor.getInt(index)
    }

    private fun getBoolColumn(cursor: Cursor, columnName: String): Boolean {
        return getBoolColumnOrDefault(cursor, columnName, false)
    }

    /**
     * The default applies only to an absent or NULL column, and any stored value other than 1,
     * such as 2, returns false, not the default.
     */
    private fun getBoolColumnOrDefault(cursor: Cursor, columnName: String, defaultValue: Boolean): Boolean {
        val index = cursor.getColumnIndex(columnName)
        if (index < 0 || cursor.isNull(index)) return defaultValue
        return cursor.getInt(index) == 1
    }

    /**
     * Blank text, malformed JSON and a JSON null literal (which makes fromJson return null) all
     * fall back to default-constructed labels.
     */
    private fun parseTermLabels(cursor: Cursor): StellaGameCatalogTermLabels {
        val json = getStringColumn(cursor, "term_labels_json").orEmpty()
        if (json.isBlank()) {
            return StellaGameCatalogTermLabels()
        }
        return runCatching {
            basicProfilesGson.fromJson(json, StellaGameCatalogTermLabels::class.java)
        }.getOrNull() ?: StellaGameCatalogTermLabels()
    }

    private fun parseSupportedPlatformsJson(raw: String): List<String> {
        if (raw.isBlank()) {
            return emptyList()
        }
        return runCatching {
            // The anonymous TypeToken subclass carries the element type as a type argument, which
            // List::class.java cannot express.
            val type = object : TypeToken<List<String>>() {}.type
            // orEmpty covers the input "null", for which Gson returns null instead of throwing.
            basicProfilesGson.fromJson<List<String>>(raw, type).orEmpty()
        }.getOrElse {
            emptyList()
        }
    }

    /**
     * Unlike the Gson parsers, entries are checked one by one. For example, [{"platform":"a"}, 5]
     * yields one link with platform "a" and target "", because the number is skipped and the
     * missing key becomes "". Text that is not a JSON array throws in the constructor and yields
     * an empty list.
     */
    private fun parseLaunchLinksJson(raw: String): List<StellaGameCatalogLaunchLink> {
        if (raw.isBlank()) {
            return emptyList()
        }
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                var i = 0
                while (i < array.length()) {
                    // Returns null for elements that are not objects, including JSON nulls, so
                    // those elements are skipped.
                    val obj = array.optJSONObject(i)
                    if (obj != null) {
                        add(
                            StellaGameCatalogLaunchLink(
                                platform = obj.optString("platform", ""),
                                target = obj.optString("target", "")
                            )
                        )
                    }
                    i++
                }
            }
        }.getOrElse {
            emptyList()
        }
    }

    /**
     * A single element that Gson cannot map makes the whole list empty, unlike the launch-link
     * parser, which skips entries one at a time.
     */
    private fun parseCatalogAppsJson(raw: String): List<StellaGameCatalogApp> {
        if (raw.isBlank()) {
            return emptyList()
        }
        return runCatching {
            val type = object : TypeToken<List<StellaGameCatalogApp>>() {}.type
            basicProfilesGson.fromJson<List<StellaGameCatalogApp>>(raw, type).orEmpty()
        }.getOrElse {
            emptyList()
        }
    }

    /**
     * Same fallback as the app parser: blank text, a JSON null or any malformed element gives an
     * empty list.
     */
    private fun parseBasicProfilesJson(raw: String): List<StellaGameProfileBasic> {
        if (raw.isBlank()) {
            return emptyList()
        }
        return runCatching {
            val type = object : TypeToken<List<StellaGameProfileBasic>>() {}.type
            basicProfilesGson.fromJson<List<StellaGameProfileBasic>>(raw, type).orEmpty()
        }.getOrElse {
            emptyList()
        }
    }
}
