package com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi;

public class ImagesSelectorActivity extends com.melmevio.IbsSoftwareTeams.COMPLAINTS.ImagesSelectorActivity {
}
