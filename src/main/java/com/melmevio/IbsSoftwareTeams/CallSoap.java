/*
 * Call builds a SOAP 1.1 request and posts it to SERVICE_URL, then element and unescape pick the
 * text of the operation's Result element out of the reply. Each public wrapper only passes its
 * operation name and its parameters as name, value pairs in declaration order. The static address
 * is the only state kept between calls, so one CallSoap can serve many calls. A call blocks until
 * the reply arrives or a timeout fires, so on Android it must run off the UI thread. Reply XML is
 * searched as plain text, not parsed.
 */
package com.melmevio.IbsSoftwareTeams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * SOAP 1.1 client of the IBS web service. Each method posts one envelope that names the operation
 * and its arguments, and returns the operation's result text. A transport failure or a SOAP fault
 * comes back as its text, so a screen that waits for a reply always gets one.
 */
public class CallSoap {
    /**
     * The service address, one setting for every client: the system property ibs.service.url, or
     * the service on this machine.
     */
    public static String SERVICE_URL = System.getProperty("ibs.service.url", "http://localhost:8085/Service.asmx");
    /**
     * The operation element's xmlns and the SOAPAction header both use this namespace, so it must
     * match the service's.
     */
    public static final String NAMESPACE = "http://tempuri.org/";

    /**
     * Has nothing to set up; every call reads the static fields.
     */
    public CallSoap() {
    }

