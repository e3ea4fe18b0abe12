package app.support

// Out of the build: members of SupportUtils that nothing calls and that need classes
// existing nowhere (RqClient, RqClientProvider). Moved here unchanged with their import.

import decorator.Decorator as Decorators

object SupportUtilsUncalledMembers {
    @JvmStatic
    fun createRqClient(): RqClient {
        return Decorators.decorate(RqClientProvider(6)) as RqClient
    }
}
