/*
 * Plain bean for the four GL strings that describe the device GPU: renderer, vendor, version and
 * extensions. Each field stays null until its setter is called.
 */
package com.velnedor.sdk.utils.phonestate;

public class MIDPhoneGPUInfo {

    private String gl_renderer;
    private String gl_vendor;
    private String gl_version;
    private String gl_extensions;

    /**
     * Getters and Setters
     */

    public String getGl_renderer() {
        return gl_renderer;
    }

    public void setGl_renderer(String gl_renderer) {
        this.gl_renderer = gl_renderer;
    }

    public String getGl_vendor() {
        return gl_vendor;
    }

    public void setGl_vendor(String gl_vendor) {
        this.gl_vendor = gl_vendor;
    }

    public String getGl_version() {
        return gl_version;
    }

    public void setGl_version(String gl_version) {
        this.gl_version = gl_version;
    }

    public String getGl_extensions() {
        return gl_extensions;
    }

    public void setGl_extensions(String gl_extensions) {
        this.gl_extensions = gl_extensions;
    }

    /**
     * Puts all four fields on one line; any field not yet set prints as "null".
     */
    @Override
    public String toString() {
        return " PhoneGPUInfo{" +
                "gl_renderer = " + gl_renderer + " , gl_vendor = " + gl_vendor +
                " , gl_version = " + gl_version + " , gl_extensions = " + gl_extensions+" }";
    }
}
