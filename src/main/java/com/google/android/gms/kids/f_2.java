package com.google.android.gms.kids;

/**
 * It declares no members, so implementing it adds nothing to a class.
 */
public interface f_2 {

}
