package com.samsung.android.stella.sdk.model.push

// Stands in for the vendor Stella SDK's PushExtraData: the common type of the extra data that a
// Stella push message carries (chat onboarding, direct message, guild chat ...), which each kind
// of extra data implements.
interface PushExtraData
