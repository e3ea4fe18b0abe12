/*
 * An abstract Service subclass that adds no members of its own.
 */
package com.google.android.gms.kids;

import android.app.Service;

public abstract class h_2 extends Service {

}
