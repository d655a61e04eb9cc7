package com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK;

import android.content.Context;

public class TechservicelogPOJO
{
    /**
     * The remark defaults to empty, so the save validation can call equalsIgnoreCase on rows never
     * edited. Public so the housekeeping log book's adapter can write it as well.
     */
    public String rmrk = "";
    /**
     * Rows start unchecked, so each one needs either a tick or a remark before saving.
     */
    boolean selected = false;
    String locid;
    String checkid;
    String checklistname;
    Context context;

    public TechservicelogPOJO(String rmrk)
    {
        this.rmrk = rmrk;
    }

    /**
     * Rows built here keep the empty remark and the unchecked state.
     */
    public TechservicelogPOJO(String locid, String checkid, String checklistname)
    {
        this.locid = locid;
        this.checkid = checkid;
        this.checklistname = checklistname;
    }

    public String getLocid()
    {
        return locid;
    }

    public void setLocid(String locid)
    {
        this.locid = locid;
    }

    public String getCheckid()
    {
        return checkid;
    }

    public void setCheckid(String checkid)
    {
        this.checkid = checkid;
    }

    public String getChecklistname() {
        return checklistname;
    }

    public void setChecklistname(String checklistname) {
        this.checklistname = checklistname;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getRmrk()
    {
        return rmrk;
    }

    public void setRmrk(String rmrk) {
        this.rmrk = rmrk;
    }
}
