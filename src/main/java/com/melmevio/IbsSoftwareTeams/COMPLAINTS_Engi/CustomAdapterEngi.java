package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

import android.app.Activity;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.CustomAdapter;

import java.util.ArrayList;

/**
 * The engineering form's name for the grid of picked photos.
 */
public class CustomAdapterEngi extends CustomAdapter<SpacecraftEgi> {
    public CustomAdapterEngi(Activity activity, ArrayList<SpacecraftEgi> photos) {
        super(activity, photos);
    }
}
