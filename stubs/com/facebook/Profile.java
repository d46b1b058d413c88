/*
 * Stand-in for the Facebook SDK's Profile. Without a current access token there is no profile to
 * fetch, so fetchProfileForCurrentAccessToken clears it.
 */
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String firstName;
    private final String middleName;
    private final String lastName;
    private final String name;
    private final Uri linkUri;

    public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
        this.id = id;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.name = name;
        this.linkUri = linkUri;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }

    /**
     * With a token set this does nothing, unlike the Facebook SDK, which then fetches the profile
     * from the Graph API.
     */
    public static void fetchProfileForCurrentAccessToken() {
        if (AccessToken.getCurrentAccessToken() == null) {
            setCurrentProfile(null);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + ", firstName=" + firstName + ", middleName=" + middleName
                + ", lastName=" + lastName + ", link=" + linkUri + "}";
    }
}
