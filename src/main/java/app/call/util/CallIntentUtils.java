/*
 * Static helpers for outgoing-call intents. putRttExtra edits the telecom outgoing-call extras
 * bundle in place to request an RTT call. launchVvm starts the VVM activity only after a
 * PackageManagerDataSource confirms a signature match.
 */
package app.call.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.datasource2.PackageManagerDataSource;

import app.Logger2;

import java.util.List;

import provider.uris.TrustedSignatureHashes;

public final class CallIntentUtils {
    public static void putRttExtra(Intent intent, boolean useRtt, boolean forceUseRtt) {
        // Reuses any extras already on the intent, so earlier outgoing-call options survive.
        Bundle extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS");
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("android.telecom.extra.START_CALL_WITH_RTT", useRtt);
        if (forceUseRtt) {
            // The force flag takes the same value as useRtt. It is only added when forceUseRtt is
            // true.
            extras.putBoolean("com.samsung.telecom.extra.FORCE_START_CALL_WITH_RTT", useRtt);
        }
        // Puts the bundle back on the intent, so a newly created bundle reaches the intent.
        intent.putExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS", extras);
    }

    public static boolean launchVvm(Context context, String voicemail) {
        // With an empty hash list the loop never runs, and the method warns and returns false.
        List<String> hashes = TrustedSignatureHashes.trustedHashes;
        PackageManagerDataSource dataSource = new PackageManagerDataSource(Logger2.getContext(), app.LogHolder.logger);
        // Launch only when the VVM package carries one of the trusted signatures.
        for (String hash : hashes) {
            if (dataSource.isSignatureMatch("com.samsung.vvm", hash)) {
                Intent intent = new Intent("com.samsung.vvmapp.action.LAUNCH_VVM", Uri.fromParts("voicemail", "", null));
                intent.putExtra("number", voicemail);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setPackage("com.samsung.vvm");
                try {
                    // The first matching hash decides the outcome. A missing activity returns
                    // false without trying the remaining hashes.
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Logger2.error("CallDataSource", "No activity found : " + e.toString());
                    return false;
                }
            }
        }
        Logger2.warn("CallDataSource", "vvm signature not matched");
        return false;
    }
}
