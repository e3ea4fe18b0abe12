package com.samsung.android.sdk.moneta.memory.entity.context

/**
 * Stand-in for the moneta memory SDK's context Person (vendor SDK, not served): a person the
 * engine linked to a memory, with the contact and person ids (-1 when absent).
 */
data class Person(
    val id: String?,
    val name: String?,
    val relationships: List<String>?,
    val contactId: Long?,
    val personId: Long?
)
