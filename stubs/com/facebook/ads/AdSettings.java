/* Stand-in for Meta Audience Network's AdSettings: keeps the data processing options. */
package com.facebook.ads;

public class AdSettings {

    private static String[] dataProcessingOptions = new String[0];

    public static synchronized void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options.clone();
    }
}