    /**
     * Posts the operation with its arguments given as name, value pairs; a null value is left out.
     */
    protected String Call(String method, Object... args) {
        // For Call("ChangePassword", "UserName", "a", "Password", null) the body ends with
        // <ChangePassword
        // xmlns=...><UserName>a</UserName></ChangePassword></soap:Body></soap:Envelope>, and the
        // null password is left out.
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><"
                + method + " xmlns=\"" + NAMESPACE + "\">");
        // args must hold an even count, with names at even indices and each value right after its
        // name; names go in unescaped, so they must be valid tag names.
        for (int i = 0; i < args.length; i += 2) {
            if (args[i + 1] != null) {
                // Numbers go through String.valueOf, so an int 5 is sent as 5 and a Long 42 as 42;
                // escape turns a & b into a &amp; b so the value cannot break the XML.
                body.append('<').append(args[i]).append('>').append(escape(String.valueOf(args[i + 1])))
                        .append("</").append(args[i]).append('>');
            }
        }
        body.append("</").append(method).append("></soap:Body></soap:Envelope>");
        try {
            // A new connection is opened per call, and SERVICE_URL is read each time, so a change
            // to it applies from the next call.
            HttpURLConnection con = (HttpURLConnection) new URL(SERVICE_URL).openConnection();
            // Allows 15 seconds to connect and 60 to wait for data; running out throws, and the
            // catch returns the exception's text.
            con.setConnectTimeout(15000);
            con.setReadTimeout(60000);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 wants the action in quotes; for Get_VersionId the header is the namespace
            // plus Get_VersionId inside double quotes.
            con.setRequestProperty("SOAPAction", "\"" + NAMESPACE + method + "\"");
            OutputStream out = con.getOutputStream();
            // Encoded as UTF-8 to match the charset named in Content-Type.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and up, such as the 500 a SOAP fault comes with, have their body on the
            // error stream; that stream can be null, which the read loop allows for, giving an
            // empty reply.
            InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies 8 KB at a time until read returns -1 at the end of the body.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            con.disconnect();
            // The whole reply is held in memory before any searching.
            String xml = reply.toString("UTF-8");
            // The service wraps its answer in an element named after the operation plus Result,
            // such as Get_VersionIdResult.
            String result = element(xml, method + "Result");
            if (result != null) {
                // A new String, never the interned "": the screens wait while their field is "".
                return new String(result);
            }
            // With no Result element, a fault's faultstring text is returned, and failing that the
            // text HTTP and the code, such as HTTP 404.
            String fault = element(xml, "faultstring");
            return fault != null ? fault : "HTTP " + con.getResponseCode();
        } catch (Exception ex) {
            // Any exception, such as a bad address or a timeout, comes back as its toString text,
            // for example java.net.SocketTimeoutException followed by its message.
            return ex.toString();
        }
    }

    /**
     * Finds the text of an element by string search, from the first <name> to the next </name>
     * after it. A self-closing <name/> gives "", and a missing or unclosed element gives null; an
     * opening tag with attributes is not matched.
     */
    private static String element(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        if (start < 0) {
            return xml.contains("<" + name + "/>") ? "" : null;
        }
        // The search for the end starts at the opening tag, so an earlier closing tag is never
        // taken.
        int end = xml.indexOf("</" + name + ">", start);
        // name.length() + 2 skips the < and > around the name, so for <aResult>7</aResult> the
        // text taken is 7.
        return end < 0 ? null : unescape(xml.substring(start + name.length() + 2, end));
    }

    /**
     * Replaces only the characters that matter inside element text; & goes first so the & of a new
     * &lt; or &gt; is not escaped again.
     */
    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String unescape(String s) {
        // &amp; is undone last, so a reply holding &amp;lt; turns into the text &lt; rather than
        // <.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    public String AMCImage_InsUpd(String ImageId, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId, String ImagesIds, String UserId1, String ComplaintId) {
        // A null photo, like any null argument, is left out of the envelope.
        return Call("AMCImage_InsUpd", "ImageId", ImageId, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId, "ImagesIds", ImagesIds, "UserId1", UserId1, "ComplaintId", ComplaintId);
    }

    public String AssetDetailsInsert(Long ComplaintIdd, Long THAId, Long EquipmentId, Long CallType, String Description, String AssetImages, Long UserId) {
        // A null Long is left out like a null String; primitive int values, as in later wrappers,
        // are always sent.
        return Call("AssetDetailsInsert", "ComplaintIdd", ComplaintIdd, "THAId", THAId, "EquipmentId", EquipmentId, "CallType", CallType, "Description", Description, "AssetImages", AssetImages, "UserId", UserId);
    }

    public String ChangePassword(String UserName, String Password) {
        return Call("ChangePassword", "UserName", UserName, "Password", Password);
    }

    public String Complaint_Insert_Image(String ComplaintId, String BranchId, String DeptId, String IssueType, String Description, String CreatedBy, String EmpId, String EstCompDate, String CompTime, String ZoneId, String RaisedBy, String SMS, String Email, String IssueDetails, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId) {
        // The twenty arguments go in the order of the parameter list, and that order is the
        // element order in the body.
        return Call("Complaint_Insert_Image", "ComplaintId", ComplaintId, "BranchId", BranchId, "DeptId", DeptId, "IssueType", IssueType, "Description", Description, "CreatedBy", CreatedBy, "EmpId", EmpId, "EstCompDate", EstCompDate, "CompTime", CompTime, "ZoneId", ZoneId, "RaisedBy", RaisedBy, "SMS", SMS, "Email", Email, "IssueDetails", IssueDetails, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId);
    }

    public String Complaint_feedback(String ComplaintId, String Rating, String Remark) {
        return Call("Complaint_feedback", "ComplaintId", ComplaintId, "Rating", Rating, "Remark", Remark);
    }

    public String ComplaintsStockInsert(Long ComplaintIdd, String ItemName, Long UOM, int Qty, int Itemfrom, Long User_Id) {
        // Qty and Itemfrom are ints, so they are always sent, 0 included.
        return Call("ComplaintsStockInsert", "ComplaintIdd", ComplaintIdd, "ItemName", ItemName, "UOM", UOM, "Qty", Qty, "Itemfrom", Itemfrom, "User_Id", User_Id);
    }

    public String DieselReadings_Insert(String date, String ReadingId, String MeterId, String Reading, String NewStockReading, String TotalLimit, String UserIdNew) {
        // date is lower-case, and its element is named exactly as written here.
        return Call("DieselReadings_Insert", "date", date, "ReadingId", ReadingId, "MeterId", MeterId, "Reading", Reading, "NewStockReading", NewStockReading, "TotalLimit", TotalLimit, "UserIdNew", UserIdNew);
    }

    public String EmailandMobile_Get(String User_IdNew, String Type1) {
        return Call("EmailandMobile_Get", "User_IdNew", User_IdNew, "Type1", Type1);
    }

    public String EngComplaints_Insert(String ComplaintId, String EquipmentId1, String TypeId, String Description, String CreatedBy, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String BranchId) {
        return Call("EngComplaints_Insert", "ComplaintId", ComplaintId, "EquipmentId1", EquipmentId1, "TypeId", TypeId, "Description", Description, "CreatedBy", CreatedBy, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "BranchId", BranchId);
    }

    public String EngComplaints_InsertWithoutQR(String ComplaintId, String AssetId, String Description, Long User_Id, String SiteIde, String StatusId, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId, String DeviceId) {
        // User_Id is a Long passed through String.valueOf; the rest go as given.
        return Call("EngComplaints_InsertWithoutQR", "ComplaintId", ComplaintId, "AssetId", AssetId, "Description", Description, "User_Id", User_Id, "SiteIde", SiteIde, "StatusId", StatusId, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId, "DeviceId", DeviceId);
    }

    public String EngiComplaints_GetImage(String ComplaintId) {
        return Call("EngiComplaints_GetImage", "ComplaintId", ComplaintId);
    }

    public String EngiComplaints_GetNew(String BranchId, String Status, String UserIdNew) {
        // Status goes as text, such as "1".
        return Call("EngiComplaints_GetNew", "BranchId", BranchId, "Status", Status, "UserIdNew", UserIdNew);
    }

    public String EngiComplaints_UpdateStatus(String ComplaintId, String Description, String Status, String UserIdNew, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId) {
        return Call("EngiComplaints_UpdateStatus", "ComplaintId", ComplaintId, "Description", Description, "Status", Status, "UserIdNew", UserIdNew, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId);
    }

    public String EquipmentChecklist_Get(String LocId) {
        return Call("EquipmentChecklist_Get", "LocId", LocId);
    }

    public String FillAssest(int SiteId_d, int BranchIdi, int GroupId1, int SubGroupId) {
        // int arguments such as SiteId_d are always sent, so 0 goes out as 0 rather than being
        // left out.
        return Call("FillAssest", "SiteId_d", SiteId_d, "BranchIdi", BranchIdi, "GroupId1", GroupId1, "SubGroupId", SubGroupId);
    }

    public String FillAssestBlocks(int Site_Id, Long User_Id) {
        return Call("FillAssestBlocks", "Site_Id", Site_Id, "User_Id", User_Id);
    }

    public String FillBlock(int Site_Id, String UserId1) {
        return Call("FillBlock", "Site_Id", Site_Id, "UserId1", UserId1);
    }

    public String FillBranches(String UserId1) {
        return Call("FillBranches", "UserId1", UserId1);
    }

    public String FillCallTypes() {
        // With no arguments the body holds just an empty FillCallTypes element.
        return Call("FillCallTypes");
    }

    public String FillDepartment(int Site_Id) {
        return Call("FillDepartment", "Site_Id", Site_Id);
    }

    public String FillEmployees(Long SiteId, Long RoleID, Long UserId, String DeptId) {
        return Call("FillEmployees", "SiteId", SiteId, "RoleID", RoleID, "UserId", UserId, "DeptId", DeptId);
    }

    public String FillFloor(String BlockId, String MethodName) {
        // MethodName is sent as an ordinary argument, separate from the operation name in the
        // envelope.
        return Call("FillFloor", "BlockId", BlockId, "MethodName", MethodName);
    }

    public String FillGroups(String HigherId, String SiteId1, String MethodName) {
        return Call("FillGroups", "HigherId", HigherId, "SiteId1", SiteId1, "MethodName", MethodName);
    }

    public String FillIssueTypes(String DeptId) {
        return Call("FillIssueTypes", "DeptId", DeptId);
    }

    public String FillItemStock(Long SiteId, Long TypeID) {
        return Call("FillItemStock", "SiteId", SiteId, "TypeID", TypeID);
    }

    public String FillMeters(int BranchIdi) {
        return Call("FillMeters", "BranchIdi", BranchIdi);
    }

    public String FillSiteId(String ZoneId) {
        return Call("FillSiteId", "ZoneId", ZoneId);
    }

    public String FillZone(String FloorID, String MethodName) {
        return Call("FillZone", "FloorID", FloorID, "MethodName", MethodName);
    }

    public String FillZones_ZoneGroupWise(String FloorID, String GroupId) {
        return Call("FillZones_ZoneGroupWise", "FloorID", FloorID, "GroupId", GroupId);
    }

    public String GetAMCMonthly(Long User_Id) {
        return Call("GetAMCMonthly", "User_Id", User_Id);
    }

    public String GetEquipmentDetails(Long EquipmentId) {
        return Call("GetEquipmentDetails", "EquipmentId", EquipmentId);
    }

    public String GetNotificationStatus(String UserIdNew) {
        return Call("GetNotificationStatus", "UserIdNew", UserIdNew);
    }

    public String GetPPMCkeckList(int ScheduleId) {
        // GetPPMCkeckList and GetTPMCkeckList must keep the service's spelling, since the name is
        // used for both the element and the SOAPAction.
        return Call("GetPPMCkeckList", "ScheduleId", ScheduleId);
    }

    public String GetPPMDaily(int Site_Id, String To_Date, int Status_Id) {
        return Call("GetPPMDaily", "Site_Id", Site_Id, "To_Date", To_Date, "Status_Id", Status_Id);
    }

    public String GetPPMMonthly(int Site_Id, int Month_Id, int Year_Id, int Status_Id, int Userid) {
        return Call("GetPPMMonthly", "Site_Id", Site_Id, "Month_Id", Month_Id, "Year_Id", Year_Id, "Status_Id", Status_Id, "Userid", Userid);
    }

    public String GetTPMCkeckList(Long EquipAmcId) {
        return Call("GetTPMCkeckList", "EquipAmcId", EquipAmcId);
    }

    public String Get_EngiComplaintData(Long ComplaintIdNew, String MethodName) {
        return Call("Get_EngiComplaintData", "ComplaintIdNew", ComplaintIdNew, "MethodName", MethodName);
    }

    public String Get_Equipment_Details(Long EquipmentId, String MethodName) {
        return Call("Get_Equipment_Details", "EquipmentId", EquipmentId, "MethodName", MethodName);
    }

    public String Get_History_Equipment(Long EquipmentId, int TypeId_d) {
        return Call("Get_History_Equipment", "EquipmentId", EquipmentId, "TypeId_d", TypeId_d);
    }

    public String Get_History_Equipment_Details(Long ScheduleId_d, int TypeId_d) {
        return Call("Get_History_Equipment_Details", "ScheduleId_d", ScheduleId_d, "TypeId_d", TypeId_d);
    }

    public String Get_History_Equipment_FillData(Long ScheduleId_d, int TypeId_d) {
        return Call("Get_History_Equipment_FillData", "ScheduleId_d", ScheduleId_d, "TypeId_d", TypeId_d);
    }

    public String Get_History_Equipment_Images_Details(Long ScheduleId_d, int TypeId_d) {
        return Call("Get_History_Equipment_Images_Details", "ScheduleId_d", ScheduleId_d, "TypeId_d", TypeId_d);
    }

    public String Get_LoginDetails(String UserName, String MobileNo, String TokenId) {
        // TokenId, like the other values, is escaped and then sent as plain text in the body.
        return Call("Get_LoginDetails", "UserName", UserName, "MobileNo", MobileNo, "TokenId", TokenId);
    }

    public String Get_VersionId() {
        return Call("Get_VersionId");
    }

    public String InsertPPM_PhotoSign(String sch_ID, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId) {
        return Call("InsertPPM_PhotoSign", "sch_ID", sch_ID, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId);
    }

    public String Insert_Meters(String Idd, String MeterName, String ReadingValue, String MtrDate, String MethodName, String MeterImg) {
        return Call("Insert_Meters", "Idd", Idd, "MeterName", MeterName, "ReadingValue", ReadingValue, "MtrDate", MtrDate, "MethodName", MethodName, "MeterImg", MeterImg);
    }

    public String Insert_PPMCheckList(String chkId, String schId, String equipId, String clId, String cname, String done, String remarks, String statusId, String CreatedBye, String cdate, String ctime, String staffid) {
        // All twelve values are strings, sent in this order when not null.
        return Call("Insert_PPMCheckList", "chkId", chkId, "schId", schId, "equipId", equipId, "clId", clId, "cname", cname, "done", done, "remarks", remarks, "statusId", statusId, "CreatedBye", CreatedBye, "cdate", cdate, "ctime", ctime, "staffid", staffid);
    }

    public String Insert_TPMCheckList(Long EquipAmcId, Long ChecklistId, Long STDTypeId_d, String Remarks, Long ComplaintId_d, String ObServations, Long User_Id) {
        return Call("Insert_TPMCheckList", "EquipAmcId", EquipAmcId, "ChecklistId", ChecklistId, "STDTypeId_d", STDTypeId_d, "Remarks", Remarks, "ComplaintId_d", ComplaintId_d, "ObServations", ObServations, "User_Id", User_Id);
    }

    public String Insert_TPMSignature(int Id, String SiteIde, String CreatedBye, String CreatedDatee, String Signe, String equipId) {
        // Id is an int, so it is sent even when it is 0.
        return Call("Insert_TPMSignature", "Id", Id, "SiteIde", SiteIde, "CreatedBye", CreatedBye, "CreatedDatee", CreatedDatee, "Signe", Signe, "equipId", equipId);
    }

    public String LocationChecklist_Get(String LocId) {
        return Call("LocationChecklist_Get", "LocId", LocId);
    }

    public String LocationChecklist_Save(String LCId, String LocId, String CheckId, String Checklist, String StatusId, String Remark, String UserId1) {
        return Call("LocationChecklist_Save", "LCId", LCId, "LocId", LocId, "CheckId", CheckId, "Checklist", Checklist, "StatusId", StatusId, "Remark", Remark, "UserId1", UserId1);
    }

    public String LogInTokenUpdate(String UserIdNew, String TokenId) {
        return Call("LogInTokenUpdate", "UserIdNew", UserIdNew, "TokenId", TokenId);
    }

    public String LogOut(Long UserId) {
        // A null UserId sends an empty LogOut element.
        return Call("LogOut", "UserId", UserId);
    }

    public String TFMComplaints_Details(Long ComplaintIdNew, String MethodName) {
        return Call("TFMComplaints_Details", "ComplaintIdNew", ComplaintIdNew, "MethodName", MethodName);
    }

    public String TFMComplaints_GetImage(String ComplaintId, String Type) {
        return Call("TFMComplaints_GetImage", "ComplaintId", ComplaintId, "Type", Type);
    }

    public String TFMComplaints_GetNew(int BId, String Status, Long User_Id) {
        // BId is an int and User_Id a Long, so only User_Id can be left out.
        return Call("TFMComplaints_GetNew", "BId", BId, "Status", Status, "User_Id", User_Id);
    }

    public String TFMComplaints_InsertNew(String ComplaintId, String BranchId, String IssueType, String Description, String Email, String DeptId, Long User_Id, String MethodName, String EmpId, String Dated, String IncTime) {
        return Call("TFMComplaints_InsertNew", "ComplaintId", ComplaintId, "BranchId", BranchId, "IssueType", IssueType, "Description", Description, "Email", Email, "DeptId", DeptId, "User_Id", User_Id, "MethodName", MethodName, "EmpId", EmpId, "Dated", Dated, "IncTime", IncTime);
    }

    public String TFMComplaints_UpdateStatus_Image(String MethodName, String ComplaintId, String Description, String Status, String UserIdNew, String Photo1, String Photo2, String Photo3, String Photo4, String Photo5, String TypeId, String Signe, String ReassignedId, String IssueTypeId, String RejectReason, String TechIds, String EstCompTime) {
        // Seventeen values; any left null are dropped, so the body may carry fewer elements than
        // the parameter list has.
        return Call("TFMComplaints_UpdateStatus_Image", "MethodName", MethodName, "ComplaintId", ComplaintId, "Description", Description, "Status", Status, "UserIdNew", UserIdNew, "Photo1", Photo1, "Photo2", Photo2, "Photo3", Photo3, "Photo4", Photo4, "Photo5", Photo5, "TypeId", TypeId, "Signe", Signe, "ReassignedId", ReassignedId, "IssueTypeId", IssueTypeId, "RejectReason", RejectReason, "TechIds", TechIds, "EstCompTime", EstCompTime);
    }

    public String TechChecklist_Save(String LCId, String LocId, String CheckId, String Checklist, String StatusId, String Remark, String UserId1) {
        // Takes the same arguments as LocationChecklist_Save, sent under another operation name.
        return Call("TechChecklist_Save", "LCId", LCId, "LocId", LocId, "CheckId", CheckId, "Checklist", Checklist, "StatusId", StatusId, "Remark", Remark, "UserId1", UserId1);
    }

    public String User_InsertNew(Long User_Id, String Mobile_up, String Email_up) {
        // Like every wrapper, returns the Result text, a fault text or an error text, and never
        // null.
        return Call("User_InsertNew", "User_Id", User_Id, "Mobile_up", Mobile_up, "Email_up", Email_up);
    }


}
