/*
 * Full detail of one business, with its phones, address, categories and photos held as nested
 * models.
 */
package app.place.model

/**
 * Lists default to empty and postalAddress to a blank PostalAddress, so review, postBack, claim
 * and cpUrlConnectionBundles are the nullable ones.
 */
data class PlaceDetail(
    var businessId: String = "",
    var displayName: String = "",
    var sponsorType: Int = 0,
    var phones: List<Phone> = emptyList(),
    var postalAddress: PostalAddress = PostalAddress(),
    var categories: List<Category> = emptyList(),
    var photos: List<Photo> = emptyList(),
    var webSiteUrl: String = "",
    var review: Review? = null,
    var postBack: PostBack? = null,
    var note: String = "",
    var claim: Claim? = null,
    var cpUrlConnectionBundles: Map<*, *>? = null
)
