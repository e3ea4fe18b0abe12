/*
 * An RxJava consumer that feeds dialpad carrier-matching emissions into a DialpadCarrierMatchImpl
 * presenter. caseId decides how each argument is read: as a Boolean state change, as
 * CarrierMatchData, or as a Throwable passed to the presenter's onError. The data path stores the
 * CarrierMatchData on the presenter first. It then hides the carrier view if the notification
 * manager reports the feature off, if the activity is in multi-window mode, or if the SIM slot is
 * negative. Otherwise it may show an animated banner with the operator name and SIM icon, and save
 * that name into the dialpad presenter's state. The presenter's carrierSim and simName fields are
 * the state shared across calls.
 */
package app.dialpad3;
import android.view.View;
import io.reactivex.rxjava3.functions.Consumer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import app.Logger2;
import app.dialpad.dsds.ShortcutIntentBuilder;
import app.dialer.presenter.DialpadPresenter;
import app.dialpad5.DialpadFragment;
import app.phone.AppServices;
import dialpad3.DialpadPresenterInjectData;
import app.text.DebugLog;

import com.samsung.android.dialtacts.model.data.CarrierMatchData;

public final class CarrierMatchConsumer implements Consumer {
    // 0: carrier matching state, 1: carrier SIM data, otherwise: errors.
    public final int caseId;
    public final DialpadCarrierMatchImpl presenter;

