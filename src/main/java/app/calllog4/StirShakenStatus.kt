package app.calllog4

/**
 * The STIR/SHAKEN verification of a call's caller number (NOT_VERIFIED, PASSED, FAILED): the same
 * states the call log keeps as app.calldata.VerifyResult, under the name the app.calllog4 classes
 * use.
 */
typealias StirShakenStatus = app.calldata.VerifyResult
