/*
 * Builds the URL for the stub update check. It splits the operator code into MCC and MNC and adds
 * app, caller, device, carrier, SDK, ABI, boot-time and network parameters. It picks the sales or
 * QA target from the two marker files in TestPaths. Every parameter goes onto one Uri.Builder, so
 * the string returned at the end carries all of them.
 */
package app.update;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SemSystemProperties;
import android.os.SystemClock;

import java.io.File;

import app.Logger2;

import app.regex.StringUtils;

public final class UpdateUrlBuilder implements TestPaths {
    public Handler handler;
    public static int count = 0;

    public String buildUpdateUrl(String appId, String network, String extuk, String cc) {
        String mcc = "";
        // The operator code is split after its third character only when it is longer than three
        // characters. "310260" gives mcc "310" and mnc "260". Null, "310" or anything shorter
        // leaves both empty.
        if (network != null && network.length() > 3) {
            mcc = network.substring(0, 3);
        }
        String mnc = "";
        if (network != null && network.length() > 3) {
            mnc = network.substring(3);
        }
        // Wall-clock time minus time since boot gives the approximate boot instant in epoch
        // milliseconds. It is logged here and sent later as systemId.
        long offset = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        StringUtils.logValue("Stub systemId = ", "AppUpdateDataSourceInterface", offset);
        String serviceUrl = "https://vas.samsungapps.com/stub/stubUpdateCheck.as";
        Logger2.debug("AppUpdateDataSourceInterface", "Stub cc = ".concat(cc));
        Uri.Builder uriBuilder = Uri.parse(serviceUrl).buildUpon();
        // Uri.Builder.appendQueryParameter returns the same builder, so uriBuilder, commonParam
        // and builder are one object, and every later append lands in the URL returned at the end.
        Uri.Builder commonParam = uriBuilder.appendQueryParameter("appId", appId).appendQueryParameter("callerId", Logger2.getContext().getPackageName()).appendQueryParameter("versionCode", String.valueOf(Logger2.getVersionCode(appId)));
        // When the Welnetix marker file exists, a fixed device id is sent. Otherwise the model is
        // sent with its first "SAMSUNG-" removed, so "SAMSUNG-SM-G950U" becomes "SM-G950U".
        String device = "WELNETIX-UT-DREAM";
        if (new File(welnetixTestPath).exists()) {
            Logger2.info("AppUpdateDataSourceInterface", "Return virtual device id for UT ");
        } else {
            Logger2.info("AppUpdateDataSourceInterface", "Return real device id");
            device = Build.MODEL.replaceFirst("SAMSUNG-", "");
        }
        Uri.Builder builder = commonParam.appendQueryParameter("deviceId", device).appendQueryParameter("mcc", mcc).appendQueryParameter("mnc", mnc).appendQueryParameter("csc", SemSystemProperties.getSalesCode()).appendQueryParameter("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        String pd;
        // pd is "0" only when neither marker file exists; either file on its own switches it to
        // "1".
        if (!new File(andromedaTestPath).exists() && !new File(welnetixTestPath).exists()) {
            Logger2.info("AppUpdateDataSourceInterface", "Targeting to Sales Server");
            pd = "0";
        } else {
            Logger2.info("AppUpdateDataSourceInterface", "Targeting to QA Server");
            pd = "1";
        }
        // abiType is "64" when the device lists any 64-bit ABI, falls back to "32", and is "ex"
        // when both lists are empty.
        builder = builder.appendQueryParameter("pd", pd).appendQueryParameter("extuk", extuk).appendQueryParameter("abiType", Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : Build.SUPPORTED_32_BIT_ABIS.length > 0 ? "32" : "ex").appendQueryParameter("systemId", String.valueOf(offset)).appendQueryParameter("cc", cc);

        // netType stays "unknown" when there is no ConnectivityManager, no active network or no
        // capabilities for that network.
        String netType = "unknown";
        ConnectivityManager cm = (ConnectivityManager) Logger2.getContext().getSystemService(ConnectivityManager.class);
        if (cm != null) {
            Network net = cm.getActiveNetwork();

            if (net != null) {
                NetworkCapabilities netCap = cm.getNetworkCapabilities(net);

                if (netCap != null) {
                    StringBuilder netTypeBuilder = new StringBuilder();

                    // The optional "vpn." and "metered." prefixes come first, so a metered VPN
                    // whose capabilities also report Wi-Fi yields "vpn.metered.wifi".
                    if (netCap.hasTransport(4)) {
                        netTypeBuilder.append("vpn.");
                    }

                    if (cm.isActiveNetworkMetered()) {
                        netTypeBuilder.append("metered.");
                    }

                    // Only one transport name is added, tested in the order Wi-Fi, cellular,
                    // Ethernet. A network reporting both Wi-Fi and cellular is labelled "wifi",
                    // and one reporting none of them "unknown".
                    int transport;
                    if (netCap.hasTransport(1)) {
                        transport = 1;
                    } else if (netCap.hasTransport(0)) {
                        transport = 2;
                    } else if (netCap.hasTransport(3)) {
                        transport = 3;
                    } else {
                        transport = 4;
                    }

                    switch (transport) {
                        case 1: {
                            netTypeBuilder.append("wifi");

                            break;
                        }

                        case 2: {
                            netTypeBuilder.append("cellular");
                            break;
                        }

                        case 3: {
                            netTypeBuilder.append("ethernet");
                            break;
                        }

                        case 4: {
                            netTypeBuilder.append("unknown");
                            break;
                        }

                        default: {
                            throw null;
                        }
                    }

                    netType = netTypeBuilder.toString();
                }
            }
        }

        // The One UI version is read as an int system property; when the property is absent, the
        // given default is sent instead.
        builder.appendQueryParameter("networkType", netType).appendQueryParameter("oneUiVersion", Integer.toString(SemSystemProperties.getInt("ro.build.version.oneui", 90500)));
        return uriBuilder.toString();
    }


}
