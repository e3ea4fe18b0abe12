package shadow

import app.calllog8.ShadowValue

/**
 * The two shadows of one elevation level, the ambient shadow first and the key shadow second
 * (ElevationTokens.createShadow). ProjectionLayout passes the same curve for both.
 */
class BlurPreset(val ambient: ShadowValue, val key: ShadowValue)
