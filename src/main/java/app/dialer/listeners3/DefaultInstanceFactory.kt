/*
 * Builds and returns a new ProfileModel each time it is invoked.
 */
package app.dialer.listeners3

import app.profile6.ProfileModel

class DefaultInstanceFactory : () -> ProfileModel {
    override fun invoke(): ProfileModel {
        return ProfileModel()
    }
}
