package app.group.data

/**
 * Which group members a group query keeps: all, those with a phone number, those with an e-mail
 * address, or those with both. The data sources turn the ordinal into the has_phone_number and
 * has_email query parameters.
 */
enum class GroupFilter {
    NONE,
    HAS_PHONE_NUMBER,
    HAS_EMAIL,
    HAS_PHONE_NUMBER_AND_EMAIL
}
