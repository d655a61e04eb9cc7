package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

/**
 * The engineering form's name for the complaint photo picker.
 */
public class ImagesSelectorActivity extends com.melmevio.IbsSoftwareTeams.COMPLAINTS.ImagesSelectorActivity {
}
