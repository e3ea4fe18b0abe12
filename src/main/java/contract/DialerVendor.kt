package contract

/**
 * Which phone app the device has as its default dialer, by package: the Samsung dialer itself,
 * SKT's T phone, or Verizon's One Talk; any other package (or none) is UNKNOWN. The launch path
 * skips its own start handling when T phone is the default dialer.
 */
enum class DialerVendor {
    SAMSUNG_DEFAULT,
    SKT_TPHONE,
    VZW_ONETALK,
    UNKNOWN,
}
