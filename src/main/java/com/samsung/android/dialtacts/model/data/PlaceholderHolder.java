/*
 * Empty final class with no fields or methods.
 */
package com.samsung.android.dialtacts.model.data;

public final class PlaceholderHolder {
}
