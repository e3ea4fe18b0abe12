/*
 * Verification outcome: not yet verified, passed or failed.
 */
package app.calldata;

public enum VerifyResult {
    NOT_VERIFIED,
    PASSED,
    FAILED;

    VerifyResult() {
    }
}
