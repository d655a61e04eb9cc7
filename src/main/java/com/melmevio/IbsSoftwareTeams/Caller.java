/*
 * Runs one remote request per thread. The starting code names an operation in Str, fills in the
 * public fields that operation reads, and calls start. run builds fresh CallSoap and CallSoapUser
 * clients, matches Str against a long chain of names, and calls the one handler for it. Each
 * handler passes its fields to a single client call and writes the returned string into public
 * static fields of other classes, often choosing the target by Str again, so several request names
 * share a handler but deliver to different places. Results travel only through those static
 * fields; most failures just print a stack trace and leave the target field unchanged.
 */
package com.melmevio.IbsSoftwareTeams;

import android.util.Log;

import com.melmevio.IbsSoftwareTeams.AMC.AMCCheckListActivity;
import com.melmevio.IbsSoftwareTeams.AMC.AMC_Assigned;
import com.melmevio.IbsSoftwareTeams.AMC.AMC_monthfragment;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Cleared_Facilty_Complaint;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Closed_Facility_Complaint;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Complaint_Details;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.Complaint_Details_Update;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.FragmentListview;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.GRComplaint_UpdateReassign;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.New_FacilityComplaint;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.New_FacilityComplaint_Tenant;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS.SubComplaints;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.Complaint_Details_UpdateEngi;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.FragmentListviewEngi;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.New_EngiComplaint;
import com.melmevio.IbsSoftwareTeams.COMPLAINTS_Engi.New_Engi_Complaint_WithoutQR;
import com.melmevio.IbsSoftwareTeams.ENERGY.DislplayActivityDiesel;
import com.melmevio.IbsSoftwareTeams.ENERGY.DislplayActivityDieselCommon;
import com.melmevio.IbsSoftwareTeams.ENERGY.DisplayActivity;
import com.melmevio.IbsSoftwareTeams.ENERGY.QRScan;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.AMC_Details;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.AMC_Equipment_list;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.Engi_Details;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.Engi_Equipment_list;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.Equipment_Details;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.PPM_Details;
import com.melmevio.IbsSoftwareTeams.HISTORY_CARD.PPM_Equipment_list;
import com.melmevio.IbsSoftwareTeams.MAndE.Complaint_Details_AcceptOrReject_MandE;
import com.melmevio.IbsSoftwareTeams.MAndE.Complaint_Details_Reassigned;
import com.melmevio.IbsSoftwareTeams.MAndE.FragmentListviewMandE;
import com.melmevio.IbsSoftwareTeams.MAndE.New_Raised_complaint_ME;
import com.melmevio.IbsSoftwareTeams.MAndE.Sub_Complaint_MandE;
import com.melmevio.IbsSoftwareTeams.PPM.PPMCheckListActivity;
import com.melmevio.IbsSoftwareTeams.PPM.PPM_Assigned;
import com.melmevio.IbsSoftwareTeams.PPM.PPM_dayfragment;
import com.melmevio.IbsSoftwareTeams.PPM.PPM_monthfragment;
import com.melmevio.IbsSoftwareTeams.SOFTLOGBOOK.SoftLogBook;
import com.melmevio.IbsSoftwareTeams.TECH_SERVICELOGBOOK.TechLogBook;
import com.melmevio.IbsSoftwareTeams.Technician.AddActivityAssest;
import com.melmevio.IbsSoftwareTeams.Technician.Complaint_Accept;
import com.melmevio.IbsSoftwareTeams.Technician.Complaint_Details_AcceptOrReject;
import com.melmevio.IbsSoftwareTeams.Technician.Complaint_Reject;
import com.melmevio.IbsSoftwareTeams.Technician.FragmentListviewTechnician;
import com.melmevio.IbsSoftwareTeams.Technician.New_Raised_complaint_Tech;
import com.melmevio.IbsSoftwareTeams.Technician.Sub_Complaint_Technician;
import com.melmevio.IbsSoftwareTeams.Tenant.Complaint_Details_Pending;
import com.melmevio.IbsSoftwareTeams.Tenant.Complaint_Details_feedback;
import com.melmevio.IbsSoftwareTeams.Tenant.FragmentListviewTenant;
import com.melmevio.IbsSoftwareTeams.Tenant.New_Raised_complaint_tenant;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;
import com.melmevio.IbsSoftwareTeams.TryStock.Complaint_Stock;

/**
 * Each instance carries exactly one request. A Thread can be started only once, so every request
 * needs a new Caller. Input fields have no locking; set them all before start, since writes made
 * before start are visible to the new thread but later writes may not be. Readers of the static
 * result fields should wait for the thread to end, for instance with join, which guarantees the
 * write has happened and makes it visible.
 */
public class Caller  extends  Thread
{
    /**
     * Replaced with a new CallSoap at the start of every run, and again inside
     * InsertPPM_PhotoSign, AMCImage_InsUpd, Insert_TPMSignature and Get_LoginDetails. Every
     * handler except Close_Complaint sends its request through this client.
     */
    public CallSoap cs;
    /**
     * Only Close_Complaint uses this client; run builds it alongside cs on every request.
     */
    public CallSoapUser csu;

    /**
     * Request name that selects the handler in run and, inside many handlers, the static field
     * that receives the result. Matching uses ==, so Str must hold the same string instance as the
     * literal. Assigning a literal such as "FillFloorsNew_Tech" matches, because Java interns
     * string literals. Text with equal characters built at runtime matches no branch. A null or
     * unknown value makes run do nothing beyond creating the two clients.
     */
    public String Str;
    /**
     * Static, so one value is shared by every Caller instance, unlike the per-request instance
     * fields around it.
     */
    public static String TypeAssignnew;

    /**
     * String inputs for the handlers. Each handler reads only its own subset, and any field left
     * unset is passed to the client as null. Fields with near-identical names are separate:
     * FillSiteBasedOnBranchIdNC and FillZones_ZoneGroupWise read FloorID. ComplaintId is a String,
     * while Complaint_Id, ComplaintIdNew, ComplaintIdd and ComplaintId_d are numeric fields read
     * by other handlers.
     */
    public String ComplaintId,BlockId,FloorID,FloorId,Type1,BranchId,ZoneId,SMS,CreatedBy,UserIdNew,IssueDetails,RejectReason,TechIds;
    public String DeptId,Dept_Id,IssueType,Issue_Type,IssueTypeId,Description,Photo1,Photo2,Photo3,Photo4,Photo5,TypeId,RaisedBy,Email,User_IdNew;
    /**
     * Package-private, unlike the other inputs, so only code in this package can set them;
     * User_InsertNew sends them together with User_Id.
     */
    String Mobile_up,Email_up;
    /**
     * Two groups here share fields across handlers. Tech_ChecklistInsert and
     * Location_ChecklistInsert both read LCId, LocId, CheckId, Checklist, StatusId and Remark,
     * plus UserId1. Both diesel handlers read date, ReadingId, MeterId, Reading, NewStockReading
     * and TotalLimit, plus UserIdNew.
     */
    public String StatusId,LocId,CheckId,Checklist,Remark,LCId,Type,Status,Remarks,date,ReadingId,MeterId,Reading,NewStockReading,TotalLimit,MeterImg,State,DeviceId;
    public String UserId1,UserName,Password,MobileNo,TokenId,Signe,ImagesIds,EmpId;
    public String AssetId,SiteIde,CreatedBye,CreatedDatee,ImageId,sch_ID,STDTypeId,Idd,equipId,clId,chkId,schId,staffid,statusId,EquipmentId1;
    public String Observation,ObServations,Dated,IncTime,MtrDate,MeterName,ReadingValue,MethodName,HigherId,GroupId,ParentEquipId,Date;
    public String raisedby,SiteId1,AssetImages,cname,done,remarks,cdate,ctime,ReassignedId,EstCompTime,EstCompDate,To_Date,FromDate,ToDate,CompTime,MainScheduleId;
    public String Assigned_To,Name,Rating,ResDateTime,ItemName,b,c;
    /**
     * Primitive int inputs default to 0 when never assigned. For example, GetMonthPPM sends 0 for
     * any of Site_Id, Month_Id, Year_Id, Status_Id or Userid that the starter left unset.
     */
    public int Site_Id,Userid,Status_Id,Month_Id,Year_Id,BId,BranchIdi,Complaint_Id,GroupId1,Id,Itemfrom,Qty,ScheduleId,SiteId_d,SubGroupId,TypeId_d,no;
    /**
     * Boxed Long inputs start as null rather than 0 until assigned, and are handed to the client
     * calls as they are.
     */
    public Long CallType,UserId,RoleID,User_Id,THAId,EquipmentId,ComplaintIdNew,ComplaintIdd,ComplaintId_d,STDTypeId_d,ScheduleId_d,ChecklistId,EquipAmcId,TypeID,SiteId,UOM;

