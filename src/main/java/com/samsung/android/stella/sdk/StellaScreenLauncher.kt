/*
 * Opens screens of another app for an SDK caller and reports the outcome as an
 * ActivityLaunchResult instead of throwing. launch dispatches on the screen's type to build an
 * explicit component intent, a VIEW deep link, or an app-details settings intent. Each builder
 * hands its intent to launchIntent, which picks the starting Context, applies flags and maps
 * exceptions to results. While the keyguard is locked, launchAfterUnlockIfLocked registers a
 * PendingIntent to fire after unlock, with ensureCallerCanStart checking export and permission
 * first. The object holds no mutable state.
 */
package com.samsung.android.stella.sdk

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Process
import android.provider.Settings

import com.samsung.android.stella.sdk.model.ActivityLaunchResult
import com.samsung.android.stella.sdk.model.GameAddEntryPath
import com.samsung.android.stella.sdk.model.OnboardingInflow
import com.samsung.android.stella.sdk.model.StellaDeepLinkType
import com.samsung.android.stella.sdk.model.StellaLaunchScreen
import com.samsung.android.stella.sdk.model.StellaScreenType
import com.samsung.android.stella.sdk.model.StellaSystemSettingsType
import com.samsung.android.sem.semSetPendingIntentAfterUnlock

internal object StellaScreenLauncher {
    private const val TAG = "StellaScreenLauncher"
    private const val GAMING_HUB_PACKAGE = "com.samsung.android.game.gamehome"
    private const val GAME_HOME_PLAY_ON_PROFILE_URI_PREFIX =
        "gamelauncher://com.samsung.android.game.gamehome/stella/profile"
    /**
     * Fixed request code for every post-unlock PendingIntent; two launches whose intents also
     * match under Intent.filterEquals get the same PendingIntent, and FLAG_UPDATE_CURRENT
     * overwrites its extras.
     */
    private const val REQUEST_CODE_LAUNCH_AFTER_UNLOCK = 0
    /**
     * Keys of the three boolean extras, each set to true, on the second intent given to
     * semSetPendingIntentAfterUnlock.
     */
    private const val EXTRA_AFTER_KEYGUARD_GONE = "afterKeyguardGone"
    private const val EXTRA_DISMISS_IF_INSECURE = "dismissIfInsecure"
    private const val EXTRA_RUN_ON_COVER = "runOnCover"

    /**
     * Any other StellaLaunchScreen subtype yields LaunchFailed wrapping IllegalArgumentException,
     * so an unknown screen is reported as a result rather than thrown.
     */
    fun launch(
        context: Context,
        screen: StellaLaunchScreen,
        extraFlags: Int = 0,
    ): ActivityLaunchResult =
        when (screen) {
            is StellaScreenType -> launchAgentScreen(context, screen, extraFlags)
            is StellaDeepLinkType -> launchDeepLinkScreen(context, screen, extraFlags)
            is StellaSystemSettingsType -> launchSystemSettingsScreen(context, screen, extraFlags)
            else -> ActivityLaunchResult.LaunchFailed(
                IllegalArgumentException(
                    "Unsupported Stella launch screen: ${screen::class.java.name}",
                ),
            )
        }

    @JvmOverloads
    fun launch(
        context: Context,
        screen: StellaScreenType.GameAdd,
        entryPath: GameAddEntryPath,
        extraFlags: Int = 0,
    ): ActivityLaunchResult = launchAgentScreen(context, screen, extraFlags)

    /**
     * Onboarding is the only screen that passes an inflow, whose entry point and deliverable URL
     * become intent extras in launchAgentScreen.
     */
    @JvmOverloads
    fun launch(
        context: Context,
        screen: StellaScreenType.Onboarding,
        inflow: OnboardingInflow,
        extraFlags: Int = 0,
    ): ActivityLaunchResult = launchAgentScreen(context, screen, extraFlags, inflow)

