package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

import com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK.TechservicelogPOJO;

/**
 * One housekeeping checklist item: the same row as the tech log book's, with the location, the
 * item and its name, the tick and the remark.
 */
public class SoftservicelogPOJO extends TechservicelogPOJO
{
    public SoftservicelogPOJO(String locid, String checkid, String checklistname)
    {
        super(locid, checkid, checklistname);
    }
}
