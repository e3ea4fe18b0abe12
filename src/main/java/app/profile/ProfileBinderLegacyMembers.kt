package app.profile

// ProfileBinder's deserializer-context constructor and createChildContext (kotlin-reflect metadata internals merged into this class) are called by nothing here; they stand here, out of the build.
internal class ProfileBinderLegacyMembers {
    /**
     * Deserializer-context form. The same fields hold components, resolver, declaration, tables,
     * version and container; the view methods cast them to view types, so an instance works in
     * only one role.
     */
    constructor(
        components: ii.i_2,
        nameResolver: Sh.f_2,
        containingDeclaration: wh.k_2,
        typeTable: p2.c_2,
        versionRequirementTable: Sh.g_2,
        metadataVersion: Sh.a_2,
        container: ki.k_2?,
        parent: ii.B_2?,
        typeParameters: List<*>?) {
        this.context = components
        this.model = nameResolver
        this.rootView = containingDeclaration
        this.firstContainer = typeTable
        this.secondContainer = versionRequirementTable
        this.thirdContainer = metadataVersion
        this.fourthContainer = container
        val debugName = "Deserializer for \"" + containingDeclaration.getName() + "\""
        // A missing container yields the text "[container not found]" instead of null.
        val containerName = container?.a() ?: "[container not found]"
        // This context's parent deserializer is passed in, so type lookups chain from child to
        // parent.
        this.firstIcon = ii.B_2(this, parent, typeParameters, debugName, containerName)
        this.secondIcon = ii.s(this)
    }

    fun createChildContext(
        descriptor: wh.k_2,
        typeParameters: List<*>?,
        nameResolver: Sh.f_2,
        typeTable: p2.c_2,
        versionRequirementTable: Sh.g_2,
        metadataVersion: Sh.a_2): ProfileBinder {
        // Worked cases: version 1.3 or 0.x keeps the parent table, while 1.4 and 2.0 use the table
        // passed in.
        val major = metadataVersion.b
        // Older metadata versions keep the parent's version requirement table
        val requirementTable: Sh.g_2 =
            if ((major != 1 || metadataVersion.c < 4) && major <= 1) this.secondContainer as Sh.g_2 else versionRequirementTable
        // The child's parent deserializer is this context's firstIcon, which links the chain.
        val typeDeserializer = this.firstIcon as ii.B_2
        return ProfileBinder(
            this.context as ii.i_2,
            nameResolver,
            descriptor,
            typeTable,
            requirementTable,
            metadataVersion,
            this.fourthContainer as ki.k_2?,
            typeDeserializer,
            typeParameters)
    }

    companion object {
        /**
         * Reuses this context's resolver, type table, requirement table and version for the child,
         * changing only the descriptor and type parameters.
         */
        @JvmStatic
        fun childContextOf(profileBinder: ProfileBinder, descriptor: zh.n_2, typeParameters: List<*>?): ProfileBinder {
            return profileBinder.createChildContext(
                descriptor,
                typeParameters,
                profileBinder.model as Sh.f_2,
                profileBinder.firstContainer as p2.c_2,
                profileBinder.secondContainer as Sh.g_2,
                profileBinder.thirdContainer as Sh.a_2)
        }
    }
}
