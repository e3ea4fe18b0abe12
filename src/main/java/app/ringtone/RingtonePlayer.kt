package app.ringtone

/**
 * The type of AppServices.ringtonePlayer. The model set keeps the field for the ringtone player,
 * but nothing in this program reads or fills it, so the type carries no members.
 */
interface RingtonePlayer
