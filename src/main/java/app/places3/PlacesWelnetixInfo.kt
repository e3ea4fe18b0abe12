/*
 * Builds a Gson-serializable outcome of a keyword search for nearby places, made of a result flag,
 * a failure description and a list of contact entries. The constructor does all the work. It first
 * runs a location permission check, an agreement check and a service type check, and disposes both
 * helper objects afterwards. Then, if nothing failed and the keyword and coordinates are present,
 * it runs a blocking search and maps each returned Place to a PlacesContactInfo with a sequential
 * id. Nested value classes hold each entry's name, phone, photo, distance and address, and every
 * class here compares and hashes by all of its fields.
 */
package app.places3

import app.di.Components
import app.peldevan.widget.placesManagerModel
import app.place.model.Place
import app.places.service.PlacesSearchRepository
import app.profile.ContactFilterState
import com.google.gson.annotations.SerializedName

/**
 * Constructing an instance is not cheap: when the checks pass it performs the search synchronously
 * and returns only after the search result arrives.
 */
class PlacesWelnetixInfo(keyword: String?, searchLimit: Int, latitude: String?, longitude: String?, filterState: ContactFilterState) {
    /**
     * Ends as "failure" or "success", or stays null when the checks pass but keyword, latitude or
     * longitude is null; description is set only on a failure path.
     */
    @SerializedName("result")
    private var result: String? = null

    @SerializedName("description")
    private var description: String? = null

    /**
     * Assigned only on success, so it stays null on every failure path.
     */
    @SerializedName("contactInfo")
    private var contactInfo: List<PlacesContactInfo>? = null

    /**
     * Worked limits: 40 stays 40, 50 becomes 20 because it is not a multiple of 20, 0 and -20
     * become 20, and 120 becomes 20; the limit is therefore always 20, 40, 60, 80 or 100, so the
     * search loop below runs one to five times.
     */
    init {
        // Only positive multiples of 20 up to 100 are accepted; anything else falls back to 20.
        val numberOfContactsLimit = if (searchLimit % 20 != 0 || searchLimit <= 0 || searchLimit > 100) 20 else searchLimit
        val bgLocationService = Components.getLocationService()
        val placesManagerModel = placesManagerModel()
        // The checks form an else-if chain, so only the first failing check sets description and
        // any later failure goes unreported.
        if (!bgLocationService.hasLocationPermission()) {

            this.result = "failure"
            this.description = "NetworkConnectionFailed"
        } else if (!placesManagerModel.needsKoreaAgreement()) {

            this.result = "failure"
            this.description = "NoUserAgreement"
        } else if (placesManagerModel.placesServiceType == 1) {

            this.result = "failure"
            this.description = "NotSupportModel"
        }
        // Both helpers are disposed here whatever the checks decided; the search below uses
        // filterState, not these objects.
        bgLocationService.dispose()
        placesManagerModel.dispose()
        // If the checks passed but any of keyword, latitude or longitude is null, this block is
        // skipped and result, description and contactInfo all stay null.
        if ((this.result != "failure") && (keyword != null) && (latitude != null) && (longitude != null)) {
            // Starts empty and is passed unchanged to every search call; nothing in this
            // constructor adds to it.
            val appliancesModel = LinkedHashSet<String>()
            val convertedList: MutableList<PlacesContactInfo> = ArrayList()
            // Starts empty and is replaced by each search; since at least one iteration runs, it
            // holds a search result before the mapping loop.
            var placesList: List<Place> = ArrayList()
            run {
                // Counts only the places that are kept, which gives contiguous contactIds starting
                // at "0".
                var index = 0
                // Example: a limit of 60 gives 3 iterations, each calling searchByKeyword with the
                // same arguments and the full limit of 60, not 20.
                val iterations = (numberOfContactsLimit / 20)

                // The search runs once per block of 20 requested contacts; only the last result is kept.
                for (i in 0 until iterations) {
                    // Parsed again on every iteration; a non-numeric latitude or longitude throws
                    // NumberFormatException out of the constructor.
                    val customFonts = latitude.toDouble()
                    val jsondata = longitude.toDouble()
                    // The cast throws ClassCastException if getPlacesModel returns any other type,
                    // and blockingGet holds the constructing thread until the search delivers its
                    // list.
                    placesList = (filterState.getPlacesModel() as PlacesSearchRepository).searchByKeyword(keyword, appliancesModel, customFonts, jsondata, numberOfContactsLimit).blockingGet()
                }
                val iterator: Iterator<Place> = placesList.iterator()
                while (iterator.hasNext()) {
                    val place = iterator.next()
                    // A network or server sentinel marks failure, but iteration continues; entries
                    // already built are then dropped by the success check below.
                    if ((place.getDisplayName() == "no_response_network") || (place.getDisplayName() == "no_response_server")) {
                        this.result = "failure"
                        this.description = "NetworkConnectionFailed"
                    } else {
                        // Placeholder rows are skipped without advancing index, so for places A,
                        // "no_result", B the ids come out "0" and "1".
                        if (!(place.getDisplayName() == "gal_search_show_more" ||
                                    place.getDisplayName() == "no_result" ||
                                    place.getDisplayName() == "add_a_missing_place")) {
                            val contactId = index.toString()
                            val name: PlacesContactInfo.NameInfo = PlacesContactInfo.NameInfo(place.getDisplayName())
                            val number: PlacesContactInfo.PhoneInfo = PlacesContactInfo.PhoneInfo(place.getPhoneNumber())
                            // The business URL becomes placeUrl; addressInfo and memo have no
                            // constructor parameter and stay null.
                            var website = place.getBusinessUrl()
                            val url: PlacesContactInfo.PhotoInfo = PlacesContactInfo.PhotoInfo(place.getPhotoUri())
                            // The distance is stored as its string form next to its unit; if
                            // getDistance returns 1.5 with unit "km", value is "1.5" and unit is
                            // "km".
                            val distance: PlacesContactInfo.DistanceInfo = PlacesContactInfo.DistanceInfo(place.getDistance().toString(), place.getDistanceUnit())
                            convertedList.add(PlacesContactInfo(contactId, name, number, url, distance, website))
                            index++
                        }
                    }
                }
            }


            // Success requires that no sentinel was seen; a search with no usable places still
            // yields success with an empty contactInfo list.
            if (this.result != "failure") {
                this.result = "success"
                this.contactInfo = convertedList
            }
        }
    }

