/*
 * Copies SemFloatingFeature device features into public fields once, in the constructor. Booleans,
 * ints and strings are mostly stored as read. recycleBinEnabled is inverted from a disable flag,
 * spenSupported comes from a version number, and the two package names fall back to fixed defaults
 * when unset. When getInstance() returns null, the constructor logs a SEC warning and returns,
 * leaving every field at its Java default. In that case both package names are null rather than
 * their fallbacks.
 */
package app.datasource2;

import com.samsung.android.feature.SemFloatingFeature;

public final class FloatingFeatureDataSource implements FloatingFeatureSource {
	public final AppLogger logger;
	public String messagePackageName;
	public String incallPackageName;
	public String sepCategory;
	public boolean welneTixEnabled;
	public boolean unpackSupported;
	public boolean recycleBinEnabled;
	public boolean disabledMenuK05;
	public boolean spenSupported;
	public boolean dcMotorHaptic;
	public boolean qrCodeSupported;
	public boolean flipFoldable;
	public boolean foldFoldable;
	public boolean landscapeFoldable;
	public boolean largeCoverScreen;
	public boolean nativeAiDisabled;
	public int awesomeIntelligence;
	public int aiVersion;
	public boolean multiFoldSupported;
	public boolean surfaceTransition3d;
	public boolean stellaSupported;
	public String subdisplayPolicy;

	public FloatingFeatureDataSource(AppLogger appLogger) {
	        String incallPkg;
	        // appLogger must be an AppLogDataSource, or the warning cast below throws
	        // ClassCastException.
	        this.logger = appLogger;
	        SemFloatingFeature feature = SemFloatingFeature.getInstance();
	        if (feature == null) {
		((AppLogDataSource) appLogger).warnSec("FloatingFeatureDataSource", "no semFloatingFeature");
		    return;
		}
		String msgPkg = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME");
		// A null value falls back to "com.android.mms". The incall package below falls back the
		// same way, to "com.android.incallui".
		this.messagePackageName = msgPkg == null ? "com.android.mms" : msgPkg;
		incallPkg = feature.getString("SEC_FLOATING_FEATURE_VOICECALL_CONFIG_INCALLUI_PACKAGE_NAME");
		this.incallPackageName = incallPkg == null ? "com.android.incallui" : incallPkg;
		// Stored as read, so it may be null; the same holds for subdisplayPolicy.
		this.sepCategory = feature.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY");
		feature.getBoolean("SEC_FLOATING_FEATURE_CONTEXTSERVICE_ENABLE_SURVEY_MODE");
		this.welneTixEnabled = feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_WELNETIX");
		feature.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_EMBEDDED_SIM_SLOTSWITCH");
		this.unpackSupported = feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_UNPACK");
		// Inverted: true unless the feature disables the recycle bin.
		this.recycleBinEnabled = !feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_RECYCLE_BIN");
		feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP");
		"ff272d30".equals(feature.getString("SEC_FLOATING_FEATURE_SYSTEMUI_CONFIG_NOTIFICATION_BG_COLOR"));
		this.disabledMenuK05 = feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05");
		// Any version above 0 counts as support, so 0 or a negative value gives false.
		this.spenSupported = feature.getInt("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_SPEN_VERSION") > 0;
		this.dcMotorHaptic = feature.getBoolean("SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK");
		feature.getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_B2BCODE");
		this.qrCodeSupported = feature.getBoolean("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_QRCODE");
		this.flipFoldable = feature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
		this.foldFoldable = feature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
		this.landscapeFoldable = feature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_LANDSCAPE_FOLD");
		this.largeCoverScreen = feature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_LARGE_COVER_SCREEN");
		this.nativeAiDisabled = feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI");
		// This and aiVersion are stored as raw ints, and callers compare the numbers themselves.
		this.awesomeIntelligence = feature.getInt("SEC_FLOATING_FEATURE_COMMON_CONFIG_AWESOME_INTELLIGENCE");
		this.aiVersion = feature.getInt("SEC_FLOATING_FEATURE_COMMON_CONFIG_AI_VERSION");
		this.multiFoldSupported = feature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_MULTI_FOLD");
		this.surfaceTransition3d = feature.getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG");
		this.subdisplayPolicy = feature.getString("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY");
		this.stellaSupported = feature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_STELLA");
	}
}
