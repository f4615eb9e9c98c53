/*
 * Each engine reads the saved parallax model, builds an MRenderer for it and runs it in a
 * GLSurfaceView that draws on the engine's surface; visibility changes pause and resume both the
 * GL thread and the sensor, and onDestroy stops them.
 */
package com.normelia.hd.android.wallpapersmaker.newParralax

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.normelia.hd.android.wallpapersmaker.constants.ParallaxConstant
import com.normelia.hd.android.wallpapersmaker.utils.AppPreference

/**
 * The parallax live wallpaper: draws the model saved under KEY_PARALLAX_MODEL with MRenderer.
 */
class MyWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = ParallaxEngine()

    inner class ParallaxEngine : Engine() {
        var renderer: MRenderer? = null
        private var surfaceView: EngineSurfaceView? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            val model = AppPreference.getModel(this@MyWallpaperService, ParallaxConstant.KEY_PARALLAX_MODEL)
            renderer = MRenderer(this@MyWallpaperService, model)
            surfaceView = EngineSurfaceView(this@MyWallpaperService).apply {
                // Must come before setRenderer, which starts the GL thread; GLSurfaceView rejects
                // it afterwards.
                setEGLContextClientVersion(2)
                setRenderer(renderer!!)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Drawing resumes before sensing starts, and sensing stops before drawing pauses.
            if (visible) {
                surfaceView?.onResume()
                renderer?.start()
            } else {
                renderer?.stop()
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            renderer?.stop()
            surfaceView?.release()
        }

        /** A GLSurfaceView that draws on the engine's surface instead of a window of its own. */
        private inner class EngineSurfaceView(context: Context) : GLSurfaceView(context) {
            /**
             * GLSurfaceView adds its surface callback to getHolder() when constructed, so this
             * points it at the engine's holder.
             */
            override fun getHolder(): SurfaceHolder = surfaceHolder

            /**
             * Exposes the protected onDetachedFromWindow, which ends the GL thread.
             */
            fun release() = super.onDetachedFromWindow()
        }
    }
}