    private fun launchDeepLinkScreen(
        context: Context,
        screen: StellaDeepLinkType,
        extraFlags: Int,
    ): ActivityLaunchResult =
        when (screen) {
            is StellaDeepLinkType.GamingHubPlayOnProfile -> {
                // VIEW intent pinned to GAMING_HUB_PACKAGE; with gameId 5, companyId 2, subPage 1,
                // characterKey "k" and no tab, the data becomes the prefix plus
                // "?gameId=5&companyId=2&subPage=1&characterKey=k&entry_path=" followed by the
                // caller's package name.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    `package` = GAMING_HUB_PACKAGE
                    data = Uri.parse(GAME_HOME_PLAY_ON_PROFILE_URI_PREFIX).buildUpon()
                        .appendQueryParameter("gameId", screen.gameId.toString())
                        .appendQueryParameter("companyId", screen.companyId.toString())
                        .appendQueryParameter("subPage", screen.subPage.toString())
                        .appendQueryParameter("characterKey", screen.characterKey)
                        .appendQueryParameter("entry_path", context.packageName).apply {
                            // A null, empty or whitespace-only tab leaves the tab parameter out of
                            // the URI entirely.
                            val deepLinkTab = screen.tab
                            if (!deepLinkTab.isNullOrBlank()) appendQueryParameter("tab", screen.tab)
                        }
                        .build()
                }
                launchIntent(
                    context = context,
                    intent = intent,
                    displayName = screen.displayName,
                    failureTarget = intent.data?.buildUpon()?.clearQuery()?.build()?.toString().orEmpty(),
                    extraFlags = extraFlags,
                )
            }
        }

    private fun launchSystemSettingsScreen(
        context: Context,
        screen: StellaSystemSettingsType,
        extraFlags: Int,
    ): ActivityLaunchResult {
        // Settings screens target the agent package, so the same install check as for agent
        // screens runs first and returns AgentNotInstalled before any intent is built.
        if (!StellaAgentInfoResolver.resolve(context).isInstalled) {
            SdkLog.w(TAG, "Stella Agent not installed (com.samsung.android.stella.agent)")
            return ActivityLaunchResult.AgentNotInstalled
        }

        return when (screen) {
            is StellaSystemSettingsType.AgentPermissionSettings -> {
                // Opens the platform app-details page for the agent package with a fragment-args
                // extra; NEW_TASK together with CLEAR_TASK starts it in a fresh task.
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", "com.samsung.android.stella.agent", null),
                ).putExtra(":settings:fragment_args_key", "permission_settings")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                launchIntent(
                    context = context,
                    intent = intent,
                    displayName = screen.displayName,
                    failureTarget = intent.action.orEmpty(),
                    extraFlags = extraFlags,
                )
            }
        }
    }

    private fun launchAgentScreen(
        context: Context,
        screen: StellaScreenType,
        extraFlags: Int,
        inflow: OnboardingInflow? = null,
    ): ActivityLaunchResult {
        // Usage checks run before building the intent so callers get a specific result.
        if (screen is StellaScreenType.CharacterSelection && screen.gameId <= 0) {
            // A gameId of zero or below fails here, before the install and permission checks run.
            SdkLog.w(TAG, "Invalid gameId=${screen.gameId} for ${screen.displayName}")
            return ActivityLaunchResult.LaunchFailed(
                IllegalArgumentException("gameId must be > 0 (was ${screen.gameId})"),
            )
        }
        if (!StellaAgentInfoResolver.resolve(context).isInstalled) {
            SdkLog.w(TAG, "Stella Agent not installed (${screen.packageName})")
            return ActivityLaunchResult.AgentNotInstalled
        }
        // The caller must hold the screen's own permission; without it the result is
        // PermissionDenied naming that permission, and no launch is attempted.
        if (context.checkSelfPermission(screen.permission) != PackageManager.PERMISSION_GRANTED) {
            SdkLog.w(TAG, "Missing ${screen.permission} for ${screen.displayName}")
            return ActivityLaunchResult.PermissionDenied(screen.permission)
        }

        // Explicit intent to the screen's package and activity class; the action is set only when
        // the screen declares one, and every entry in screen.extras is copied as an extra.
        val intent = Intent().apply {
            component = ComponentName(screen.packageName, screen.activityClass)
            screen.action?.let { action = it }
            screen.extras.forEach { (key, value) -> putExtra(key, value) }
            // Onboarding inflow details are passed only when present.
            inflow?.entryPoint?.let { ep -> putExtra("stella_onboarding_entry_point", ep.value) }
            inflow?.deliverableUrl()?.let { url -> putExtra("stella_onboarding_inflow_url", url) }
            if (screen is StellaScreenType.CharacterSelection) {
                // Character selection also receives its gameId, already checked to be positive
                // above.
                putExtra("stella_game_id", screen.gameId)
            }
        }
        return launchIntent(
            context = context,
            intent = intent,
            displayName = screen.displayName,
            failureTarget = screen.activityClass,
            extraFlags = extraFlags,
        )
    }

    private fun launchIntent(
        context: Context,
        intent: Intent,
        displayName: String,
        failureTarget: String,
        extraFlags: Int,
    ): ActivityLaunchResult {
        // When findActivity returns null, the start comes from a plain Context, which needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        val activity = context.findActivity()
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Caller flags are OR-ed in after NEW_TASK, so they add to it rather than replace it; 0
        // leaves the intent unchanged.
        if (extraFlags != 0) intent.addFlags(extraFlags)
        return try {
            // A locked keyguard diverts the launch to a post-unlock PendingIntent and reports
            // Launched even though nothing has started yet.
            if (launchAfterUnlockIfLocked(context, intent)) {
                SdkLog.i(TAG, "Pending launch after unlock: $displayName ($failureTarget)")
                return ActivityLaunchResult.Launched()
            }
            (activity ?: context).startActivity(intent)
            SdkLog.i(TAG, "Launched $displayName ($failureTarget)")
            ActivityLaunchResult.Launched()
        } catch (error: SecurityException) {
            // SecurityException, including those thrown by ensureCallerCanStart, maps to
            // SdkAccessDenied, while ActivityNotFoundException from the locked-path resolve or
            // startActivity, and any other Exception, map to LaunchFailed.
            SdkLog.w(TAG, "SDK access denied launching $displayName", error)
            ActivityLaunchResult.SdkAccessDenied
        } catch (error: ActivityNotFoundException) {
            SdkLog.w(TAG, "Activity not found: $failureTarget")
            ActivityLaunchResult.LaunchFailed(error)
        } catch (error: Exception) {
            SdkLog.w(TAG, "Launch failed for $displayName", error)
            ActivityLaunchResult.LaunchFailed(error)
        }
    }

    private fun launchAfterUnlockIfLocked(
        context: Context,
        intent: Intent,
    ): Boolean {
        // A missing keyguard service or an unlocked keyguard returns false, so launchIntent starts
        // the activity directly.
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
            ?: return false
        if (!keyguardManager.isKeyguardLocked) return false

        // The intent is resolved now rather than after unlock; no match, or a match without
        // activityInfo, throws ActivityNotFoundException, which launchIntent turns into
        // LaunchFailed.
        val resolveInfo = context.packageManager.resolveActivity(
            intent,
            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()),
        ) ?: throw ActivityNotFoundException()
        val activityInfo = resolveInfo.activityInfo ?: throw ActivityNotFoundException()

        // Rejects targets the caller could not start itself before wrapping them in a
        // PendingIntent.
        ensureCallerCanStart(context, activityInfo)

        // A copy is wrapped, so the added NEW_TASK flag and identifier leave the caller's intent
        // untouched; FLAG_IMMUTABLE keeps the wrapped intent from being filled in by whoever sends
        // it.
        val pendingIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE_LAUNCH_AFTER_UNLOCK,
            Intent(intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setIdentifier(PENDING_INTENT_IDENTIFIER),
            PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE,
        )
        // Second argument to semSetPendingIntentAfterUnlock: an intent holding only the three
        // boolean extras, all true.
        val unsafePendingIntent = Intent().apply {
            putExtra(EXTRA_AFTER_KEYGUARD_GONE, true)
            putExtra(EXTRA_DISMISS_IF_INSECURE, true)
            putExtra(EXTRA_RUN_ON_COVER, true)
        }
        return try {
            // Where this method is missing the call throws NoSuchMethodError; the PendingIntent is
            // then cancelled, and false makes launchIntent start the activity directly while still
            // locked.
            keyguardManager.semSetPendingIntentAfterUnlock(pendingIntent, unsafePendingIntent)
            true
        } catch (error: NoSuchMethodError) {
            SdkLog.w(
                TAG,
                "semSetPendingIntentAfterUnlock unavailable",
                error,
            )
            pendingIntent.cancel()
            false
        }
    }

    private fun ensureCallerCanStart(
        context: Context,
        activityInfo: ActivityInfo,
    ) {
        // Activities running under the caller's own uid skip the checks below.
        if (activityInfo.applicationInfo.uid == Process.myUid()) return
        // Other targets must be exported and, if they declare a permission, the caller must hold
        // it; each failure throws SecurityException, which launchIntent maps to SdkAccessDenied.
        if (!activityInfo.exported) {
            throw SecurityException(
                "Activity not exported: ${activityInfo.packageName}/${activityInfo.name}",
            )
        }
        val permission = activityInfo.permission
        if (
            permission != null &&
            context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
        ) {
            throw SecurityException(
                "Activity ${activityInfo.packageName}/${activityInfo.name} requires $permission",
            )
        }
    }

    /**
     * Identifier set on the wrapped intent; it takes part in Intent.filterEquals, keeping these
     * PendingIntents apart from others built for the same component.
     */
    private const val PENDING_INTENT_IDENTIFIER = "com.samsung.android.stella.sdk.LAUNCH_AFTER_UNLOCK"
}