    /**
     * Several request names map to one handler so that the handler can route its result by Str.
     * For example, "FillFloorsNew_Tech" calls FillBranchesBasedOnRegionsNC, which calls
     * cs.FillFloor with BlockId and MethodName and stores the text in
     * New_Raised_complaint_Tech.Floors. Only the first branch whose literal matches runs. Every
     * handler wraps its body in its own catch of Exception, so the outer catch mainly covers
     * failures while constructing the clients.
     */
    public void run( )
    {
        try
        {
            // The clients are rebuilt on every run, so no instance state from an earlier request
            // carries over.
            cs=new CallSoap();
            csu=new CallSoapUser();
            if(Str=="FillBlocksNew")
            {
                // The four FillBlocksNew names all reach FillRegionsN, which writes the block list
                // to a different class for each name.
                FillRegionsN();
            }
            else if(Str=="FillBlocksNew_Tech")
            {
                FillRegionsN();
            }
            else if(Str=="FillBlocksNew_ME")
            {
                FillRegionsN();
            }
            else if(Str=="FillBlocksNew_Tenant")
            {
                FillRegionsN();
            }
            else if (Str == "User_InsertNew") {
                // Sends User_Id, Mobile_up and Email_up; nothing from the call is stored anywhere.
                User_InsertNew();
            }
            else if(Str=="Close_Complaint")
            {
                // The only request that goes through csu rather than cs.
                Close_Complaint();
            }
            else if (Str == "TFMComplaints_GetNewSub") {
                // The three GetNew handlers make the same cs.TFMComplaints_GetNew call with BId,
                // Status and User_Id and differ only in delivery. GetNewSub stores a count text,
                // GetNewCoNF fills two list fields, and the Tenant, Technician and MandE names
                // share TFMComplaints_GetNewPNF.
                TFMComplaints_GetNewSub();
            }
            else if (Str == "TFMComplaints_GetNewCoNF") {
                TFMComplaints_GetNewCoNF();
            }
            else if (Str == "TFMComplaints_GetNewTenant") {
                TFMComplaints_GetNewPNF();
            }
            else if (Str == "TFMComplaints_GetNewTechnician") {
                TFMComplaints_GetNewPNF();
            }
            else if (Str == "TFMComplaints_GetNewMandE") {
                TFMComplaints_GetNewPNF();
            }
            else if(Str=="ComplaintsInsertNew")
            {
                // ComplaintsInsertNew serves the four names here plus ComplaintsInsert_withqr, and
                // picks the receiving class by name.
                ComplaintsInsertNew();
            }
            else if(Str=="ComplaintsInsertNewTenant")
            {
                ComplaintsInsertNew();
            }
            else if(Str=="ComplaintsInsertNewTech")
            {
                ComplaintsInsertNew();
            }
            else if(Str=="ComplaintsInsertNewME")
            {
                ComplaintsInsertNew();
            }
            else if(Str=="FillDepartmentN")
            {
                FillDepartment();
            }
            else if(Str=="FillDepartment_Tenanat")
            {
                // FillDepartment_Tenanat and FillDepartment_Tenant are distinct names. They store
                // into different classes: New_FacilityComplaint_Tenant and
                // New_Raised_complaint_tenant respectively.
                FillDepartment();
            }
            else if(Str=="FillDepartment_Tech")
            {
                FillDepartment();
            }
            else if(Str=="FillDepartment_ME")
            {
                FillDepartment();
            }
            else if(Str=="FillDepartment_Tenant")
            {
                FillDepartment();
            }
            else if(Str=="FillEmployeesN")
            {
                // The MandE and Tech names add one extra target each; all three names also fill
                // the two fields that FillEmployeesN always writes.
                FillEmployeesN();
            }
            else if(Str=="FillEmployeesMandE")
            {
                FillEmployeesN();
            }
            else if(Str=="FillEmployeesTech")
            {
                FillEmployeesN();
            }
            else if(Str=="FillBranches")
            {
                FillBranches();
            }
            else if(Str=="FillBranches_Tenant")
            {
                FillBranches();
            }
            else if(Str=="FillBranches_ME")
            {
                FillBranches();
            }
            else if(Str=="FillBranches_Tech")
            {
                FillBranches();
            }
            else if(Str=="FillBlocksNew_UserWisewithoutQr")
            {
                // Despite the FillBlocks prefix, this name goes to FillAssestBlocks. That handler
                // uses a different client call and passes User_Id rather than UserId1.
                FillAssestBlocks();
            }
            else if(Str=="FillFloorsNew")
            {
                // The FillFloors names reach FillBranchesBasedOnRegionsNC and the FillZones names
                // reach FillSiteBasedOnBranchIdNC. Those handlers call cs.FillFloor and
                // cs.FillZone respectively.
                FillBranchesBasedOnRegionsNC();
            }
            else if(Str=="FillFloorsNew_Tech")
            {
                FillBranchesBasedOnRegionsNC();
            }
            else if(Str=="FillFloorsNew_ME")
            {
                FillBranchesBasedOnRegionsNC();
            }
            else if(Str=="FillFloorsNew_Tenant")
            {
                FillBranchesBasedOnRegionsNC();
            }
            else if(Str=="FillZonesNew")
            {
                FillSiteBasedOnBranchIdNC();
            }
            else if(Str=="FillGroups")
            {
                // FillGroups and FillGroups_sub share one handler; the _sub name stores into
                // SubGroup instead of Group.
                FillGroups();
            }
            else if(Str=="FillZonesNew_Tech")
            {
                FillSiteBasedOnBranchIdNC();
            }
            else if(Str=="FillZonesNew_ME")
            {
                FillSiteBasedOnBranchIdNC();
            }
            else if(Str=="FillZonesNew_Tenant")
            {
                FillSiteBasedOnBranchIdNC();
            }
            else if(Str=="FillZones_ZoneGroupWise")
            {
                // Unlike the FillZonesNew names, this one ignores Str for routing and fills three
                // Zone fields at once.
                FillZones_ZoneGroupWise();
            }
            else if(Str=="EmailandMobile_Get")
            {
                EmailandMobile_Get();
            }
            else if(Str=="EmailandMobile_GetMandE")
            {
                EmailandMobile_Get();
            }
            else if (Str == "LoginDetails") {
                // Get_LoginDetails builds its own CallSoap. Unlike most handlers, it stores the
                // exception text in the result field when the call fails.
                Get_LoginDetails();
            }
            else if (Str == "FillIssueTypes") {
                FillIssueTypes();
            }
            else if (Str == "FillIssueTypesMandE") {
                FillIssueTypes();
            }
            else if (Str == "FillIssueType_ME") {
                FillIssueTypes();
            }
            else if (Str == "FillIssueTypes_Tech") {
                FillIssueTypes();
            }
            else if (Str == "FillIssueTypes_Tenant") {
                FillIssueTypes();
            }
            else if (Str == "FillIssueTypes_qr") {
                FillIssueTypes();
            }
            else if(Str=="TFMComplaints_InsertNew")
            {
                // This handler and ComplaintsInsertNew can both write
                // New_FacilityComplaint.ResultNew, but through different client calls with
                // different arguments.
                TFMComplaints_InsertNew();
            }
            else if(Str=="TFMComplaints_DetailsC")
            {
                // Detail requests split across two handlers that call the same
                // cs.TFMComplaints_Details method. TFMComplaints_DetailsC always writes
                // Complaint_Details, while TFMComplaints_Details always writes
                // Complaint_Details_Update and GRComplaint_UpdateReassign.
                TFMComplaints_DetailsC();
            }
            else if(Str=="TFMComplaints_Detailstenant")
            {
                TFMComplaints_DetailsC();
            }
            else if(Str=="TFMComplaints_DetailsT_Pending")
            {
                TFMComplaints_DetailsC();
            }
            else if(Str=="ComplaintFeedback")
            {
                Complaint_feedback();
            }
            else if(Str=="ComplaintFeedback_teanat")
            {
                Complaint_feedback();
            }
            else if(Str=="TFMComplaints_UpdateStatus")
            {
                // Many names route to the same status-update call. The name only decides which
                // extra classes receive the result, on top of the two that
                // TFMComplaints_UpdateStatus always writes.
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusMandE")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusAccept")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusAccept")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusAcceptmande")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusAccMandE")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusRejectMandR")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusMandEAcceptOrReject")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusAcceptorreject")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_UpdateStatusReject")
            {
                TFMComplaints_UpdateStatus();
            }
            else if(Str=="TFMComplaints_Details")
            {
                TFMComplaints_Details();
            }
            else if(Str=="TFMComplaints_DetailsMandE")
            {
                TFMComplaints_Details();
            }
            else if(Str=="TFMComplaints_DetailsAccepctorReject")
            {
                TFMComplaints_Details();
            }
            else if(Str=="TFMComplaints_DetailsAccepct")
            {
                TFMComplaints_Details();
            }
            else if(Str=="TFMComplaints_DetailsAcceptRejectmandE")
            {
                TFMComplaints_Details();
            }
            else if(Str=="TFMComplaints_DetailsReject")
            {
                TFMComplaints_Details();
            }
            else if(Str=="ChangePwd")
            {
                ChangePwd();
            }
            else if(Str=="GetNotificationStatus")
            {
                GetNotification();
            }
            else if(Str=="ViewCompImage")
            {
                // All ViewCompImage names fetch images with ComplaintId and Type through one
                // handler, which picks the receiving class by name.
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_Tenant")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImageMandE")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_Technician")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_TechnicianMandE")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_MandE")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_RejectMande")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_TechnicianAccept")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_TechnicianReject")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_TechnicianAcceptorReject")
            {
                GetComplaintImage();
            }
            else if(Str=="ViewCompImage_Tenant_Feedback")
            {
                GetComplaintImage();
            }
            else if(Str=="ComplaintsInsertNewTenant")
            {
                ComplaintsInsertNew();
            }
            else if(Str=="ComplaintsInsert_withqr")
            {
                ComplaintsInsertNew();
            }
            else if(Str=="FillItemStock")
            {
                // The MandE stock names behave exactly like the plain ones, because FillItemStock
                // and ComplaintsStockInsert store their results without checking Str.
                FillItemStock();
            }
            else if(Str=="FillItemStockMandE")
            {
                FillItemStock();
            }
            else if(Str=="ComplaintsStockInsert")
            {
                ComplaintsStockInsert();
            }
            else if(Str=="ComplaintsStockInsertMandE")
            {
                ComplaintsStockInsert();
            }
            else if(Str=="FillCallTypes")
            {
                // Both call-type names reach a handler that takes no inputs and writes the same
                // two fields either way.
                FillCallTypes();
            }
            else if(Str=="FillCallTypesassest")
            {
                FillCallTypes();
            }
            else if(Str=="AssetDetailsInsert")
            {
                AssetDetailsInsert();
            }
            else if(Str=="GetEquipmentDetails")
            {
                GetEquipmentDetails();
            }
            else if(Str=="StrLogoutME")
            {
                // Four logout names share LogOut, which sends UserId and chooses the receiving
                // class by name.
                LogOut();
            }
            else if(Str=="StrLogoutTech")
            {
                LogOut();
            }
            else if(Str=="StrLogoutTenant")
            {
                LogOut();
            }
            else if(Str=="StrLogoutMEDash")
            {
                LogOut();
            }
            else if(Str=="LoginUpdateTokenMandE")
            {
                // Four token-update names share LogInTokenUpdate, which sends UserIdNew and
                // TokenId and chooses the receiving class by name.
                LogInTokenUpdate();
            }
            else if(Str=="LoginUpdateTokenMandEDash")
            {
                LogInTokenUpdate();
            }
            else if(Str=="LoginUpdateTokenTech")
            {
                LogInTokenUpdate();
            }
            else if(Str=="LoginUpdateTokenTenant")
            {
                LogInTokenUpdate();
            }
            else if (Str == "InsertData_Meters") {
                // Meter and diesel inserts each have a Common variant that reports to
                // DislplayActivityDieselCommon instead of the plain display classes. FillMeters
                // writes its list to two classes.
                InsertData_Meters();
            }
            else if (Str == "FillMeters") {
                FillMeters();
            }
            else if (Str == "DieselReadings_Insert") {
                DieselReadings_Insert();
            }
            else if (Str == "InsertData_MetersCommon") {
                InsertData_MetersCommon();
            }
            else if (Str == "FillMeters") {
                FillMeters();
            }
            else if(Str=="Get_EngiComplaintData")
            {
                // Get_EngiComplaintData and EngiComplaints_UpdateStatus both write
                // Complaint_Details_UpdateEngi.ComplaintDetailsResult, so when both run, whichever
                // finishes last leaves its result there.
                Get_EngiComplaintData();
            }
            else if(Str=="EngiComplaints_GetImage")
            {
                EngiComplaints_GetImage();
            }
            else if(Str=="EngiComplaints_GetNew")
            {
                EngiComplaints_GetNew();
            }
            else if(Str=="EngComplaints_Insert")
            {
                EngComplaints_Insert();
            }
            else if(Str=="Insert_PPMCheckList")
            {
                // PPM requests: checklist insert, daily and monthly schedules, photo and signature
                // upload, and checklist fetch by ScheduleId.
                Insert_PPMCheckList();
            }
            else if(Str=="GetPPMDaily")
            {
                GetPPMDaily();
            }
            else if(Str=="GetMonthPPM")
            {
                GetMonthPPM();
            }
            else if(Str=="InsertPPM_PhotoSign")
            {
                InsertPPM_PhotoSign();
            }
            else if(Str=="GetPPMCkeckList")
            {
                GetPPMCkeckList();
            }
            else if(Str=="EngiComplaints_UpdateStatus")
            {
                EngiComplaints_UpdateStatus();
            }
            else if(Str=="DieselReadings_InsertCommon")
            {
                DieselReadings_InsertCommon();
            }
            else if(Str=="Insert_AMCCheckList")
            {
                // Insert_AMCCheckList and GetMonthTPM are routed to Insert_TPMCheckList and
                // GetMonthAMC, so the name in Str does not always match the handler name.
                Insert_TPMCheckList();
            }
            else if(Str=="GetTPMCkeckList")
            {
                GetTPMCkeckList();
            }
            else if(Str=="AMCImage_InsUpd")
            {
                AMCImage_InsUpd();
            }
            else if(Str=="Insert_TPMSignature")
            {
                Insert_TPMSignature();
            }
            else if(Str=="GetMonthTPM")
            {
                GetMonthAMC();
            }
            else if(Str=="Get_Equipment_Details")
            {
                Get_Equipment_Details();
            }
            else if(Str=="Get_PPM_Equipment")
            {
                // History-card names differ by suffix, and each handler stores by that suffix. For
                // the list and details handlers, the PPM target is written for every variant, and
                // the amc or engi suffix adds its own target.
                Get_History_Equipment();
            }
            else if(Str=="Get_PPM_Equipment_amc")
            {
                Get_History_Equipment();
            }
            else if(Str=="Get_PPM_Equipment_engi")
            {
                Get_History_Equipment();
            }
            else if(Str=="Get_History_Equipment_Details")
            {
                Get_History_Equipment_Details();
            }
            else if(Str=="Get_History_Equipment_Images_Details_ppm")
            {
                Get_History_Equipment_Images_Details();
            }
            else if(Str=="Get_History_Equipment_Details_AMC")
            {
                Get_History_Equipment_Details();
            }
            else if(Str=="Get_History_Equipment_Details_Engi")
            {
                Get_History_Equipment_Details();
            }
            else if(Str=="Get_History_Equipment_Images_Details_AMC")
            {
                Get_History_Equipment_Images_Details();
            }
            else if(Str=="Get_History_Equipment_Images_Details_Engi")
            {
                Get_History_Equipment_Images_Details();
            }
            else if(Str=="Get_History_Equipment_FillData_ppm")
            {
                Get_History_Equipment_FillData();
            }
            else if(Str=="Get_History_Equipment_FillData_amc")
            {
                Get_History_Equipment_FillData();
            }
            else if(Str=="Get_History_Equipment_FillData_engi")
            {
                Get_History_Equipment_FillData();
            }else if(Str=="Version")
            {
                // Get_Version is private and reached only through this branch.
                Get_Version();
            }else if(Str=="FillGroups_sub")
            {
                FillGroups();
            }else if(Str=="EngComplaints_InsertWithoutQR")
            {
                EngComplaints_InsertWithoutQR();
            }else if(Str=="FillAssest")
            {
                FillAssest();
            }else if(Str=="TechChecklist_Get")
            {
                // The Tech checklist names report to TechLogBook and the Location names to
                // SoftLogBook; both pairs read the same input fields.
                EquipmentChecklist_Get();
            }else if(Str=="Tech_Checklist")
            {
                Tech_ChecklistInsert();
            }else if(Str=="LocationChecklist_Get")
            {
                LocationChecklist_Get();
            }else if(Str=="Location_Checklist")
            {
                Location_ChecklistInsert();
            }else if(Str=="FillSiteId")
            {
                // Last branch; any unmatched Str falls past it, and run ends without calling a
                // handler.
                FillSiteId();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void User_InsertNew()
    {
        try
        {
            // Only the call's effect matters; its return value is not stored.
            cs.User_InsertNew(User_Id,Mobile_up,Email_up);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Get_EngiComplaintData()
    {
        try
        {
            // Looks up by the Long ComplaintIdNew and MethodName, and shares its result field with
            // EngiComplaints_UpdateStatus.
            Complaint_Details_UpdateEngi.ComplaintDetailsResult = cs.Get_EngiComplaintData(ComplaintIdNew,MethodName);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void EngComplaints_InsertWithoutQR()
    {
        try
        {
            // Passes thirteen fields in this order; DeviceId is read only here. When reached from
            // run, Str is "EngComplaints_InsertWithoutQR", so the result lands in
            // New_Engi_Complaint_WithoutQR.ResultNew.
            String result = cs.EngComplaints_InsertWithoutQR(ComplaintId, AssetId, Description, User_Id, SiteIde, StatusId, Photo1, Photo2, Photo3, Photo4, Photo5, TypeId,DeviceId);
            if(Str=="EngComplaints_Insert")
            {
                New_EngiComplaint.ResultNew=result;
            }
            else if (Str == "EngComplaints_InsertWithoutQR") {
                New_Engi_Complaint_WithoutQR.ResultNew = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Insert_PPMCheckList()
    {
        try
        {
            // Passes twelve String checklist fields. The result is stored before logging, so the
            // field is already set when the log line runs.
            String result =cs.Insert_PPMCheckList(chkId,schId, equipId,clId,cname,done,remarks,statusId,CreatedBye,cdate,ctime,staffid);
            PPM_Assigned.PPM_Checklist_Result= result;
            Log.e("Clr_PCResult",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void EngiComplaints_UpdateStatus()
    {
        try
        {
            // Sends a status update with up to five photos and TypeId for an engineering complaint
            // identified by the String ComplaintId.
            String result = cs.EngiComplaints_UpdateStatus(ComplaintId,Description,Status,UserIdNew,Photo1,Photo2,Photo3,Photo4,Photo5,TypeId);
            Complaint_Details_UpdateEngi.ComplaintDetailsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void InsertPPM_PhotoSign()
    {
        try
        {
            // A second CallSoap replaces the one built in run just before this call; the earlier
            // instance is dropped.
            cs = new CallSoap();
            String result = cs.InsertPPM_PhotoSign(sch_ID,Photo1,Photo2,Photo3,Photo4,Photo5,TypeId);
            PPM_Assigned.PPM_Sign_Result= result;
            Log.e("Sign_PCResult",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void EngComplaints_Insert()
    {
        try
        {
            // Uses EquipmentId1, a String, rather than the Long EquipmentId that
            // GetEquipmentDetails reads.
            String result =cs.EngComplaints_Insert(ComplaintId, EquipmentId1,TypeId, Description,CreatedBy,Photo1,Photo2,Photo3,Photo4,Photo5,BranchId);
            New_EngiComplaint.ResultNew= result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void GetMonthPPM()
    {
        try
        {
            // All five arguments are ints, so any not assigned by the starter go out as 0.
            String result = cs.GetPPMMonthly(Site_Id,Month_Id,Year_Id,Status_Id,Userid);
            PPM_monthfragment.Resullt=result;
            Log.e("result",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void GetPPMDaily()
    {
        try
        {
            // Mixes int Site_Id and Status_Id with the String To_Date.
            String result = cs.GetPPMDaily(Site_Id,To_Date,Status_Id);
            PPM_dayfragment.Resullt=result;
            Log.e("result",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void EngiComplaints_GetImage()
    {
        try
        {
            // The result goes only to Complaint_Details_UpdateEngi.CompImgResult, whatever Str
            // holds.
            String result = cs.EngiComplaints_GetImage(ComplaintId);
            Complaint_Details_UpdateEngi.CompImgResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillRegionsN()
    {
        try
        {
            // Sends Site_Id and UserId1. If Str matches none of the four names below, the block
            // list is fetched but not stored.
            String result = cs.FillBlock(Site_Id,UserId1);
            if (Str == "FillBlocksNew")
                New_FacilityComplaint.Block = result;
            else if (Str == "FillBlocksNew_Tech")
                New_Raised_complaint_Tech.Block= result;
            else if (Str == "FillBlocksNew_ME")
                New_Raised_complaint_ME.Block = result;
            else if (Str == "FillBlocksNew_Tenant")
                New_Raised_complaint_tenant.Block = result;

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillItemStock()
    {
        try
        {
            String result = cs.FillItemStock(SiteId,TypeID);
             // Chained assignment: Complaint_Accept.Stock receives the result first, then
             // Complaint_Stock.Stock receives the same value. Both are written regardless of Str.
             Complaint_Stock.Stock =Complaint_Accept.Stock = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void EngiComplaints_GetNew()
    {
        try
        {
            String result = cs.EngiComplaints_GetNew(BranchId,Status,UserIdNew);
            FragmentListviewEngi.ComplaintsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void FillDepartment()
    {
        try
        {
            // Sends only Site_Id. The five names below each pick one class; Tenanat and Tenant go
            // to different targets.
            String result = cs.FillDepartment(Site_Id);
            if (Str == "FillDepartmentN")
                New_FacilityComplaint.Dept = result;
            else if (Str == "FillDepartment_Tech")
                New_Raised_complaint_Tech.Dept= result;
            else if (Str == "FillDepartment_ME")
                New_Raised_complaint_ME.Dept = result;
            else if (Str == "FillDepartment_Tenant")
                New_Raised_complaint_tenant.Dept = result;
            else if (Str == "FillDepartment_Tenanat")
                New_FacilityComplaint_Tenant.Dept = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillCallTypes()
    {
        try
        {
            String result = cs.FillCallTypes();
             // Takes no inputs; both fields receive the same text through chained assignment.
             AddActivityAssest.Type =Complaint_Accept.Type = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void FillEmployeesN()
    {
        try
        {
            // Uses independent if statements rather than else-if. The two unconditional targets
            // are always written, and at most one of the name checks adds a third, since Str holds
            // a single value.
            String result = cs.FillEmployees(SiteId,RoleID,UserId,DeptId);
            Complaint_Details_Update.Employe = result;
            GRComplaint_UpdateReassign.Employe=result;
            if (Str == "FillEmployeesMandE")
                  Complaint_Details_Reassigned.Employe = result;
            if (Str == "FillEmployeesTech")
                Complaint_Accept.Employe = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void AssetDetailsInsert()
    {

        try
        {
            // Sends seven fields, including the Long ComplaintIdd and THAId, and AssetImages as
            // one String. The Str check is always true when reached from run.
            String result = cs.AssetDetailsInsert(ComplaintIdd,THAId,EquipmentId,CallType,Description,AssetImages,UserId);
            if (Str == "AssetDetailsInsert") {
                Complaint_Accept.data_Assest = result;
                AddActivityAssest.data_Assest= result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void GetEquipmentDetails()
    {

        try
        {
            // Looks up by the Long EquipmentId and stores only when Str is "GetEquipmentDetails".
            String result = cs.GetEquipmentDetails(EquipmentId);
            if (Str == "GetEquipmentDetails")
                AddActivityAssest.Equipment = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void LogOut()
    {

        try
        {
            // StrLogoutMEDash delivers to DashBoard, while the other three logout names deliver to
            // their role's Sub_Complaint class.
            String result = cs.LogOut(UserId);
            if (Str == "StrLogoutME") {
                Sub_Complaint_MandE.LogOutREsult = result;
            } else if (Str == "StrLogoutTech") {
                Sub_Complaint_Technician.LogOutREsult = result;
            } else if (Str == "StrLogoutTenant") {
                Sub_Complaint_Tenant.LogOutREsult = result;
            } else if (Str == "StrLogoutMEDash") {
                DashBoard.LogOutREsult = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void LogInTokenUpdate()
    {

        try
        {
            // Uses the String UserIdNew, not the Long UserId that LogOut reads.
            String result = cs.LogInTokenUpdate(UserIdNew,TokenId);
            if (Str == "LoginUpdateTokenMandE") {
                Sub_Complaint_MandE.LoginResult = result;
            }
            else if (Str == "LoginUpdateTokenTech") {
                Sub_Complaint_Technician.LoginResult = result;
            }
            else if (Str == "LoginUpdateTokenTenant") {
                Sub_Complaint_Tenant.LoginResult = result;
            }
            else if (Str == "LoginUpdateTokenMandEDash") {
                DashBoard.LoginResult = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void DieselReadings_Insert() {
        try {
            // On success only DislplayActivityDiesel.rslt is written. On failure the exception
            // text goes to both DislplayActivityDiesel.rslt and QRScan.rslt. A null return would
            // fail at the equals check below and be reported through the catch.
            String resulttt = cs.DieselReadings_Insert(date, ReadingId, MeterId, Reading, NewStockReading, TotalLimit, UserIdNew);
            if(resulttt.equals("2")){
                resulttt = "2";
            }
            else if(resulttt.equals("-1")){
                resulttt = "-1";
            }
            DislplayActivityDiesel.rslt = resulttt;
            Log.e("Diesel Response", "Diesel " + resulttt);

        } catch (Exception ex) {
            DislplayActivityDiesel.rslt = ex.toString();
            QRScan.rslt = ex.toString();
        }
    }

    public void DieselReadings_InsertCommon() {
        try {
            // Same client call and arguments as DieselReadings_Insert; only the receiving class
            // differs.
            String resulttt = cs.DieselReadings_Insert(date, ReadingId, MeterId, Reading, NewStockReading, TotalLimit, UserIdNew);
            if(resulttt.equals("2")){
                resulttt = "2";
            }
            else if(resulttt.equals("-1")){
                resulttt = "-1";
            }

            DislplayActivityDieselCommon.rslt = resulttt;
            Log.e("Diesel Response", "Diesel " + resulttt);

        } catch (Exception ex) {
            // Failure text also reaches QRScan.rslt, but a successful result does not.
            DislplayActivityDieselCommon.rslt = ex.toString();
            QRScan.rslt = ex.toString();
        }
    }

    public void FillBranchesBasedOnRegionsNC()
    {

        try
        {
            // Sends BlockId with MethodName and stores by Str under the Floors name.
            String result = cs.FillFloor(BlockId,MethodName);
            if (Str == "FillFloorsNew")
                New_FacilityComplaint.Floors = result;
            else if (Str == "FillFloorsNew_Tech")
                New_Raised_complaint_Tech.Floors= result;
            else if (Str == "FillFloorsNew_ME")
                New_Raised_complaint_ME.Floors = result;
            else if (Str == "FillFloorsNew_Tenant")
                New_Raised_complaint_tenant.Floors = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillAssestBlocks()
    {
        try
        {
            // Passes int Site_Id and Long User_Id.
            String result = cs.FillAssestBlocks(Site_Id,User_Id);
            if (Str == "FillBlocksNew_UserWisewithoutQr")
                New_Engi_Complaint_WithoutQR.Block = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillAssest()
    {
        try
        {
            // All four arguments are ints: SiteId_d, BranchIdi, GroupId1 and SubGroupId, each
            // defaulting to 0.
            String result = cs.FillAssest(SiteId_d,BranchIdi,GroupId1,SubGroupId);
            if (Str == "FillAssest")
                New_Engi_Complaint_WithoutQR.Assest = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void EquipmentChecklist_Get()
    {
        try
        {
            // LocId is logged after the call returns, so the log line does not appear if the call
            // throws.
            String result = cs.EquipmentChecklist_Get(LocId);
            Log.e("Equipment clr",LocId);
            TechLogBook.GetResultonlineOffline = result;

            Log.e("result",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Tech_ChecklistInsert()
    {
        try
        {

            // Saves one checklist row built from the seven shared checklist fields and stores the
            // reply in TechLogBook.LocInsert_Result.
            String once=cs.TechChecklist_Save(LCId,LocId,CheckId,Checklist,StatusId,Remark,UserId1);
            TechLogBook.LocInsert_Result = once;
            Log.e("result",once);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void LocationChecklist_Get()
    {
        try
        {
            // Mirrors EquipmentChecklist_Get but reports to SoftLogBook.
            String result = cs.LocationChecklist_Get(LocId);
            SoftLogBook.GetResultonlineOffline = result;
            Log.e("result get",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void FillSiteId()
    {
        try
        {
            // Looks up by ZoneId and stores only for the FillSiteId name.
            String result = cs.FillSiteId(ZoneId);
            if (Str == "FillSiteId")
                New_FacilityComplaint_Tenant.SiteId = result;

            Log.e("result get",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Location_ChecklistInsert()
    {
        try
        {

            // Same seven inputs as Tech_ChecklistInsert, sent through LocationChecklist_Save and
            // stored in SoftLogBook.
            String once=cs.LocationChecklist_Save(LCId,LocId,CheckId,Checklist,StatusId,Remark,UserId1);
            SoftLogBook.LocInsert_Result = once;
            Log.e("result",once);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillBranches()
    {

        try
        {
            // The plain FillBranches name fills three classes at once; each role-specific name
            // fills only its own Site field.
            String result = cs.FillBranches(UserId1);
            if (Str == "FillBranches_Tenant")
                New_Raised_complaint_tenant.Site = result;
            else if (Str == "FillBranches_ME")
                New_Raised_complaint_ME.Site = result;
            else if (Str == "FillBranches_Tech")
                New_Raised_complaint_Tech.Site = result;
            else if (Str == "FillBranches") {
                New_FacilityComplaint.Site = result;
                New_Engi_Complaint_WithoutQR.Site = result;
                New_EngiComplaint.Site = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void GetPPMCkeckList()
    {
        try
        {
            // Uses the int ScheduleId; the checklist text is stored in
            // PPMCheckListActivity.Checklist.
            String result = cs.GetPPMCkeckList(ScheduleId);
            PPMCheckListActivity.Checklist = result;
            Log.e("result", result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillSiteBasedOnBranchIdNC()
    {

        try
        {
            // Reads FloorID with MethodName and stores under the Zone name chosen by Str.
            String result = cs.FillZone(FloorID,MethodName);
            if (Str == "FillZonesNew")
                New_FacilityComplaint.Zone = result;
            else if (Str == "FillZonesNew_Tech")
                New_Raised_complaint_Tech.Zone= result;
            else if (Str == "FillZonesNew_ME")
                New_Raised_complaint_ME.Zone = result;
            else if (Str == "FillZonesNew_Tenant")
                New_Raised_complaint_tenant.Zone = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillGroups()
    {
        try
        {
            // HigherId, SiteId1 and MethodName select the group level; Str decides between
            // SubGroup and Group.
            String result = cs.FillGroups(HigherId,SiteId1,MethodName);
            if (Str == "FillGroups_sub")
                New_Engi_Complaint_WithoutQR.SubGroup = result;
            else if (Str == "FillGroups")
                New_Engi_Complaint_WithoutQR.Group = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillZones_ZoneGroupWise()
    {

        try
        {
            // Uses FloorID and GroupId and overwrites all three role Zone fields, whichever screen
            // asked.
            String result = cs.FillZones_ZoneGroupWise(FloorID,GroupId);
            New_Raised_complaint_tenant.Zone = result;
            New_Raised_complaint_Tech.Zone = result;
            New_Raised_complaint_ME.Zone = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void EmailandMobile_Get()
    {
        try
        {
            // Sends User_IdNew and Type1, both distinct from UserIdNew and Type1's neighbour Type.
            String result = cs.EmailandMobile_Get(User_IdNew,Type1);
            Complaint_Details_Update.Email_Mobile = result;
            GRComplaint_UpdateReassign.Email_Mobile = result;
            if (Str == "EmailandMobile_GetMandE") {
                Complaint_Details_Reassigned.Email_Mobile = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void FillIssueTypes()
    {
        try
        {
            // Sends DeptId only; the six names each map to one IssueTypes field.
            String result = cs.FillIssueTypes(DeptId);
            if (Str == "FillIssueTypesMandE")
                Complaint_Details_Reassigned.IssueTypes= result;
            else if (Str == "FillIssueTypes")
                New_FacilityComplaint.IssueTypes= result;
            else if (Str == "FillIssueType_ME")
                New_Raised_complaint_ME.IssueTypes= result;
            else if (Str == "FillIssueTypes_Tech")
                New_Raised_complaint_Tech.IssueTypes= result;
            else if (Str == "FillIssueTypes_Tenant")
                New_Raised_complaint_tenant.IssueTypes= result;
            else if (Str == "FillIssueTypes_qr")
                New_FacilityComplaint_Tenant.IssueTypes= result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    //Login
    public void Get_LoginDetails()
    {
        try
        {
            // On failure LoginActivity.LoginResult receives the exception's text instead of
            // keeping its previous value.
            cs=new CallSoap();
            String result = cs.Get_LoginDetails(UserName,MobileNo,TokenId);
            LoginActivity.LoginResult = result;
        }
        catch (Exception ex) {
            LoginActivity.LoginResult =ex.toString();
        }
    }
    public void TFMComplaints_InsertNew()
    {
        try
        {
            // Passes eleven fields, including EmpId, Dated and IncTime, which the other insert
            // handlers do not use together.
            String result = cs.TFMComplaints_InsertNew(ComplaintId, BranchId,IssueType,Description,Email,DeptId,User_Id,MethodName,EmpId,Dated,IncTime);
            New_FacilityComplaint.ResultNew = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void TFMComplaints_GetNewPNF()
    {
        try
        {
            // After the role-specific field, FragmentListview.ComplaintsResult also receives the
            // same list for every name.
            String result = cs.TFMComplaints_GetNew(BId,Status,User_Id);
            if (Str == "TFMComplaints_GetNewTechnician") {
                FragmentListviewTechnician.ComplaintsResult = result;
            } else if (Str == "TFMComplaints_GetNewTenant") {
                FragmentListviewTenant.ComplaintsResult = result;
            } else if (Str == "TFMComplaints_GetNewMandE") {
                FragmentListviewMandE.ComplaintsResult = result;
            }
            FragmentListview.ComplaintsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void TFMComplaints_GetNewSub()
    {
        try
        {
            String result = cs.TFMComplaints_GetNew(BId,Status,User_Id);
            // The two-character text "[]" is stored as "0". Any other text is stored unchanged, so
            // Counts reads "0" rather than brackets when nothing is returned.
            if ("[]".equals(result)) {
                SubComplaints.Counts = "0";
            } else {
                SubComplaints.Counts = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void TFMComplaints_GetNewCoNF()
    {
        try
        {
            // Both list fields receive the same result regardless of Str.
            String result = cs.TFMComplaints_GetNew(BId,Status,User_Id);
            Cleared_Facilty_Complaint.ComplaintsResult = result;
            Closed_Facility_Complaint.ComplaintsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void Close_Complaint()
    {
        try
        {
            // Mixes int Complaint_Id and Status_Id, String time, date and assignee fields, and
            // Long User_Id.
            String once=csu.Close_Complaint(Complaint_Id,Description,EstCompTime,EstCompDate,Assigned_To,Status_Id,User_Id);
            Complaint_Details.CloseComplaints=once;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }



    public void TFMComplaints_UpdateStatus()
    {
        try
        {
            // Passes seventeen fields, from MethodName through EstCompTime.
            // Complaint_Details_Update and GRComplaint_UpdateReassign are always written, and the
            // branches below add targets for particular names.
            String result = cs.TFMComplaints_UpdateStatus_Image(MethodName,ComplaintId,Description,Status,UserIdNew,Photo1,Photo2,Photo3,Photo4,Photo5,TypeId,Signe,ReassignedId,IssueTypeId,RejectReason,TechIds,EstCompTime);
            Complaint_Details_Update.ComplaintDetailsResult = result;
            GRComplaint_UpdateReassign.ComplaintDetailsResult=result;
            if (Str == "TFMComplaints_UpdateStatusMandE")
                Complaint_Details_Reassigned.ComplaintDetailsResult=result;
            else if (Str == "TFMComplaints_UpdateStatusAccept") {
                Complaint_Accept.ComplaintDetailsResult = result;
                AddActivityAssest.ComplaintDetailsResult = result;
            } else if (Str == "TFMComplaints_UpdateStatusReject")
                Complaint_Reject.ComplaintDetailsResult = result;
            else if (Str == "TFMComplaints_UpdateStatusMandEAcceptOrReject")
                Complaint_Details_AcceptOrReject_MandE.ComplaintDetailsResult = result;
            else if (Str == "TFMComplaints_UpdateStatusAcceptorreject") {
                Complaint_Details_AcceptOrReject.ComplaintDetailsResult = result;
                AddActivityAssest.ComplaintDetailsResult = result;
                Complaint_Accept.ComplaintDetailsResult = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void ComplaintsStockInsert()
    {
        try
        {
            // Chained assignment writes Complaint_Accept.StockData first, then
            // AddActivityAssest.StockData, with the same text.
            String result = cs.ComplaintsStockInsert(ComplaintIdd,ItemName,UOM,Qty,Itemfrom,User_Id);
             AddActivityAssest.StockData =Complaint_Accept.StockData = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void TFMComplaints_Details()
    {
        try
        {
            // Independent ifs add at most one extra target, since Str holds one name; the two
            // fields above are always written.
            String result = cs.TFMComplaints_Details(ComplaintIdNew,MethodName);
            Complaint_Details_Update.ComplaintDetailsResult = result;
            GRComplaint_UpdateReassign.ComplaintDetailsResult=result;
            if(Str=="TFMComplaints_DetailsMandE")
                Complaint_Details_Reassigned.ComplaintDetailsResult=result;
            if (Str == "TFMComplaints_DetailsAccepctorReject")
                Complaint_Details_AcceptOrReject.ComplaintDetailsResult=result;
            if (Str == "TFMComplaints_DetailsAccepct")
                Complaint_Accept.ComplaintDetailsResult=result;
            if (Str == "TFMComplaints_DetailsReject")
                Complaint_Reject.ComplaintDetailsResult=result;
            if (Str == "TFMComplaints_DetailsAcceptRejectmandE")
                Complaint_Details_AcceptOrReject_MandE.ComplaintDetailsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void TFMComplaints_DetailsC()
    {
        try
        {
            // Complaint_Details.ComplaintDetailsResult is also written by
            // Get_History_Equipment_FillData, so the two requests can overwrite each other's
            // result.
            String result = cs.TFMComplaints_Details(ComplaintIdNew,MethodName);
            Complaint_Details.ComplaintDetailsResult = result;
            if (Str == "TFMComplaints_Detailstenant")
                Complaint_Details_feedback.ComplaintDetailsResult = result;
            if (Str == "TFMComplaints_DetailsT_Pending")
                Complaint_Details_Pending.ComplaintDetailsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void ComplaintsInsertNew()
    {
        try
        {
            String result =null;
            // Sends twenty fields, including up to five photos. If the call throws, no ResultNew
            // field is touched.
            result =cs.Complaint_Insert_Image(ComplaintId, BranchId,DeptId,IssueType,Description,CreatedBy,EmpId,EstCompDate,CompTime,ZoneId,RaisedBy,SMS,Email,IssueDetails,Photo1,Photo2,Photo3,Photo4,Photo5,TypeId);
            if (Str == "ComplaintsInsertNew")
                New_FacilityComplaint.ResultNew = result;
            else if (Str == "ComplaintsInsertNewTenant")
                New_Raised_complaint_tenant.ResultNew = result;
            else if (Str == "ComplaintsInsertNewTech")
                New_Raised_complaint_Tech.ResultNew = result;
            else if (Str == "ComplaintsInsertNewME")
                New_Raised_complaint_ME.ResultNew = result;
            else if (Str == "ComplaintsInsert_withqr")
                New_FacilityComplaint_Tenant.ResultNew = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Complaint_feedback()
    {
        try
        {
            // Complaint_Details always gets the reply; only the ComplaintFeedback_teanat name also
            // fills three more classes.
            String result = cs.Complaint_feedback(ComplaintId,Rating,Remark);
            Complaint_Details.Feedbk_Result = result;
            if (Str == "ComplaintFeedback_teanat") {
                Complaint_Details_feedback.Feedbk_Result = result;
                Complaint_Details_Reassigned.Feedbk_Result = result;
                Complaint_Details_AcceptOrReject.Feedbk_Result = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void ChangePwd()
    {

        try
        {
            // UserName and Password are sent as given; the reply goes to PasswordChange.PwdResult.
            String result = cs.ChangePassword(UserName,Password);
            PasswordChange.PwdResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void GetNotification()
    {

        try
        {
            // Queries by UserIdNew and stores the reply for MyAlarmService.
            String result = cs.GetNotificationStatus(UserIdNew);
            MyAlarmService.NotificationResult = result;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void GetComplaintImage()
    {
        try
        {
            // Uses the String ComplaintId and Type, and picks one receiving class by name; plain
            // ViewCompImage fills two.
            String result = cs.TFMComplaints_GetImage(ComplaintId,Type);
            if (Str == "ViewCompImage_Tenant") {
                Complaint_Details_Pending.CompImgResult = result;
            } else if (Str == "ViewCompImageMandE") {
                Complaint_Details_Reassigned.CompImgResult = result;
            } else if (Str == "ViewCompImage_Technician") {
                Complaint_Details_Reassigned.CompImgResult = result;
            } else if (Str == "ViewCompImage_TechnicianAccept") {
                Complaint_Accept.CompImgResult = result;
            } else if (Str == "ViewCompImage_MandE") {
                Complaint_Details_AcceptOrReject_MandE.CompImgResult = result;
            } else if (Str == "ViewCompImage_TechnicianAcceptorReject")
                Complaint_Details_AcceptOrReject.CompImgResult = result;
            else if (Str == "ViewCompImage_TechnicianReject")
                Complaint_Reject.CompImgResult = result;
            else if (Str == "ViewCompImage") {
                Complaint_Details_Update.CompImgResult = result;
                GRComplaint_UpdateReassign.CompImgResult = result;
            } else if (Str == "ViewCompImage_Tenant_Feedback")
                Complaint_Details_feedback.CompImgResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void InsertData_Meters() {
        try {
            // Both DisplayActivity.rslt and QRScan.rslt get the same text, whether it is the
            // call's result or the exception text.
            String resulttt = cs.Insert_Meters(Idd, MeterName, ReadingValue, MtrDate, MethodName, MeterImg);
            if(resulttt.equals("2")){
                resulttt = "2";
            }
            else if(resulttt.equals("-1")){
                resulttt = "-1";
            }

            DisplayActivity.rslt = resulttt;
            QRScan.rslt = resulttt;
            Log.e("logtag", "Main_Meters" + resulttt);

        } catch (Exception ex) {
            DisplayActivity.rslt = ex.toString();
            QRScan.rslt = ex.toString();
        }
    }

    public void InsertData_MetersCommon() {
        try {
            // Writes rsltengergy, not rslt, on DislplayActivityDieselCommon, which keeps meter
            // results apart from diesel results in that class.
            String resulttt = cs.Insert_Meters(Idd, MeterName, ReadingValue, MtrDate, MethodName, MeterImg);
            if(resulttt.equals("2")){
                resulttt = "2";
            }
            else if(resulttt.equals("-1")){
                resulttt = "-1";
            }
            DislplayActivityDieselCommon.rsltengergy = resulttt;
            QRScan.rslt = resulttt;
            Log.e("logtag", "Main_Meters" + resulttt);

        } catch (Exception ex) {
            DislplayActivityDieselCommon.rsltengergy = ex.toString();
            QRScan.rslt = ex.toString();
        }
    }

    public void FillMeters()
    {

        try
        {
            // Sends the int BranchIdi and fills the meter lists of both display classes.
            String result = cs.FillMeters(BranchIdi);
            DisplayActivity.rsltmeter = result;
            DislplayActivityDiesel.rsltmeter = result;
            Log.e("log_tag","FillMeters"+ result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void Insert_TPMCheckList()
    {
        try
        {
            // Sends Long EquipAmcId, ChecklistId, STDTypeId_d and ComplaintId_d with the text
            // fields; both AMC classes get the result.
            String result =cs.Insert_TPMCheckList(EquipAmcId,ChecklistId, STDTypeId_d,Remarks,ComplaintId_d,ObServations,User_Id);
            AMC_Assigned.PPM_Checklist_Result= result;
            AMCCheckListActivity.PPM_Checklist_Result= result;
            Log.d("Clr TCResult",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void GetTPMCkeckList()
    {
        try
        {
            // Fetches by EquipAmcId, the same key that the checklist insert uses.
            String result = cs.GetTPMCkeckList(EquipAmcId);
            AMCCheckListActivity.Checklist = result;
            Log.e("result", result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void AMCImage_InsUpd()
    {
        try
        {
            // Builds another CallSoap before the call. Both AMC classes receive the reply in their
            // PPM_Sign_Result fields.
            cs = new CallSoap();
            String result = cs.AMCImage_InsUpd(ImageId,Photo1,Photo2,Photo3,Photo4,Photo5,TypeId,ImagesIds,UserId1,ComplaintId);
            AMC_Assigned.PPM_Sign_Result= result;
            AMCCheckListActivity.PPM_Sign_Result= result;
            Log.e("Sign_PCResult",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Insert_TPMSignature()
    {
        try
        {
            // Uses the int Id and String fields; only AMC_Assigned.PPM_Sign_Result is written.
            cs = new CallSoap();
            String result = cs.Insert_TPMSignature(Id,SiteIde,CreatedBye,CreatedDatee,Signe,equipId);
            AMC_Assigned.PPM_Sign_Result= result;
            Log.d("Clr_TSResult",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void GetMonthAMC()
    {
        try
        {
            // Needs only User_Id; month and year fields are not sent.
            String result = cs.GetAMCMonthly(User_Id);
            AMC_monthfragment.Resullt=result;
            Log.e("result",result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void Get_Equipment_Details()
    {
        try
        {
            // Sends the Long EquipmentId with MethodName.
            String result = cs.Get_Equipment_Details(EquipmentId,MethodName);
            Equipment_Details.EquipmentDetailsResult = result;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Get_History_Equipment()
    {
        try
        {
            // PPM_Equipment_list is always written; the amc and engi names add their own list
            // target.
            String result = cs.Get_History_Equipment(EquipmentId,TypeId_d);
            PPM_Equipment_list.PPMsResult = result;
            if (Str == "Get_PPM_Equipment_amc") {
                AMC_Equipment_list.PPMsResult = result;
            } else if (Str == "Get_PPM_Equipment_engi") {
                Engi_Equipment_list.PPMsResult = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Get_History_Equipment_Details()
    {
        try
        {
            // PPM_Details.Checklist is always written. For example, Str
            // "Get_History_Equipment_Details_Engi" fills both PPM_Details.Checklist and
            // Engi_Details.Checklist.
            String result = cs.Get_History_Equipment_Details(ScheduleId_d,TypeId_d);
            PPM_Details.Checklist = result;
            if (Str == "Get_History_Equipment_Details_AMC") {
                AMC_Details.Checklist = result;
            } else if (Str == "Get_History_Equipment_Details_Engi") {
                Engi_Details.Checklist = result;
            }
            Log.e("result", result);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Get_History_Equipment_Images_Details()
    {
        try
        {
            // Unlike the other history handlers, only the target matching Str is written.
            String result = cs.Get_History_Equipment_Images_Details(ScheduleId_d,TypeId_d);
            if (Str == "Get_History_Equipment_Images_Details_ppm") {
                PPM_Details.CompImgResult = result;
            } else if (Str == "Get_History_Equipment_Images_Details_AMC") {
                AMC_Details.CompImgResult = result;
            } else if (Str == "Get_History_Equipment_Images_Details_Engi") {
                Engi_Details.CompImgResult = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    public void Get_History_Equipment_FillData()
    {
        try
        {
            // Complaint_Details.ComplaintDetailsResult is written for every variant, before the
            // suffix-specific target.
            String result = cs.Get_History_Equipment_FillData(ScheduleId_d,TypeId_d);
            Complaint_Details.ComplaintDetailsResult = result;
            if (Str == "Get_History_Equipment_FillData_ppm") {
                PPM_Details.EquiDetailsResult = result;
            } else if (Str == "Get_History_Equipment_FillData_amc") {
                AMC_Details.EquiDetailsResult = result;
            } else if (Str == "Get_History_Equipment_FillData_engi") {
                Engi_Details.EquiDetailsResult = result;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void Get_Version()
    {
        try
        {
            // Each field gets the result of its own Get_VersionId call. If the first call throws,
            // neither field is written.
            DashBoard.newVersion= cs.Get_VersionId();
            Sub_Complaint_Tenant.newVersion = cs.Get_VersionId();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
