/*
 * Covers MyProfile and PasswordChange in both of its entry modes. passwordChangeFromProfile logs
 * in, opens the profile and follows the change-password button, expecting "Type" 2 in the intent.
 * A first login instead reaches PasswordChange straight from the login helper. save() fills the
 * three fields, taps Save and reads the resulting dialog. Outcomes are checked against the dialog
 * text, the next started screen, the user rows held in stub and the password stored in Sqlite_DB.
 */
package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfilePasswordTest extends AppTestBase {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private PasswordChange passwordChangeFromProfile() throws Exception {
        loginAs("tech", "tech123");
        MyProfile profile = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyProfile.class));
        profile.findViewById(R.id.btn_changepwd).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("Type", 0));
        return open(next);
    }

    /** The texts the screen's toolbar shows. */
    private static List<String> toolbarTexts(android.app.Activity a) {
        ViewGroup bar = a.findViewById(R.id.toolbar);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only TextView children with non-blank text are kept, so empty labels in the toolbar
            // do not count and the test can require exactly one title.
            if (bar.getChildAt(i) instanceof TextView && !((TextView) bar.getChildAt(i)).getText().toString().trim().isEmpty()) {
                texts.add(((TextView) bar.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /** Fills old, new and confirm, taps Save and gives the dialog's message. */
    private static String save(PasswordChange change, String old, String pwd, String confirm) {
        type(change, R.id.ed_oldpwd, old);
        type(change, R.id.ed_newpwd, pwd);
        type(change, R.id.ed_confirmpwd, confirm);
        change.findViewById(R.id.btn_Save).performClick();
        // Idling the main looper lets the dialog raised by the click be shown before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return dialogText();
    }

    @Test
    public void profileShowsUserAndSavesMobileAndEmail() throws Exception {
        loginAs("tech", "tech123");
        MyProfile profile = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyProfile.class));
        assertEquals(List.of("My Profile"), toolbarTexts(profile));
        assertEquals("Ravi Kumar", ((TextView) profile.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("tech", ((TextView) profile.findViewById(R.id.txt_usercode)).getText().toString());
        assertEquals("9000000003", ((TextView) profile.findViewById(R.id.ed_mobile)).getText().toString());
        type(profile, R.id.ed_mobile, "9111111111");
        type(profile, R.id.ed_email, "ravi.k@ibs.local");
        profile.findViewById(R.id.btn_Save).performClick();
        // The edited mobile number and email are expected in the user row with UserId 3, the row
        // of the logged-in "tech" account.
        assertEquals("9111111111", stub.find("user", "UserId", "3").get("MobileNo"));
        assertEquals("ravi.k@ibs.local", stub.find("user", "UserId", "3").get("EmailId"));
        // A second MyProfile instance shows the saved values, so they are read back after the save
        // and not just left in the first form.
        MyProfile again = open(new Intent(profile, MyProfile.class));
        assertEquals("9111111111", ((TextView) again.findViewById(R.id.ed_mobile)).getText().toString());
        assertEquals("ravi.k@ibs.local", ((TextView) again.findViewById(R.id.ed_email)).getText().toString());
    }

    @Test
    public void changePasswordFromProfileThenOnlyNewOneLogsIn() throws Exception {
        final PasswordChange change = passwordChangeFromProfile();
        type(change, R.id.ed_oldpwd, "tech123");
        type(change, R.id.ed_newpwd, "tech456");
        type(change, R.id.ed_confirmpwd, "tech456");
        change.findViewById(R.id.btn_Save).performClick();
        assertEquals("Password Updated Successfully.", waitFor(AppTestBase::dialogText));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        final LoginActivity refused = submitLogin("tech", "tech123");
        // Waits until the last recorded request is the login call with the old credentials. The
        // request string carries the password under the MobileNo key.
        waitFor(() -> stub.requests.size() > 0 && stub.requests.get(stub.requests.size() - 1).startsWith("Get_LoginDetails UserName=tech MobileNo=tech123"));
        assertEquals("Invalid User Name or Password.", waitFor(AppTestBase::dialogText));
        assertNull(shadowOf(refused).getNextStartedActivity());
        // Only the new password is expected to lead to the dashboard.
        assertEquals(DashBoard.class.getName(), loginAs("tech", "tech456").getComponent().getClassName());
    }

    @Test
    public void changeTheServerRefusesShowsFailureAndKeepsTheLogin() throws Exception {
        PasswordChange change = passwordChangeFromProfile();
        // Changing UserCode in stub's row for this user makes the server side of the change fail.
        // The expected result is a "Failure" dialog with the local password still "tech123".
        stub.find("user", "UserId", "3").put("UserCode", "ravi");
        type(change, R.id.ed_oldpwd, "tech123");
        type(change, R.id.ed_newpwd, "tech456");
        type(change, R.id.ed_confirmpwd, "tech456");
        change.findViewById(R.id.btn_Save).performClick();
        assertEquals("Failure", waitFor(AppTestBase::dialogText));
        assertEquals("tech123", new Sqlite_DB(change).get_Pwd());
    }

    @Test
    public void firstLoginSetsPasswordThenGoesHome() throws Exception {
        final PasswordChange change = open(loginAs("newuser", "welcome1"));
        // The first-login form hides the old password row (see LoginActivityTest), so only the new
        // and confirm fields are filled.
        type(change, R.id.ed_newpwd, "secret9");
        type(change, R.id.ed_confirmpwd, "secret9");
        change.findViewById(R.id.btn_Save).performClick();
        assertEquals("Password Updated Successfully.", waitFor(AppTestBase::dialogText));
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK)).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // Setting the first password is expected to set LoginStatus to "0" on the user's row.
        assertEquals("0", stub.find("user", "UserCode", "newuser").get("LoginStatus"));
        assertEquals(DashBoard.class.getName(), loginAs("newuser", "secret9").getComponent().getClassName());
    }

    @Test
    public void passwordRules() throws Exception {
        PasswordChange change = passwordChangeFromProfile();
        // The rules are checked in this order: old password entered, old password correct, new
        // differs from old, confirm entered, confirm equals new. Each call breaks just one of
        // them.
        assertEquals("Please Enter Old Password.", save(change, "", "tech456", "tech456"));
        assertEquals("Old Password is incorrect.", save(change, "wrong", "tech456", "tech456"));
        assertEquals("New Password and Old Password must not be same.", save(change, "tech123", "tech123", "tech123"));
        assertEquals("Please Enter Confirm Password.", save(change, "tech123", "tech456", ""));
        assertEquals("Confirm Password and New Password must be same.", save(change, "tech123", "tech456", "tech789"));
        // None of the refused saves changed the password held in stub.
        assertEquals("tech123", stub.find("user", "UserId", "3").get("Password"));
    }
}
