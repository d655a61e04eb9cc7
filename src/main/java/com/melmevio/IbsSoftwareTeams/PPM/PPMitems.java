package com.melmevio.IbsSoftwareTeams.PPM;

/**
 * One monthly PPM schedule row, as the server sends it and PPM_EQUIPMENT keeps it. Text values
 * are never null, since the month list prints them as they are.
 */
public class PPMitems {
    private int id, equipid, compid, staffId, schId;
    private String desc, rmrk, schDate, assignee, schname, block, floor, zone, series;

    /**
     * The last argument is a checklist remark; the month list has none.
     */
    public PPMitems(int id, int equipid, int compid, String desc, String rmrk, String schDate, int staffId,
                    String assignee, int schId, String schname, String block, String floor, String zone,
                    String series, String remark) {
        this.id = id;
        this.equipid = equipid;
        this.compid = compid;
        this.desc = text(desc);
        this.rmrk = text(rmrk);
        this.schDate = text(schDate);
        this.staffId = staffId;
        this.assignee = text(assignee);
        this.schId = schId;
        this.schname = text(schname);
        this.block = text(block);
        this.floor = text(floor);
        this.zone = text(zone);
        this.series = text(series);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public int getId() { return id; }

    public int getEquipid() { return equipid; }

    public int getCompid() { return compid; }

    public String getDesc() { return desc; }

    /** The schedule's status text. */
    public String getRmrk() { return rmrk; }

    public String getSchDate() { return schDate; }

    public int getStaffId() { return staffId; }

    public String getAssignee() { return assignee; }

    public int getSchId() { return schId; }

    public String getSchname() { return schname; }

    public String getBlock() { return block; }

    public String getFloor() { return floor; }

    public String getZone() { return zone; }

    public String getSeries() { return series; }
}
