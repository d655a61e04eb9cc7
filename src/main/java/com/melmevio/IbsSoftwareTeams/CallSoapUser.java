package com.melmevio.IbsSoftwareTeams;

/**
 * The client of the service's user operations; it speaks through the same transport as CallSoap.
 */
public class CallSoapUser extends CallSoap {

    public String Close_Complaint(int Complaint_Id, String Description, String EstCompTime, String EstCompDate, String Assigned_To, int Status_Id, Long User_Id) {
        return Call("Close_Complaint", "Complaint_Id", Complaint_Id, "Description", Description, "EstCompTime", EstCompTime, "EstCompDate", EstCompDate, "Assigned_To", Assigned_To, "Status_Id", Status_Id, "User_Id", User_Id);
    }

}
