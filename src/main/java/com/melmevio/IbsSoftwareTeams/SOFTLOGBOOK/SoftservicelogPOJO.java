package com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK;

/**
 * One housekeeping checklist item: the location, the item and its name, with the tick and the
 * remark the user gives. Rows start unticked with an empty remark.
 */
public class SoftservicelogPOJO
{
    String rmrk = "";
    boolean selected = false;
    String locid;
    String checkid;
    String checklistname;

    public SoftservicelogPOJO(String rmrk)
    {
        this.rmrk = rmrk;
    }

    public SoftservicelogPOJO(String locid, String checkid, String checklistname)
    {
        this.locid = locid;
        this.checkid = checkid;
        this.checklistname = checklistname;
    }

    public String getLocid()
    {
        return locid;
    }

    public String getCheckid()
    {
        return checkid;
    }

    public String getChecklistname() {
        return checklistname;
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
