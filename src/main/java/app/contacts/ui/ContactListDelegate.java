/*
 * Holds one object reference, target, set at construction and final afterwards; the class defines
 * no other behaviour.
 */
package app.contacts.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.CopyOnWriteArrayList;

public class ContactListDelegate {
    public final Object target;

    public ContactListDelegate(Object recyclerView) {
        this.target = recyclerView;
    }
}
