/*
 * Wraps PackageManager queries for app labels, signer fingerprint checks and intent resolution,
 * turning lookup failures into empty or false results with a log entry. The PackageManager is
 * fetched from the context on first use and then reused. Signature matching hashes one signer
 * certificate with SHA-256 and compares its lowercase hex form to the expected string.
 */
package app.datasource2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.text.TextUtils;

import app.regex.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class PackageManagerDataSource {
    public final Context context;
    public PackageManager packageManager;

    public final AppLogger logger;

    public PackageManagerDataSource(Context context, AppLogger logger) {
        this.context = context;
        this.logger = logger;
    }

    public final String getApplicationLabel2(String pkg) {
        try {
            // Unknown packages give an empty string and an error log; an empty label also gives an
            // empty string.
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(pkg, 0);
            CharSequence label = getPackageManager().getApplicationLabel(applicationInfo);
            return TextUtils.isEmpty(label) ? "" : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            ((AppLogDataSource) logger).errorSec(
                    "PackageManagerDataSource",
                    StringUtils.concat("getApplicationLabel NameNotFound : ", pkg)
            );
            return "";
        }
    }
    /**
     * Synchronized so the null check and assignment happen together and concurrent first calls
     * share one manager.
     */
    public final synchronized PackageManager getPackageManager() {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    public final boolean isSignatureMatch(String pkg, String expectedSignature) {
        try {
            Signature[] signatures;
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    pkg, PackageManager.GET_SIGNING_CERTIFICATES);
            SigningInfo signingInfo = packageInfo.signingInfo;
            Signature signature = null;
            // With several signers the current APK signers are used, otherwise the signing
            // certificate history; only the first element of the chosen array is compared.
            if (signingInfo != null) {
                if (signingInfo.hasMultipleSigners()) {
                    signatures = signingInfo.getApkContentsSigners();
                } else {
                    signatures = signingInfo.getSigningCertificateHistory();
                }

                if (signatures != null && signatures.length > 0) {
                    signature = signatures[0];
                }
            }
            // Missing signing info or an empty signer array yields false.
            if (signature != null) {
                // SHA-256 digest of the first signer certificate, as lowercase hex
                byte[] publicKey = MessageDigest.getInstance("SHA-256")
                        .digest(signature.toByteArray());

                final StringBuilder builder = new StringBuilder();
                for (final byte b : publicKey) {
                    // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
                    // characters, e.g. byte 0x0A appends "0a"; the comparison is case-sensitive,
                    // so the expected value must be lowercase.
                    builder.append(String.format("%02x", b));
                }
                return builder.toString().equals(expectedSignature);
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            ((AppLogDataSource) logger).errorSec("PackageManagerDataSource", "Package not found: ".concat(pkg));
            return false;
        } catch (NoSuchAlgorithmException e) {
            ((AppLogDataSource) logger).errorSec("PackageManagerDataSource", "SHA-256 algorithm not found");
            return false;
        }
        catch (Exception e) {
            ((AppLogDataSource) logger).errorSecWithThrowable("PackageManagerDataSource", "Error checking package signature",e);
            return false;
        }
    }

    public final boolean canResolveIntent(Intent intent) {
        // True only if at least one activity matches the intent under MATCH_DEFAULT_ONLY; a null
        // list counts as none.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = list != null ? list.size() : 0;
        return size > 0;
    }

}
