package photo

/**
 * What a profile picture view reports to its screen. ProfilePictureView.setListener accepts one
 * and does not use it, so it has no members.
 */
interface ProfilePictureListener
