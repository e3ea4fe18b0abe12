package com.samsung.android.stella.sdk.model.server

/**
 * The server's answer to a follow or unfollow request. Callers only check that a response object
 * came back, so no field of it is read.
 */
class StellaFollowResponse
