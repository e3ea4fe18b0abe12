/*
 * Hosts the runtime configuration preference screen: onCreate swaps a RuntimeConfigFragment into
 * the content area, and onDestroy shows a short toast asking the user to restart the application.
 */
package com.samsung.android.dialtacts.common.runtimeconfig.view;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import app.runtimeconfig.RuntimeConfigFragment;

public class RuntimeConfigActivity extends PreferenceActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // replace, not add, removes any fragment already restored into android.R.id.content before
        // the new one goes in.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new RuntimeConfigFragment()).commit();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Context applicationContext = getApplicationContext();
        Toast.makeText(applicationContext, "After configuration is complete, restart the application.", Toast.LENGTH_SHORT).show();
    }
}