    public CarrierMatchConsumer(DialpadCarrierMatchImpl presenter, int caseId) {
        this.caseId = caseId;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object arg) {
        switch (this.caseId) {
            case 0: {
                // The argument must be a non-null Boolean. A null would throw when unboxed, and
                // any other type throws ClassCastException.
                boolean enable = ((Boolean) arg).booleanValue();
                DialpadCarrierMatchImpl dialpadCarrierMatchImpl = this.presenter;
                dialpadCarrierMatchImpl.getClass();
                StringBuilder stringBuilder = new StringBuilder("onCarrierMatchingStateChanged : ");
                stringBuilder.append(enable);
                Logger2.info("DialpadCarrierMatchImpl", stringBuilder.toString());
                // Only a change to true can initialise the view, and only while the feature is
                // enabled. A change to false does nothing here; hiding happens only on the data
                // path.
                if (enable) {
                    DialpadPresenterInjectData dialpadBinding = dialpadCarrierMatchImpl.dependencies;
                    if (((AppServices) dialpadBinding.getAppServices()).getNotificationManager().isCarrierMatchingEnabled()) {
                        ((DialpadFragment) dialpadBinding.getFragment()).initCarrierMatchingView();
                    }
                }
                return;
            }
            case 1: {
                CarrierMatchData carrierMatchData = (CarrierMatchData) arg;
                DialpadCarrierMatchImpl dialpadCarrierMatchImpl = this.presenter;
                // The data is stored before any check, so it is kept even when the view ends up
                // hidden.
                dialpadCarrierMatchImpl.carrierSim = carrierMatchData;
                DialpadPresenterInjectData dialpadBinding = dialpadCarrierMatchImpl.dependencies;
                boolean supported = ((AppServices) dialpadBinding.getAppServices()).getNotificationManager().isCarrierMatchingEnabled();
                DialpadFragment fragment = (DialpadFragment) dialpadBinding.getFragment();
                if (!supported) {
                    Logger2.warn("DialpadCarrierMatchImpl", "carrierUpdateSim not support");
                    fragment.hideCarrierMatchingView();
                } else {
                    Context context = (Context) dialpadBinding.getContext();
                    // Multi-window is checked only when the context is an Activity. Any other
                    // context skips this check and goes on to the slot test.
                    if (context instanceof Activity && ((Activity) context).isInMultiWindowMode()) {
                        Logger2.warn("DialpadCarrierMatchImpl", "isInMultiWindowMode");
                        fragment.hideCarrierMatchingView();
                    } else {
                        DebugLog.appendIntAndLog(new StringBuilder("SimSlot :"),
                                dialpadCarrierMatchImpl.carrierSim.carrierSimSlot, "DialpadCarrierMatchImpl");
                        // A negative slot clears simName and hides the view. A slot of 0 or more
                        // goes on to the name comparison.
                        if (dialpadCarrierMatchImpl.carrierSim.carrierSimSlot >= 0) {
                            DebugLog.appendStringAndLog(new StringBuilder("SimName :")
                                    .append(dialpadCarrierMatchImpl.carrierSim.carrierSimName)
                                    .append(", currentName : "), dialpadCarrierMatchImpl.simName,
                                    "DialpadCarrierMatchImpl");
                            // The banner is considered only when the new name is non-empty and
                            // differs from simName. carrierSimName must not be null, because
                            // equals is called on it.
                            if (!dialpadCarrierMatchImpl.carrierSim.carrierSimName.equals(dialpadCarrierMatchImpl.simName)
                                    && !dialpadCarrierMatchImpl.carrierSim.carrierSimName.equals("")) {
                                CarrierMatchData sim = dialpadCarrierMatchImpl.carrierSim;
                                ShortcutIntentBuilder viewManager = fragment.getInputFieldViewManager().shortcutIntentBuilder;
                                // The container, its animation and the view manager itself must
                                // all exist. If any is missing, the banner is skipped but the name
                                // below is still cleared.
                                if (viewManager != null && (ViewGroup) viewManager.getContent() != null
                                        && (Animation) viewManager.getAuxiliary() != null) {
                                    DebugLog.appendAndLog(new StringBuilder("ShowCarrierMatching carrierSimSlot: ")
                                            .append(sim.carrierSimSlot).append(", operatorName: ").append(sim.carrierSimName)
                                            .append(", getCarrierSimIcon:"), sim.carrierSimIcon,
                                            "DialpadCarrierMatchingViewManager");
                                    ((ViewGroup) viewManager.getContent()).startAnimation((Animation) viewManager.getAuxiliary());
                                    ((ViewGroup) viewManager.getContent()).setVisibility(View.VISIBLE);
                                    TextView messageView = (TextView) viewManager.getLabel();
                                    // The second format argument is the literal "%2$s", so
                                    // formatting keeps that token in the text. For example, a
                                    // template "Using %1$s %2$s" with name "Op" becomes "Using Op
                                    // %2$s", and the token is then covered by the icon.
                                    Object[] formatArgs = {sim.carrierSimName, "%2$s"};
                                    int iconRes = sim.carrierSimIcon;
                                    Context viewContext = (Context) viewManager.getContext();
                                    Drawable drawable = viewContext.getResources().getDrawable(iconRes, null);
                                    String text = String.format(viewContext.getString(2131951866), formatArgs);
                                    SpannableString spannable = new SpannableString(text);
                                    // ImageSpan draws the drawable within its bounds, so both
                                    // dimension resources set the icon's width and height before
                                    // the span is built.
                                    drawable.setBounds(0, 0, viewContext.getResources().getDimensionPixelSize(2131165498),
                                            viewContext.getResources().getDimensionPixelSize(2131165497));
                                    // Alignment 0 is ImageSpan.ALIGN_BOTTOM, which lines the icon
                                    // up with the bottom of the text line.
                                    ImageSpan span = new ImageSpan(drawable, 0);
                                    // Replace the "%2$s" placeholder with the SIM icon.
                                    if (text.contains("%2$s")) {
                                        // The span covers exactly the four characters of the
                                        // token. For example, a token starting at index 9 spans 9
                                        // to 13.
                                        spannable.setSpan(span, text.indexOf("%2$s"), text.indexOf("%2$s") + 4, 0);
                                    }
                                    // The content description that follows uses the same template,
                                    // but with the 1-based slot number where the icon goes, so
                                    // slot 0 is read as "1".
                                    messageView.setText(spannable);
                                    ((TextView) viewManager.getLabel())
                                            .setContentDescription(String.format(viewContext.getString(2131951866),
                                                    sim.carrierSimName, "" + (sim.carrierSimSlot + 1)));
                                    ((TextView) viewManager.getLabel()).setSelected(true);
                                    String operatorName = sim.carrierSimName;
                                    ((DialpadPresenter) viewManager.getPresenter())
                                            .getState().setOperatorName(operatorName);
                                }
                                // Clearing the name on the stored data makes the non-empty test
                                // fail if this same CarrierMatchData is checked again. It happens
                                // whether or not the banner was shown.
                                dialpadCarrierMatchImpl.carrierSim.carrierSimName = "";
                            }
                        } else {
                            // Resetting simName means the next non-empty name will differ from it
                            // and can show the banner again.
                            dialpadCarrierMatchImpl.simName = "";
                            fragment.hideCarrierMatchingView();
                        }
                    }
                }
                return;
            }
            default:
                // Any caseId other than 0 or 1 treats the argument as a Throwable; other types
                // throw ClassCastException.
                this.presenter.onError((Throwable) arg);
                return;
        }
    }
}
