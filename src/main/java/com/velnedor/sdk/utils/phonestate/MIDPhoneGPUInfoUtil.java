/*
 * GL renderer that, when the surface is created, reads the GPU renderer, vendor, version and
 * extension strings, logs them, and stores them in the MIDPhoneState singleton. It draws nothing.
 */
package com.velnedor.sdk.utils.phonestate;

import android.opengl.GLSurfaceView;

import com.velnedor.sdk.utils.Log.Logs;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MIDPhoneGPUInfoUtil implements GLSurfaceView.Renderer {


    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

        //Get GPU info
        String gl_renderer = gl10.glGetString(GL10.GL_RENDERER);
        String gl_vendor = gl10.glGetString(GL10.GL_VENDOR);
        String gl_version = gl10.glGetString(GL10.GL_VERSION);
        String gl_extensions = gl10.glGetString(GL10.GL_EXTENSIONS);

        Logs.i("MIDBaseSDKLog"," onSurfaceCreated " + " gl_renderer = "+gl_renderer+
                " gl_vendor = "+gl_vendor+" gl_version = "+gl_version+" gl_extensions = "+gl_extensions);
        // This runs on the GL thread, so the singleton is updated from there rather than from the
        // UI thread.
        MIDPhoneState.getInstance().setGpuInfo(gl_renderer,gl_vendor,gl_version,gl_extensions);
    }

    /**
     * No work is done on resize or per frame; only the surface-creation callback matters here.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int i, int i1) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

    }
}