    /**
     * Equal when result, description and contactInfo all match; list equality is ordered and
     * relies on PlacesContactInfo.equals for each element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacesWelnetixInfo) {
            return false
        } else if (this.result != other.result) {
            return false
        } else if (this.description != other.description) {
            return false
        } else if (this.contactInfo != other.contactInfo) {
            return false
        }
        return true
    }

    /**
     * Computes (h(result)*31 + h(description))*31 + h(contactInfo), with null counting as 0, so
     * instances that are equal also hash alike.
     */
    override fun hashCode(): Int {
        var hash = this.result?.hashCode() ?: 0
        hash = hash * 31 + (this.description?.hashCode() ?: 0)
        return (hash * 31
                + (this.contactInfo?.hashCode() ?: 0))
    }

    /**
     * Prints all three fields, including every contact entry through its own toString.
     */
    override fun toString(): String {
        val result = this.result
        val description = this.description
        val contactInfo = this.contactInfo
        return "PlacesWelnetixInfo(result=$result, description=$description, contactInfo=$contactInfo)"
    }

    /**
     * One search hit in serializable form. Its only constructor takes six values; addressInfo and
     * memo have no parameter and remain null after construction.
     */
    class PlacesContactInfo : Any {
        @SerializedName("contactId")
        private var contactId: String? = null

        @SerializedName("nameInfo")
        private var nameInfo: NameInfo? = null

        @SerializedName("phoneInfos")
        private var phoneInfos: PhoneInfo? = null

        @SerializedName("photoInfo")
        private var photoInfo: PhotoInfo? = null

        @SerializedName("addressInfo")
        private var addressInfo: AddressInfo? = null

        @SerializedName("distance")
        private var distance: DistanceInfo? = null

        @SerializedName("memo")
        private var memo: String? = null

        @SerializedName("placeUrl")
        private var placeUrl: String? = null

        constructor(
            contactId: String?,
            nameInfo: NameInfo?,
            phoneInfos: PhoneInfo?,
            photoInfo: PhotoInfo?,
            distance: DistanceInfo?,
            placeUrl: String?
        ) {
            this.contactId = contactId
            this.nameInfo = nameInfo
            this.phoneInfos = phoneInfos
            this.photoInfo = photoInfo
            this.distance = distance
            this.placeUrl = placeUrl
        }

