/*
 * A GL surface with an 8-bit RGBA config and no depth or stencil buffer, whose renderer records
 * the GPU info once the surface is created.
 */
package com.velnedor.sdk.utils.phonestate;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class MIDPhoneGLSurfaceView extends GLSurfaceView {

    MIDPhoneGPUInfoUtil mMIDPhoneGPUInfoUtil;

    public MIDPhoneGLSurfaceView(Context context) {
        super(context);
        setEGLConfigChooser(8 , 8 , 8 , 8 , 0 , 0);
        mMIDPhoneGPUInfoUtil = new MIDPhoneGPUInfoUtil();
        setRenderer(mMIDPhoneGPUInfoUtil);
    }

}
