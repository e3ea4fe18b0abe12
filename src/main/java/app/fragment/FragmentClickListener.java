/*
 * Sends a click to one of two fragment actions, chosen by the kind fixed at construction.
 */
package app.fragment;

import android.view.View;

public final class FragmentClickListener implements View.OnClickListener {

    public final int kind;
    public final ProfileCardPreviewFragment fragment;

    public FragmentClickListener(ProfileCardPreviewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 opens the editor. Any other kind calls O1(false, false).
        switch (kind) {
            case 0:
                fragment.launchEditor();
                break;

            default:
                fragment.O1(false, false);
                break;
        }
    }
}
