package app.support

// Out of the build (ruling 16): members of SupportUtils that nothing calls and that need classes
// existing nowhere (RqClient, RqClientProvider). Moved here unchanged with their import.

import decorator.Decorator as Decorators

object SupportUtilsUncalledMembers {
    @JvmStatic
    fun createRqClient(): RqClient {
        return Decorators.decorate(RqClientProvider(6)) as RqClient
    }
}
