/*
 * Themed dialog that routes window content, titles, menus and lifecycle events through a lazily
 * created ActionHandler delegate. The constructor resolves the theme, using the dialogTheme
 * attribute when themeResId is 0, and records it on the delegate before calling its onCreate. Each
 * content-setting method first installs the lifecycle, back-dispatcher and other owners on the
 * decor view, then hands the content to the delegate. Lifecycle calls pair the superclass with the
 * delegate: beforeCreate runs before super.onCreate, while onCreate, onStop and onDismiss run
 * after their super calls.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import activity.ComponentDialog;

import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.common.util.AppUtils;

import com.samsung.android.dialer.R;

import diagmonlogging.CloudBackupHelper;

public abstract class ThemedDialog extends ComponentDialog implements ContactPhotoListener {
    public ActionHandler delegate;
    public final CallbackWrapper dispatcher = new CallbackWrapper(this);

    public ThemedDialog(Context context, int themeResId) {
        super(context, (themeResId == 0 ? resolveDialogTheme(context) : themeResId));
        // The cast always succeeds because the delegate field is declared as ActionHandler.
        ActionHandler actionHandler = (ActionHandler) getDelegate();
        // This repeats the lookup in resolveDialogTheme, so the delegate records the same theme
        // the dialog was built with.
        if (themeResId == 0) {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, typedValue, true);
            themeResId = typedValue.resourceId;
        }
        actionHandler.themeResId = themeResId;
        actionHandler.onCreate();
    }

    // Resolves the dialogTheme attribute of the context's theme.
    private static int resolveDialogTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.dialogTheme, typedValue, true);
        return typedValue.resourceId;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Owners are placed on the decor view before the content is attached, so views added below
        // it can find them through their parents.
        installDecorViews();
        ActionHandler actionHandler = (ActionHandler) getDelegate();
        // The content container is looked up in the sub-decor, which ensureSubDecor builds first
        // if needed.
        actionHandler.ensureSubDecor();
        ((ViewGroup) actionHandler.subDecor.findViewById(16908290)).addView(view, layoutParams);
        actionHandler.windowCallback.bypassContentChanged(actionHandler.window.getCallback());
    }

    public final ActionBarHelper getDelegate() {
        // The delegate is created on first use, and every method goes through here because the
        // field is null until then.
        if (this.delegate == null) {
            // Reading the static field makes sure ActionBarHelper is initialized first.
            java.util.concurrent.Executor executor = ActionBarHelper.DEFAULT_FACTORY;
            this.delegate = new ActionHandler(getContext(), getWindow(), this, this);
        }
        return this.delegate;
    }

    public final void installDecorViews() {
        ViewTreeLifecycleOwner.set(getWindow().getDecorView(), this);
        CloudBackupHelper.setViewTreeOwner(getWindow().getDecorView(), this);
        AppUtils.setOnBackPressedDispatcherOwner(getWindow().getDecorView(), this);
    }

    @Override
    public final void dismiss() {
        // The window is dismissed before the delegate is told.
        super.dismiss();
        getDelegate().onDismiss();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        getWindow().getDecorView();
        // The field initializer runs only after the superclass constructor returns, so during that
        // constructor dispatcher is null and key events return false unhandled.
        if (this.dispatcher == null) {
            return false;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final View findViewById(int id) {
        ActionHandler actionHandler = (ActionHandler) getDelegate();
        // The sub-decor is built before the lookup, so views it adds are found through the window.
        actionHandler.ensureSubDecor();
        return actionHandler.window.findViewById(id);
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // beforeCreate must precede the superclass onCreate, and the delegate's onCreate follows
        // it.
        getDelegate().beforeCreate();
        super.onCreate(bundle);
        getDelegate().onCreate();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public final void setContentView(int layoutResId) {
        installDecorViews();
        getDelegate().setContentView(layoutResId);
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        super.setTitle(charSequence);
        getDelegate().setTitle(charSequence);
    }

    @Override
    public final void setContentView(View view) {
        installDecorViews();
        getDelegate().setContentView(view);
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The delegate receives the resolved string, not the resource id.
        getDelegate().setTitle(getContext().getString(titleId));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        installDecorViews();
        getDelegate().setContentView(view, layoutParams);
    }
}
