/*
 * Runtime exception that carries the unrecognised environment id.
 */
package com.samsung.android.stella.sdk

class UnknownServerEnvironmentException(val environmentId: Int) :
    RuntimeException("Unknown server environment: $environmentId")
