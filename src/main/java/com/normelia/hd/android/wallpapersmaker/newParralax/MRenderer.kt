/*
 * Draws a parallax model as stacked, tilt-driven layers. Settings for depth, zoom, limit and
 * sensitivity are read once at construction; the host's start and stop register and unregister the
 * gravity listener, whose readings feed filter. On the GL thread onSurfaceCreated builds the
 * program and one texture per layer, and each onDrawFrame draws the layers in order, each shifted
 * by offsetOf from filter.last.
 */
package com.normelia.hd.android.wallpapersmaker.newParralax

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import com.normelia.hd.android.wallpapersmaker.constants.ParallaxConstant
import com.normelia.hd.android.wallpapersmaker.model.LayerModel
import com.normelia.hd.android.wallpapersmaker.model.ParallaxModel
import com.normelia.hd.android.wallpapersmaker.newParralax.sensor_filter.LowPassFilter
import com.normelia.hd.android.wallpapersmaker.utils.AppPreference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Draws a parallax model's layers, in list order, as textured full-screen quads. While started it
 * follows the gravity sensor: each depth layer is shifted by the smoothed reading times its depth
 * level, scaled by the model's depthXY (depthZ, where set, on the vertical axis).
 */
class MRenderer(private val context: Context, private val model: ParallaxModel?) :
    GLSurfaceView.Renderer, SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * A null model gives no layers, so each frame shows only the black clear color.
     */
    private val layers: List<LayerModel> = model?.layers ?: emptyList()
    private val filter = LowPassFilter(2)
    private val depth = setting(ParallaxConstant.KEY_DEPTH, ParallaxConstant.DEFAULT_DEPTH,
        ParallaxConstant.DEPTH_MIN, ParallaxConstant.DEPTH_MAX)
    /**
     * The range runs from ZOOM_MAX to ZOOM_MIN: 0 percent gives ZOOM_MAX and 100 gives ZOOM_MIN.
     */
    private val zoom = setting(ParallaxConstant.KEY_ZOOM, ParallaxConstant.DEFAULT_ZOOM,
        ParallaxConstant.ZOOM_MAX, ParallaxConstant.ZOOM_MIN)
    private val limit = AppPreference.getSavedData(context, ParallaxConstant.KEY_LIMIT, ParallaxConstant.DEFAULT_LIMIT)

    /** The layers' quads are drawn this much larger than the screen, so a shift shows no edge. */
    private val scale = (1.0 / zoom).toFloat()
    /**
     * GLSurfaceView calls onSurfaceCreated before any onDrawFrame, so by the first draw this holds
     * one texture name per layer.
     */
    private var textures = IntArray(0)
    private var program = 0
    private var started = false

    /**
     * GL reads client-side vertex arrays from direct buffers in native byte order, at 4 bytes per
     * float.
     */
    private val quad: FloatBuffer = ByteBuffer.allocateDirect(QUAD.size * 4)
        .order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(QUAD).position(0) }

    init {
        filter.factor = setting(ParallaxConstant.KEY_SENSITIVE, ParallaxConstant.DEFAULT_SENSITIVITY,
            ParallaxConstant.SENSITIVITY_MIN, ParallaxConstant.SENSITIVITY_MAX)
    }

    /**
     * A percentage setting (0 to 100, stored as text): 0 gives from, 100 gives to.
     */
    private fun setting(key: String, default: String, from: Double, to: Double): Double {
        // A missing or non-numeric stored value falls back to default, which must itself parse.
        val percent = AppPreference.getValue(context, key, default)?.toDoubleOrNull()
            ?: default.toDouble()
        // Example: from 2, to 10, percent 25 gives 2 + 8 * 0.25 = 4; a stored 150 is clamped to
        // 100 and gives 10.
        return from + (to - from) * percent.coerceIn(0.0, 100.0) / 100.0
    }

    fun start() {
        if (started) return
        // Without a gravity sensor nothing is registered and started stays false, so a later start
        // tries again.
        sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)?.let {
            started = sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun stop() {
        sensorManager.unregisterListener(this)
        started = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        // Only the x and y axes are kept; z is dropped.
        filter.filter(doubleArrayOf(event.values[0].toDouble(), event.values[1].toDouble()))
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * The shift of one layer, in screen halves, for the current smoothed gravity reading. A layer
     * without isDepth stays; X uses depthLevelX where isDepthX is set.
     */
    fun offsetOf(layer: LayerModel): FloatArray {
        if (!layer.isDepth || model == null) return floatArrayOf(0f, 0f)
        // A null depth level counts as 0, which leaves the layer still.
        val level = (layer.depthLevel ?: 0f).toDouble()
        val levelX = if (layer.isDepthX) (layer.depthLevelX ?: 0f).toDouble() else level
        val gravity = filter.last
        // Example: gravity (2, -1), level 0.5, depthXY 0.1, depth 1, depthZ null: x = -2 * 0.5 *
        // 0.1 = -0.1 and y = -1 * 0.5 * 0.1 = -0.05.
        var x = -gravity[0] * levelX * model.depthXY * depth
        var y = gravity[1] * level * (model.depthZ ?: model.depthXY) * depth
        if (limit) {
            // The scaled quad overhangs each screen edge by scale - 1, so clamping to it keeps the
            // edge hidden; with scale 1.2 an x of 0.3 becomes 0.2.
            val edge = (scale - 1).toDouble()
            x = x.coerceIn(-edge, edge)
            y = y.coerceIn(-edge, edge)
        }
        return floatArrayOf(x.toFloat(), y.toFloat())
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        // Alpha blending lets transparent parts of a layer show the layers drawn before it.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER))
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER))
        GLES20.glLinkProgram(program)
        textures = IntArray(layers.size)
        if (textures.isNotEmpty()) GLES20.glGenTextures(textures.size, textures, 0)
        layers.forEachIndexed { i, layer ->
            val bitmap = BackgroundHelper.getBitmapFromAsset(context, layer.path) ?: return@forEachIndexed
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
            // The default minification filter needs mipmaps; with LINEAR a single-level texture is
            // complete and can be sampled.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
            // texImage2D has copied the pixels into GL, so the bitmap can be freed.
            bitmap.recycle()
        }
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        GLES20.glUseProgram(program)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val texCoord = GLES20.glGetAttribLocation(program, "aTexCoord")
        quad.position(0)
        // Vertices are interleaved x, y, u, v: a 16-byte stride, with positions starting at float
        // 0 and texture coordinates at float 2.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(position)
        quad.position(2)
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
        GLES20.glEnableVertexAttribArray(texCoord)
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "uScale"), scale)
        val offset = GLES20.glGetUniformLocation(program, "uOffset")
        layers.forEachIndexed { i, layer ->
            val shift = offsetOf(layer)
            GLES20.glUniform2f(offset, shift[0], shift[1])
            // uTexture is never set, so it keeps 0 and samples unit 0, the default active unit
            // this binding goes to.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        }
    }

    private fun shader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    /**
     * QUAD's v is 1 at the bottom and 0 at the top because texImage2D puts the bitmap's top row at
     * v 0, which keeps images upright.
     */
    companion object {
        /** x, y, u, v for a triangle strip covering the screen. */
        private val QUAD = floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f
        )
        private const val VERTEX_SHADER = """
            attribute vec2 aPosition;
            attribute vec2 aTexCoord;
            uniform vec2 uOffset;
            uniform float uScale;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = vec4(aPosition * uScale + uOffset, 0.0, 1.0);
                vTexCoord = aTexCoord;
            }"""
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uTexture;
            varying vec2 vTexCoord;
            void main() {
                gl_FragColor = texture2D(uTexture, vTexCoord);
            }"""
    }
}
