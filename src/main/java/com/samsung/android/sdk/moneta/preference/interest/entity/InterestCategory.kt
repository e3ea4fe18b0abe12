/*
 * Enumerates a fixed set of constants, with UNKNOWN first at ordinal 0 and the sixteen specific
 * categories at ordinals 1 to 16.
 */
package com.samsung.android.sdk.moneta.preference.interest.entity

import androidx.annotation.Keep

/**
 * Categories of interest topics.
 */
@Keep
enum class InterestCategory {

    UNKNOWN,

    SPORTS_AND_EXERCISE,
    FINANCE_AND_BUSINESS,
    TRAVEL_AND_OUTDOORS,
    WELLNESS,
    ENTERTAINMENT,
    FASHION_AND_BEAUTY,
    FOOD_AND_DINING,
    FAMILY_AND_PARENTING,
    PETS,
    SOCIETY_AND_CURRENT_AFFAIRS,
    CAREER_DEVELOPMENT,
    HOME_AND_LIFESTYLE,
    ART_CULTURE_AND_BOOKS,
    HOBBIES_AND_CREATIVITY,
    TECHNOLOGY_AND_SCIENCE,
    AUTOMOTIVE,

    /**
     * Last constant, at ordinal 17; inserting entries earlier changes its ordinal.
     */
    OTHER
}
