/*
 * Shows the parallax preview on an OpenGL ES 2.0 surface. init builds an MRenderer from a
 * ParallaxModel and attaches it to the view, and after that start and stop pass through to that
 * renderer. init must run before start, which otherwise throws; stop logs its failures instead.
 */
package com.normelia.hd.android.wallpapersmaker.newParralax

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel

class GLWallpaperPreview : GLSurfaceView {

    private var mContext: Context? = null
    var renderer: MRenderer? = null
    var initCount: Int = 0

    constructor(context: Context) : super(context) {
        this.mContext = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
    }

    fun init(context: Context, model: ParallaxModel) {
        initCount++
        Log.e("TAk", "init: Previewww $initCount")
        try {
            this.setEGLContextClientVersion(2)
            this.renderer = MRenderer(context,model)
            // A GLSurfaceView accepts setRenderer only once, so a second init throws here and is
            // only logged. The client version has to be set before this call.
            this.setRenderer(renderer!!)
        } catch (e: Exception) {
            Log.e("TAk", "init--: $e")
        }
    }

    fun start(){
        renderer!!.start()
        Log.e("TAG", "start: preview" )
    }

    fun stop(){
        try {
            renderer!!.stop()
        }catch (e: Exception){
            Log.e("TAk", "stop Sensor exception $e: ")
        }

    }
}
