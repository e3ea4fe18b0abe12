/*
 * Empty marker interface, implemented by UserProfileUtils.
 */
package app.device;

public interface UserInfoSource {
}
