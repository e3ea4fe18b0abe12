/*
 * Builds a launch Intent for an installed voicemail app, choosing the package by operator style
 * variation, sales code and which candidate packages are enabled. Each branch sets a package plus
 * either an explicit class name or an action. The intent then carries that action with a
 * voicemail: data URI, or an explicit component, and gets FLAG_ACTIVITY_NEW_TASK. The instance
 * holds two settings objects, but the static builder uses neither.
 */
package app.voicemail;

import app.common.PackageManagerUtil;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.dialtacts.util.CscFeatureUtil;

import java.util.Locale;

import dialer.FenmeVanConfig;

import sysprops.SystemPropertyReader;

import app.vvm.VvmDataSource;

import core.lifecycle.Disposable;

// 보이스메일 Intent 생성하는 클래스.
public final class VoicemailIntentFactory implements Disposable
{
    public final VvmDataSource voicemailSettings;
    public final FenmeVanConfig phoneSettings;

    public VoicemailIntentFactory(VvmDataSource voicemailSettings, FenmeVanConfig phoneSettings) {
        this.voicemailSettings = voicemailSettings;
        this.phoneSettings = phoneSettings;
    }

    @Override
    public void dispose() { // 필드에 리소스 없음
    }

    // 설치된 보이스메일 앱을 실행하는 Intent 를 만든다. 사용할 앱이 없으면 null
    public static Intent createVoicemailIntent()
    {
        // Each branch fills packageName and one of name or action; if no branch fires, all three
        // stay null.
        String packageName = null, name = null, action = null;

        // 해당 사업자에서 vnotes 앱이 없으면 아래의 다른 앱들을 확인
        if (("SPR".equals(CscFeatureUtil.getOpStyleVariation())
            || "BST".equals(CscFeatureUtil.getOpStyleVariation())
            || "XAS".equals(CscFeatureUtil.getOpStyleVariation())
            || "VMU".equals(CscFeatureUtil.getOpStyleVariation())
            || "DSH".equals(SystemPropertyReader.getSalesCode().toUpperCase(Locale.US)))
            && PackageManagerUtil.isAppEnabled(0, "com.coremobility.app.vnotes")) {
            packageName = "com.coremobility.app.vnotes";
            name = "com.coremobility.app.vnotes.CM_VnoteInbox";
        }
        else if ("TMB".equals(CscFeatureUtil.getOpStyleVariation()) || "TMK".equals(CscFeatureUtil.getOpStyleVariation())) {
            if (PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm")) {
                packageName = "com.samsung.vvm";
                action = "com.samsung.vvmapp.action.LAUNCH_VVM";
            }
            else if (PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm")) {
                packageName = "com.samsung.vvm";
                action = "com.samsung.vvmapp.action.LAUNCH_VVM";
            }
            else if (PackageManagerUtil.isAppEnabled(0, "com.samsung.attvvm")) {
                packageName = "com.samsung.attvvm";
                name = "com.samsung.attvvm.ui.VVMActivity";
            }
        }
        else if (PackageManagerUtil.isAppEnabled(0, "com.samsung.vvm")) {
            packageName = "com.samsung.vvm";
            action = "com.samsung.vvmapp.action.LAUNCH_VVM";
        }
        else if (PackageManagerUtil.isAppEnabled(0, "com.samsung.attvvm")) {
            packageName = "com.samsung.attvvm";
            name = "com.samsung.attvvm.ui.VVMActivity";
        }

        // && binds tighter than ||, so this returns null when no package was chosen, or when
        // neither a class name nor an action was.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(name) && TextUtils.isEmpty(action)) {
            return null;
        }

        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            // Uri.fromParts with an empty scheme-specific part gives the bare voicemail: URI.
            intent.setData(Uri.fromParts("voicemail", "", null));
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(name)) {
            // No branch sets both name and action, so an intent carries either the action or the
            // explicit class.
            intent.setClassName(packageName, name);
        }
        // setFlags replaces any earlier flags; NEW_TASK lets the intent start from a non-activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