        /**
         * Compares all eight fields in declaration order and returns false at the first mismatch.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlacesContactInfo) {
                return false
            } else if (contactId != other.contactId) {
                return false
            } else if (this.nameInfo != other.nameInfo) {
                return false
            } else if (this.phoneInfos != other.phoneInfos) {
                return false
            } else if (this.photoInfo != other.photoInfo) {
                return false
            } else if (this.addressInfo != other.addressInfo) {
                return false
            } else if (this.distance != other.distance) {
                return false
            } else if (this.memo != other.memo) {
                return false
            } else if (this.placeUrl != other.placeUrl) {
                return false
            }
            return true
        }

        /**
         * Folds the eight fields in the same order as equals, using the factor 31 and 0 for null,
         * which keeps hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var hash = contactId?.hashCode() ?: 0
            hash = (hash * 31
                    + (this.nameInfo?.hashCode() ?: 0))
            hash = (hash * 31
                    + (this.phoneInfos?.hashCode() ?: 0))
            hash = (hash * 31
                    + (this.photoInfo?.hashCode() ?: 0))
            hash = (hash * 31
                    + (this.addressInfo?.hashCode() ?: 0))
            hash = (hash * 31
                    + (this.distance?.hashCode() ?: 0))
            hash = hash * 31 + (this.memo?.hashCode() ?: 0)
            return (hash * 31
                    + (this.placeUrl?.hashCode() ?: 0))
        }

        override fun toString(): String {
            val contactId = this.contactId
            val nameInfo = this.nameInfo
            val phoneInfos = this.phoneInfos
            val photoInfo = this.photoInfo
            val addressInfo = this.addressInfo
            val distance = this.distance
            val memo = this.memo
            val placeUrl = this.placeUrl
            return "PlacesContactInfo(contactId=$contactId, nameInfo=$nameInfo, phoneInfos=$phoneInfos, photoInfo=$photoInfo, addressInfo=$addressInfo, distance=$distance, memo=$memo, placeUrl=$placeUrl)"
        }

        /**
         * Has only the default constructor, and nothing in this file creates one or assigns
         * address.
         */
        class AddressInfo : Any {
            @SerializedName("address")
            private var address: String? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AddressInfo) return false
                else if (this.address != other.address) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                val hash = this.address?.hashCode() ?: 0
                return hash
            }

            override fun toString(): String {
                val address: String? = this.address
                return "AddressInfo(address=" + address + ")"
            }
        }

        /**
         * Keeps a distance as text plus a unit; equality is exact string equality, so "1.5" and
         * "1.50" differ.
         */
        class DistanceInfo : Any {
            @SerializedName("value")
            private var value: String? = null

            @SerializedName("unit")
            private var unit: String? = null

            constructor(value: String?, unit: String?) {
                this.value = value
                this.unit = unit
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is DistanceInfo) return false
                else if (this.value != other.value) {
                    return false
                } else if (this.unit != other.unit) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                var hash = value?.hashCode() ?: 0
                hash = hash * 31 + (this.unit?.hashCode() ?: 0)
                return hash
            }

            override fun toString(): String {
                val value: String? = this.value
                val unit: String? = this.unit
                return "DistanceInfo(value=" + value + ", unit=" + unit + ")"
            }
        }

        /**
         * Wraps the display name under the JSON key "structuredName".
         */
        class NameInfo : Any {
            @SerializedName("structuredName")
            private var structuredName: String? = null

            constructor(name: String?) {
                this.structuredName = name
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NameInfo) {
                    return false
                } else if (this.structuredName != other.structuredName) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                val hash = this.structuredName?.hashCode() ?: 0
                return hash
            }

            override fun toString(): String {
                val structuredName: String? = this.structuredName
                return "NameInfo(structuredName=" + structuredName + ")"
            }
        }

        /**
         * Holds the place's phone number exactly as given, possibly null; equality and hash use
         * only that string.
         */
        class PhoneInfo : Any {
            @SerializedName("number")
            private var number: String? = null

            constructor(number: String?) {
                this.number = number
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PhoneInfo) {
                    return false
                } else if (this.number != other.number) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                val hash = this.number?.hashCode() ?: 0
                return hash
            }

            override fun toString(): String {
                val number: String? = this.number
                return "PhoneInfo(number=" + number + ")"
            }
        }

        /**
         * Stores the constructor's uri argument under the field and JSON key url.
         */
        class PhotoInfo : Any {
            @SerializedName("url")
            private var url: String? = null

            constructor(uri: String?) {
                this.url = uri
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PhotoInfo) {
                    return false
                } else if (this.url != other.url) {
                    return false
                }
                return true
            }

            override fun hashCode(): Int {
                val hash = this.url?.hashCode() ?: 0
                return hash
            }

            override fun toString(): String {
                val url: String? = this.url
                return "PhotoInfo(url=" + url + ")"
            }
        }
    }
}
