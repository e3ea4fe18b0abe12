package com.samsung.android.stella.sdk

import com.google.gson.reflect.TypeToken as a_2

/**
 * Fixes the a_2 type argument to StellaSdkClient.GameLaunchTargets.
 */
internal class StellaSdkClientTypeToken : a_2<StellaSdkClient.GameLaunchTargets>()
