/*
 * Turns RxJava results from the voicemail presenter into notification data, or logs their errors.
 * As a Function, apply maps a list of NewVoiceMail into one VoiceMailData. It sets each
 * voicemail's displayText, joins those texts into one names string, and picks a title, icon,
 * launch PendingIntent and text. It reaches resources through the presenter's
 * MissedCallServiceImpl context and the SIM state through its AppServices source. As a Consumer,
 * accept logs a Throwable, with the wording set by the type given at construction;
 * VoiceMailPresenter builds a type 0 instance as its error handler.
 */
package app.missedcall.presenter;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import app.calldata.NewVoiceMail;
import app.fenmevan.VoiceMailData;
import app.Logger2;
import app.common.PhoneNumberHelper;
import app.missedcall.MissedCallServiceImpl;
import app.sim2.SimModel;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.List;

public final class VoiceMailDataCallback implements Consumer, Function {
    public final int type;
    public final VoiceMailPresenter presenter;

    public VoiceMailDataCallback(VoiceMailPresenter presenter2, int i) {
        this.type = i;
        this.presenter = presenter2;
    }

    /**
     * The argument is cast to Throwable, so this only serves as an error callback: type 0 logs at
     * info and prints the stack trace, and any other type logs the message at error level.
     */
    public final void accept(Object obj) {
        int i = this.type;
        Throwable th = (Throwable) obj;
        this.presenter.getClass();
        switch (i) {
            case 0:
                Logger2.info("CLN-VoiceMailPresenter", "onErrorMarkNewVoicemailAsOld");
                th.printStackTrace();
                break;
            default:
                Logger2.error("CLN-VoiceMailPresenter", "onError : " + th.getMessage());
                break;
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise the same list object is stored in
     * voiceMails, and its NewVoiceMail entries are changed in place as each gets displayText
     * written.
     */
    public final Object apply(Object obj) {
        List<NewVoiceMail> list = (List) obj;
        this.presenter.getClass();
        Logger2.info("CLN-VoiceMailPresenter", "createVoiceMailData");
        Logger2.debug("CLN-VoiceMailPresenter", "createVoiceMailData : " + list);
        VoiceMailData voiceMailData = null;
        if (list != null && !list.isEmpty()) {
            voiceMailData = new VoiceMailData();
            voiceMailData.voiceMails = list;
            list.size();
            // The title resource is chosen by a CscFeatureUtil flag, which is read again on every
            // call.
            if (CscFeatureUtil.getEnableVZWCloud()) {
                // repository is declared as VoiceMailHolder; the cast holds because
                // VoiceMailPresenter's constructor only accepts a MissedCallServiceImpl.
                voiceMailData.title = ((MissedCallServiceImpl) this.presenter.repository).context.getResources().getString(2131952776);
            } else {
                voiceMailData.title = ((MissedCallServiceImpl) this.presenter.repository).context.getResources().getString(2131952775);
            }
            // Precedence for each voicemail's displayText: contact name, then cnapName, then the
            // special name ContactLabels gives for the presentation and number. After that comes
            // the raw number when there is no formatted one or formatting is disabled, else the
            // formatted number; both number cases go through wrapLtr.
            for (NewVoiceMail newVoiceMail : list) {
                if (TextUtils.isEmpty(newVoiceMail.name)) {
                    if (!TextUtils.isEmpty(newVoiceMail.cnapName)) {
                        Logger2.info("CLN-VoiceMailPresenter", "cnapName");
                        newVoiceMail.displayText = newVoiceMail.cnapName;
                    } else {
                        String specialName = contacts.storage.ContactLabels.getSpecialName(newVoiceMail.numberPresentation, newVoiceMail.phoneNumber);
                        if (!TextUtils.isEmpty(specialName)) {
                            Logger2.info("CLN-VoiceMailPresenter", "specialName");
                            newVoiceMail.displayText = specialName;
                        } else if (TextUtils.isEmpty(newVoiceMail.formattedPhoneNumber) || CscFeatureUtil.getDisablePhoneNumberFormatting()) {
                            Logger2.info("CLN-VoiceMailPresenter", "phoneNumber");
                            newVoiceMail.displayText = PhoneNumberHelper.wrapLtr(newVoiceMail.phoneNumber);
                        } else {
                            Logger2.info("CLN-VoiceMailPresenter", "formattedPhoneNumber");
                            newVoiceMail.displayText = PhoneNumberHelper.wrapLtr(newVoiceMail.formattedPhoneNumber);
                        }
                    }
                } else {
                    Logger2.info("CLN-VoiceMailPresenter", "name");
                    // A name whose displayNameSource equals 20 also goes through wrapLtr; a name
                    // from any other source is used as is.
                    if (newVoiceMail.displayNameSource == 20) {
                        newVoiceMail.displayText = PhoneNumberHelper.wrapLtr(newVoiceMail.name);
                    } else {
                        newVoiceMail.displayText = newVoiceMail.name;
                    }
                }
                // The first text is used alone, and each later one is folded in through one format
                // resource: for A, B and C, names ends as format(format(A, B), C).
                if (TextUtils.isEmpty(voiceMailData.names)) {
                    voiceMailData.names = newVoiceMail.displayText;
                } else {
                    voiceMailData.names = ((MissedCallServiceImpl) this.presenter.repository).context.getString(2131952774, new Object[]{voiceMailData.names, newVoiceMail.displayText});
                }
            }
            // With more than one SIM inserted, only the first voicemail's simId matters: 0 picks
            // one drawable and any other value picks the other. With a single SIM the platform
            // stat_notify_voicemail icon is used.
            if (((SimModel) this.presenter.voiceMailSource.getPagerStore()).isMultiSimInserted()) {
                int i = ((NewVoiceMail) voiceMailData.voiceMails.get(0)).simId;
                voiceMailData.iconResId = 2131232316;
                if (i != 0) {
                    voiceMailData.iconResId = 2131232317;
                }
            } else {
                voiceMailData.iconResId = android.R.drawable.stat_notify_voicemail;
            }
            Intent intent = new Intent("com.android.phone.action.VVM_TAB");
            intent.setPackage(Logger2.phonePackageName());
            // Request code 0 and an identical intent on every call mean the system returns one
            // shared PendingIntent, which FLAG_UPDATE_CURRENT refreshes rather than duplicates.
            voiceMailData.pendingIntent = PendingIntent.getActivity(((MissedCallServiceImpl) this.presenter.repository).context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            voiceMailData.text = ((MissedCallServiceImpl) this.presenter.repository).context.getString(2131952773, new Object[]{voiceMailData.names});
        }
        return voiceMailData;
    }
}
