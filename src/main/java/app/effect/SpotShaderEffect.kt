package app.effect

import android.graphics.RuntimeShader

/**
 * A spot-light shader effect: the positions of its spots, stored as x,y pairs (spot i at indices
 * 2i and 2i + 1), and the runtime shader that draws them. DispatchConsumer's type 1 writes one
 * spot's position into [spotPositions] and, when a shader is set, passes the whole array to its
 * "uSpotPositions" uniform.
 */
class SpotShaderEffect(spotCount: Int) {
    @JvmField val spotPositions: FloatArray = FloatArray(spotCount * 2)

    /** Null until a shader is created; until then only [spotPositions] is updated. */
    @JvmField var shader: RuntimeShader? = null
}
