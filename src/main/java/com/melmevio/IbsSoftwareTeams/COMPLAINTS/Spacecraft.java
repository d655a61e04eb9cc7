package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

import android.net.Uri;

/**
 * A photo picked for a complaint: its file name and its Uri.
 */
public class Spacecraft {
    private String name;
    private Uri uri;

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
