package com.bumptech.glide

import app.Logger2
import app.calllog3.CallLogDataSource

/**
 * R8-merged static holder (the project's own factories, not Glide). Only the members the start
 * path needs are written so far.
 */
object e_2 {
    /**
     * The call log provider source on the application's resolver: the fuller of the two copies
     * (app.calllog3.CallLogDataSource), as AppServices.createTagModel builds it.
     */
    @JvmStatic
    fun g(): CallLogDataSource = CallLogDataSource(Logger2.getContext().contentResolver)

    /**
     * Null-safe equality of two values (what Kotlin's Intrinsics.areEqual does): SimContactInfo's
     * equals compares each field with it after mapping null to "".
     */
    @JvmStatic
    fun p(first: Any?, second: Any?): Boolean = first == second

    /**
     * Draws a render node (the settings preview's blurred cover wallpaper) into a software bitmap:
     * the node is rendered once onto an ImageReader surface and the frame's hardware buffer copied
     * out as ARGB_8888. Null for an empty node or when no frame comes back.
     */
    @JvmStatic
    fun d(node: android.graphics.RenderNode): android.graphics.Bitmap? {
        val width = node.width
        val height = node.height
        if (width <= 0 || height <= 0) return null
        val reader = android.media.ImageReader.newInstance(width, height, android.graphics.PixelFormat.RGBA_8888, 1,
            android.hardware.HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or android.hardware.HardwareBuffer.USAGE_GPU_COLOR_OUTPUT)
        val renderer = android.graphics.HardwareRenderer()
        try {
            renderer.setSurface(reader.surface)
            renderer.setContentRoot(node)
            renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw()
            val image = reader.acquireNextImage() ?: return null
            image.use {
                val buffer = it.hardwareBuffer ?: return null
                buffer.use { hb -> return android.graphics.Bitmap.wrapHardwareBuffer(hb, null)?.copy(android.graphics.Bitmap.Config.ARGB_8888, false) }
            }
        } finally {
            renderer.destroy()
            reader.close()
        }
    }
}
