package app.continuity

/**
 * The primary device's message settings that a continuity (CMC) secondary device keeps: the CMC
 * message setting receiver builds it from the settings, CSC and extra bundles the primary device
 * sends, CmcMessageRcsModel stores it as JSON under the "instance" preference key, and the
 * recipient checks and the RCS mode read it back. The fields are the ones the receiver fills (so
 * the stored JSON keeps their names); the readers' names below read and write the same fields.
 */
class MessageSetting {
    /** CscFeature_Message_MaxRecipientLengthAs (default 100). */
    var maxRecipientLength: Int = 100

    /** CscFeature_Message_EnableAlias. */
    var enableAlias: Boolean = false

    /** CscFeature_Message_ConfigDetailErrorPopupWhenSending (the carrier string the checks use). */
    var errorPopupConfig: String = ""

    /** CscFeature_Message_MinRecipientLengthAs (default 3). */
    var minRecipientLength: Int = 3

    /** CscFeature_Message_DisablePlusInputInAddressField. */
    var disablePlusInput: Boolean = false

    /** The inverse of CscFeature_Message_DisableMMS. */
    var isMmsEnabled: Boolean = true

    /** PD_RCS_OWN_CAPA: the primary device has RCS capability of its own. */
    var ownCapability: Boolean = false

    /** pd_enable_tmo_wave_2: the primary device runs RCS wave 2, which needs the FT HTTP feature. */
    var tmoWave2: Boolean = false

    var mmsMaxRecipient: Int = 20
    var smsMaxRecipient: Int = 20
    var rcsMaxAdhocGroupSize: Int = 20

    // The names the recipient checks (RcsMessageManager) read.
    val maxPhoneNumberLength: Int get() = maxRecipientLength
    val isAliasEnabled: Boolean get() = enableAlias
    val enableRtsReject: String get() = errorPopupConfig
    val minPhoneNumberLength: Int get() = minRecipientLength
    val isDisableAddressPlusEdit: Boolean get() = disablePlusInput

    // The names the RCS mode reads (the own capability and whether FT HTTP is needed).
    val rcsOwnCapa: Boolean get() = ownCapability
    val rcsNeedCapability: Boolean get() = tmoWave2
    val needCapability: Boolean get() = tmoWave2

    override fun toString(): String =
        "MessageSetting(maxRecipientLength=$maxRecipientLength, enableAlias=$enableAlias, " +
            "errorPopupConfig=$errorPopupConfig, minRecipientLength=$minRecipientLength, " +
            "disablePlusInput=$disablePlusInput, isMmsEnabled=$isMmsEnabled, " +
            "ownCapability=$ownCapability, tmoWave2=$tmoWave2, mmsMaxRecipient=$mmsMaxRecipient, " +
            "smsMaxRecipient=$smsMaxRecipient, rcsMaxAdhocGroupSize=$rcsMaxAdhocGroupSize)"
}
