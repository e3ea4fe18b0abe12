package app.sim2

import app.api.ApiListener

/**
 * What the models hold the SIM model as (SimModel is the implementation; callers cast to it for
 * the SIM queries). Like every model it is released with dispose().
 */
interface FeatureProvider : ApiListener
