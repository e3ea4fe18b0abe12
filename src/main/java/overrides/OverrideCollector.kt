package overrides

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.NonReportingOverrideStrategy
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ErrorReporter

/**
 * The override strategy of kotlin-reflect's DescriptorResolverUtils.resolveOverrides: every fake
 * override OverridingUtil generates gets its unknown visibility resolved (a member whose
 * visibility can't be inferred is reported to errorReporter) and is collected into destination.
 * Conflicts are not reported. In a static context only fake overrides record what they override.
 */
class OverrideCollector(
    private val errorReporter: ErrorReporter,
    private val destination: MutableCollection<in CallableMemberDescriptor>,
    private val isStaticContext: Boolean
) : NonReportingOverrideStrategy() {

    override fun addFakeOverride(fakeOverride: CallableMemberDescriptor) {
        OverridingUtil.resolveUnknownVisibilityForMember(fakeOverride) { descriptor ->
            errorReporter.reportCannotInferVisibility(descriptor)
        }
        destination.add(fakeOverride)
    }

    override fun conflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor) {
        // Conflicts are left to the caller's own checks.
    }

    override fun setOverriddenDescriptors(
        member: CallableMemberDescriptor,
        overridden: Collection<CallableMemberDescriptor>
    ) {
        if (isStaticContext && member.kind != CallableMemberDescriptor.Kind.FAKE_OVERRIDE) {
            return
        }
        super.setOverriddenDescriptors(member, overridden)
    }
}
