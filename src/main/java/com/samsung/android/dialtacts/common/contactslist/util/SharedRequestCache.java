/*
 * Holds one process-wide ConcurrentHashMap of requests, shared through a static field.
 */
package com.samsung.android.dialtacts.common.contactslist.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SharedRequestCache {
    public static final ConcurrentHashMap requestMap = new ConcurrentHashMap();
}
