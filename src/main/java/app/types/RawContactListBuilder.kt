package app.types

import app.filter.RawContact2
import com.google.common.collect.ImmutableList

/**
 * Collects the raw contacts of one contact detail into the immutable list ContactDetail keeps as its
 * aggregate (ContactDetail.setAggregate). [expectedSize] is the number of raw contacts expected.
 */
class RawContactListBuilder(expectedSize: Int) {
    private val builder: ImmutableList.Builder<RawContact2> = ImmutableList.builderWithExpectedSize(expectedSize)

    fun add(rawContact: RawContact2): RawContactListBuilder {
        builder.add(rawContact)
        return this
    }

    fun build(): ImmutableList<RawContact2> = builder.build()
}
