/*
 * Entity kinds; BasicEntityExtractor sends each enabled type's name() to the provider.
 */
package app.entity;

public enum EntityType
{
    DATE_TIME,
    DATE_TIME_NUMERAL,
    DATE_TIME_SEARCH,

    PHONE_NUMBER,
    EMAIL_ADDRESS,
    URL,
    MAP_ADDRESS,
    MAP_ADDRESS_POI,
    BANK_ACCOUNT,
    VERIFICATION_CODE,
    UPI_ID,
    UNIT
}
