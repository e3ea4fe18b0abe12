/*
 * Builds content URIs for the agent's content providers and names the column keys and integer flag
 * values read from or written to them. Three authorities split the traffic: data (account and
 * agent status, profiles, catalog), images (builtin BI and character images), and a separate
 * auth-status provider reached only through a Legacy-annotated getter. Every URI property parses a
 * new Uri on each read instead of caching one. The two functions add company and game ids as
 * trailing path segments under the data authority.
 */
package com.samsung.android.stella.sdk.provider

import android.net.Uri

object ProviderApi {
    /**
     * The data and image authorities are combined with path segments below; the auth authority is
     * used only by legacyAuthStatusUri.
     */
    const val DATA_PROVIDER_AUTHORITY = "com.samsung.android.stella.agent.data"
    const val IMAGE_PROVIDER_AUTHORITY = "com.samsung.android.stella.agent.images"

    const val ACCOUNT_AUTH_PROVIDER_AUTHORITY = "com.samsung.android.stella.agent.authstatus"

    const val PATH_ACCOUNT_STATUS = "account/status"
    const val PATH_AGENT_STATUS = "agent/status"
    const val PATH_PROFILES = "profiles"
    const val PATH_CATALOG = "catalog"
    /**
     * The builtin image segments and the plain image segments hold the same strings, so a path
     * built from either pair reads identically.
     */
    const val PATH_IMAGE_BUILTIN = "builtin"
    const val PATH_IMAGE_BUILTIN_BI = "bi"
    const val PATH_IMAGE_BUILTIN_CHARACTER = "character"
    const val PATH_IMAGE_BI = "bi"
    const val PATH_IMAGE_CHARACTER = "character"
    const val ACCOUNT_AUTH_PROVIDER_PATH_STATUS = "status"

    // Columns
    const val COLUMN_NAME = "name"
    const val COLUMN_GAME_ID = "game_id"
    const val COLUMN_COMPANY_ID = "company_id"
    const val COLUMN_APPS_JSON = "apps_json"
    const val COLUMN_PACKAGES_JSON = "packages_json"
    const val COLUMN_SUPPORTED_PLATFORMS_JSON = "supported_platforms_json"
    const val COLUMN_SERVER_CODE = "server_code"
    const val COLUMN_SERVER_NAME = "server_name"
    const val COLUMN_CHAT_GROUP_ID = "chat_group_id"
    const val COLUMN_WEB_LINK = "web_link"
    const val COLUMN_CHARACTER_KEY = "character_key"
    const val COLUMN_KEY_COLOR_LIGHT = "key_color_light"
    const val COLUMN_KEY_COLOR_DARK = "key_color_dark"
    const val COLUMN_TERM_LABELS_JSON = "term_labels_json"
    const val COLUMN_BI_IMAGE_URL_LIGHT = "bi_image_url_light"
    const val COLUMN_BI_IMAGE_URL_DARK = "bi_image_url_dark"
    const val COLUMN_BASIC_PROFILES_JSON = "basic_profiles_json"
    const val COLUMN_ARE_REQUIRED_PERMISSIONS_GRANTED = "are_required_permissions_granted"
    const val COLUMN_LINKED_AT_MILLIS = "linked_at_millis"
    const val COLUMN_LAUNCH_ENABLED = "launch_enabled"
    const val COLUMN_LAUNCH_TYPE = "launch_type"
    const val COLUMN_LAUNCH_NAME = "launch_name"
    const val COLUMN_DM_CHAT_ENABLED = "dm_chat_enabled"
    const val COLUMN_GUILD_CHAT_ENABLED = "guild_chat_enabled"
    const val COLUMN_DM_MAX_MESSAGE_LENGTH = "dm_max_message_length"
    const val COLUMN_GUILD_MAX_MESSAGE_LENGTH = "guild_max_message_length"
    const val COLUMN_IS_ACTIVATION_ENABLED = "is_activation_enabled"
    const val COLUMN_IS_ONBOARDING_COMPLETED = "is_onboarding_completed"

    const val COLUMN_IS_SERVICE_CONNECTED = "is_service_connected"

    const val COLUMN_GUILD_TERM = "guild_term"

    const val COLUMN_GUILD_MASTER_TERM = "guild_master_term"

    const val COLUMN_GUILD_ID = "guild_id"

    const val COLUMN_GUILD_NAME = "guild_name"

    const val COLUMN_IS_GAMING_HUB_INSTALLED = "is_gaming_hub_installed"

    const val COLUMN_CHARACTER_IMAGE_URI = "character_image_uri"

    const val COLUMN_CHARACTER_LEVEL = "character_level"

    const val COLUMN_CHARACTER_JOB = "character_job"

    const val COLUMN_BI_IMAGE_URI_LIGHT = "bi_image_uri_light"
    const val COLUMN_BI_IMAGE_URI_DARK = "bi_image_uri_dark"

    const val COLUMN_CHAT_ID = "chat_id"

    // Boolean / flag values
    const val BOOL_TRUE = 1
    const val BOOL_FALSE = 0

    const val IS_ONBOARDING_COMPLETED_VALUE_TRUE = 1
    const val IS_ONBOARDING_COMPLETED_VALUE_FALSE = 0
    const val IS_SERVICE_CONNECTED_VALUE_TRUE = 1
    const val IS_SERVICE_CONNECTED_VALUE_FALSE = 0

    /**
     * Alias for accountStatusUri, so both names always resolve to the same address.
     */
    val uri: Uri
        get() = accountStatusUri

    fun getCatalogUri(companyId: Long, gameId: Long): Uri {
        return Uri.parse(("content://$DATA_PROVIDER_AUTHORITY/" + PATH_CATALOG + "/" + companyId + "/").toString() + gameId)
    }

    /**
     * Same shape as getCatalogUri under profiles, so the result sits one company and one game
     * level below profilesUri.
     */
    fun getProfileUri(companyId: Long, gameId: Long): Uri {
        return Uri.parse(("content://$DATA_PROVIDER_AUTHORITY/" + PATH_PROFILES + "/" + companyId + "/").toString() + gameId)
    }

    /**
     * Root profiles path with no ids.
     */
    val profilesUri: Uri
        get() = Uri.parse("content://$DATA_PROVIDER_AUTHORITY/" + PATH_PROFILES)

    val agentStatusUri: Uri
        get() = Uri.parse("content://$DATA_PROVIDER_AUTHORITY/" + PATH_AGENT_STATUS)

    /**
     * Both builtin image URIs share the builtin prefix and differ only in the last segment, bi or
     * character.
     */
    val builtinBiImageUri: Uri
        get() = Uri.parse("content://$IMAGE_PROVIDER_AUTHORITY/$PATH_IMAGE_BUILTIN/$PATH_IMAGE_BUILTIN_BI")

    val builtinCharacterImageUri: Uri
        get() = Uri.parse("content://$IMAGE_PROVIDER_AUTHORITY/$PATH_IMAGE_BUILTIN/$PATH_IMAGE_BUILTIN_CHARACTER")

    val accountStatusUri: Uri
        get() = Uri.parse("content://$DATA_PROVIDER_AUTHORITY/" + PATH_ACCOUNT_STATUS)

    /**
     * Uses its own authority with a single status segment, unlike accountStatusUri, which lives
     * under the data authority at account/status.
     */
    @get:Legacy
    val legacyAuthStatusUri: Uri
        get() = Uri.parse("content://$ACCOUNT_AUTH_PROVIDER_AUTHORITY/" + ACCOUNT_AUTH_PROVIDER_PATH_STATUS)
}
