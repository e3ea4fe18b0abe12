package com.samsung.android.stella.sdk

import com.google.gson.reflect.TypeToken

/**
 * Fixes the TypeToken type argument to StellaSdkClient.GameLaunchTargets.
 */
internal class StellaSdkClientTypeToken : TypeToken<StellaSdkClient.GameLaunchTargets>()
