/*
 * Queries a content provider for account-session status, requirement status and a game catalog,
 * and opens streams for provider-served images. Each query goes through queryCursor, which runs
 * the resolver query, hands the cursor to a ProviderCursorMapper parser and closes it afterwards.
 * Any exception is logged and turned into null, so callers get null alike for a missing provider,
 * an empty result, a missing required column or a failure.
 */
package com.samsung.android.stella.sdk.provider

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.android.stella.sdk.SdkLog
import com.samsung.android.stella.sdk.model.StellaAgentRequirementStatus
import com.samsung.android.stella.sdk.model.server.StellaAccountSessionStatus
import com.samsung.android.stella.sdk.model.server.StellaGameCatalog
import java.io.InputStream

object StellaProviderClient {
    private const val TAG = "StellaProviderClient"

    fun queryAccountSessionStatus(context: Context): StellaAccountSessionStatus? {
        val uri = ProviderApi.accountStatusUri
        return queryCursor(context, uri) { cursor ->
            ProviderCursorMapper.parseAccountSessionStatus(cursor)
        }
    }

    fun queryAgentRequirementStatus(context: Context): StellaAgentRequirementStatus? {
        val uri = ProviderApi.agentStatusUri
        return queryCursor(context, uri) { cursor ->
            ProviderCursorMapper.parseAgentRequirementStatus(cursor)
        }
    }

    /**
     * Non-positive ids return null without querying, so 0 or -1 never reaches getCatalogUri.
     */
    fun queryGameCatalog(context: Context, companyId: Long, gameId: Long): StellaGameCatalog? {
        if (companyId <= 0L || gameId <= 0L) {
            return null
        }
        val uri = ProviderApi.getCatalogUri(companyId, gameId)
        return queryCursor(context, uri) { cursor ->
            ProviderCursorMapper.parseCatalog(cursor)
        }
    }

    fun openImageInputStream(context: Context, imageUri: String): InputStream? {
        if (imageUri.isBlank()) {
            return null
        }
        return openImageInputStream(context, Uri.parse(imageUri))
    }

    /**
     * Only URIs whose authority matches the one fixed image authority are opened. Others,
     * including file URIs or relative URIs with a null authority, are logged and refused. The
     * caller must close any stream returned.
     */
    fun openImageInputStream(context: Context, imageUri: Uri): InputStream? {
        if (imageUri.authority != "com.samsung.android.stella.agent.images") {
            SdkLog.w(TAG, "Unexpected image authority: ${imageUri.authority}")
            return null
        }
        return try {
            context.contentResolver.openInputStream(imageUri)
        } catch (error: Exception) {
            SdkLog.w(TAG, "Failed to open image stream: $imageUri", error)
            null
        }
    }

    /**
     * If the resolver returns null, the result is null without a log. use closes the cursor even
     * when parse throws, and that exception is then logged here.
     */
    private inline fun <T> queryCursor(
        context: Context,
        uri: Uri,
        parse: (Cursor) -> T?
    ): T? {
        return try {
            context.contentResolver.query(uri, null, null, null, null)?.use(parse)
        } catch (error: Exception) {
            SdkLog.w(TAG, "Provider query failed: $uri", error)
            null
        }
    }
}
