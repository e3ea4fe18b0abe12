/*
 * Contract for binding one list item view, given its positions, a fragment manager, an IMS status
 * checker and call UI objects.
 */
package ims.videocall;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.contact.update.Callee;
import app.contact.update.CallModelUiManager;

import app.ims.ImsStatusChecker;

public interface ViewBinder {
    void bindView(View itemView, FragmentManager fragment, int position, ImsStatusChecker checker, int selectedPosition, CallModelUiManager callModelUiManager, Callee callee, int secondaryPosition);
}
