/*
 * Declares no members, so implementing classes can use it only as a type tag.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

public interface CardMarker {}
