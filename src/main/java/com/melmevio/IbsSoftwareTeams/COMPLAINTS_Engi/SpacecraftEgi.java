package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Spacecraft;

/**
 * The engineering form's name for a picked photo.
 */
public class SpacecraftEgi extends Spacecraft {
}
