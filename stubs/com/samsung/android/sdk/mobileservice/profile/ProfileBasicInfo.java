package com.samsung.android.sdk.mobileservice.profile;

/**
 * Stands in for the Samsung mobile-service SDK's profile basic-info payload (ProfileData.basicInfo).
 * Plain holder with the fields ProfileData writes, in its wire order: the e-mail verified flag, the
 * e-mail validation status, then the validation/KYC/account timestamps, the phone number and the ISD
 * e-mail validation values as strings.
 */
public final class ProfileBasicInfo {
    public boolean emailVerified;
    public int emailValidationStatus;
    public String emailValidationTimestamp;
    public String kyc;
    public String kycVerificationTimestamp;
    public String phoneNumber;
    public String isdEmailVerificationValidationStatus;
    public String isdEmailHashedSHA256;
    public String isdValidationTimestamp;
    public String accountCreationTimestamp;
}
