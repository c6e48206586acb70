package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Like {@link PixelBuffer}, an off-screen GL context that runs a renderer, but it draws into a
 * given {@link Surface} (e.g. an ImageReader's) instead of a pbuffer read back into a Bitmap: each
 * {@link #drawFrame()} renders one frame and posts it to the surface.
 */
public class PixelBuffer2 {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int width;
    private final int height;
    private final EGL10 egl10;
    private final EGLDisplay eglDisplay;
    private final EGLConfig eglConfig;
    private final EGLContext eglContext;
    private final EGLSurface eglSurface;
    private final GL10 gl10;
    private GLSurfaceView.Renderer renderer;

    public PixelBuffer2(int width, int height, Surface surface) {
        this.width = width;
        this.height = height;

        egl10 = (EGL10) EGLContext.getEGL();
        eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl10.eglInitialize(eglDisplay, new int[2]);

        int[] configAttributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        if (!egl10.eglChooseConfig(eglDisplay, configAttributes, configs, 1, configCount)
                || configCount[0] == 0) {
            throw new IllegalStateException("No EGL config for a window surface");
        }
        eglConfig = configs[0];

        int[] contextAttributes = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttributes);
        eglSurface = egl10.eglCreateWindowSurface(eglDisplay, eglConfig, surface, new int[]{EGL10.EGL_NONE});
        egl10.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
        gl10 = (GL10) eglContext.getGL();
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        renderer.onSurfaceCreated(gl10, eglConfig);
        renderer.onSurfaceChanged(gl10, width, height);
    }

    /**
     * Renders one frame with the renderer and posts it to the surface.
     */
    public void drawFrame() {
        if (renderer == null) {
            throw new IllegalStateException("No renderer set");
        }
        renderer.onDrawFrame(gl10);
        egl10.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /**
     * Releases the GL context and surface; textures still held by the renderer go with the context.
     */
    public void destroy() {
        egl10.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface(eglDisplay, eglSurface);
        egl10.eglDestroyContext(eglDisplay, eglContext);
        egl10.eglTerminate(eglDisplay);
    }
}
