/*
 * Tests the provider's "isSupported" call, which other apps reach through ContentResolver.call
 * with a "package" extra. One test registers and enables a call-provider phone account for one
 * package in Robolectric's TelecomManager. It then expects result true for that package and false
 * for a package without an account. The other test expects a null Bundle for an unknown method
 * name or a missing package.
 */
package com.samsung.android.dialtacts.model.internal.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other apps ask the dialer whether their calling account is one it offers ("isSupported"). */
@RunWith(RobolectricTestRunner.class)
public class ZenreRoSettingProviderTest {
    private static final String AUTHORITY = "com.samsung.android.dialer.zenrerosetting";
    private static final Uri URI = Uri.parse("content://" + AUTHORITY);
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // The test app is granted READ_PHONE_STATE before the provider is set up, so the calls
        // below run with that permission held.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(ZenreRoSettingProvider.class, AUTHORITY);
        resolver = app.getContentResolver();
    }

    /**
     * Puts the package name under "package", the key the provider's call reads.
     */
    private static Bundle forPackage(String packageName) {
        Bundle extras = new Bundle();
        extras.putString("package", packageName);
        return extras;
    }

    @Test
    public void packageWithAPhoneAccountIsSupportedAndOthersAreNot() {
        TelecomManager telecom = (TelecomManager) app.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccountHandle handle = new PhoneAccountHandle(
                new ComponentName("com.example.voip", "com.example.voip.CallService"), "line1");
        // The account is built with CAPABILITY_CALL_PROVIDER and then enabled, which is the state
        // in which the package counts as supported.
        telecom.registerPhoneAccount(PhoneAccount.builder(handle, "VoIP")
                .setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).build());
        telecom.enablePhoneAccount(handle, true);

        Bundle result = resolver.call(URI, "isSupported", null, forPackage("com.example.voip"));
        assertTrue(result.getBoolean("result"));
        // A package with no account still gets a Bundle, with result false, not null.
        assertFalse(resolver.call(URI, "isSupported", null, forPackage("com.example.other")).getBoolean("result"));
    }

    @Test
    public void unknownMethodOrMissingPackageAnswersNothing() {
        // An unknown method gives null even for the supported package, and so does "isSupported"
        // without the package extra.
        assertNull(resolver.call(URI, "isEnabled", null, forPackage("com.example.voip")));
        assertNull(resolver.call(URI, "isSupported", null, new Bundle()));
    }
}
