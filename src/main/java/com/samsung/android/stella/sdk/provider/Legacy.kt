package com.samsung.android.stella.sdk.provider

/**
 * Marks a provider entry point kept for older Stella agents that serve the separate authstatus
 * authority; newer agents answer through the data authority.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FUNCTION)
annotation class Legacy
