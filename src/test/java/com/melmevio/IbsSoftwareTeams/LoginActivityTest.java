/*
 * Checks the login flow from form to next screen. Each test logs in through helpers inherited from
 * AppTestBase, then looks at one of three things: the intent the login screen started, the screen
 * that intent opens, or the dialog text together with the requests recorded in stub. The cases are
 * routing by account to the dashboard, the tenant hub or the first-login password screen; refusal
 * of a wrong password; the empty user name guard; and skipping the form once a user is stored.
 */
package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void technicianLandsOnDashBoardWithName() throws Exception {
        Intent next = loginAs("tech", "tech123");
        assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
        DashBoard home = open(next);
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.textview_username_top)).getText().toString());
    }

    @Test
    public void tenantLandsOnTenantHub() throws Exception {
        assertEquals(Sub_Complaint_Tenant.class.getName(), loginAs("tenant", "tenant123").getComponent().getClassName());
    }

    @Test
    public void firstLoginChangesPasswordWithoutOldPasswordRow() throws Exception {
        Intent next = loginAs("newuser", "welcome1");
        assertEquals(PasswordChange.class.getName(), next.getComponent().getClassName());
        PasswordChange change = open(next);
        assertEquals(View.GONE, change.findViewById(R.id.ll_oldpwd).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wrongPasswordShowsFailureAndStays() throws Exception {
        final LoginActivity login = submitLogin("tech", "nope");
        // Waiting for exactly one recorded request means the server round trip has happened before
        // the refusal dialog is read.
        waitFor(() -> stub.requests.size() == 1);
        assertEquals("Invalid User Name or Password.", waitFor(AppTestBase::dialogText));
        // The line count is read from the laid-out dialog text, so the refusal is expected to fit
        // on one line.
        assertEquals(1, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textdialog)).getLineCount());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A refused login must leave no user id in the local database, or a later launch would
        // skip the form as in storedUserSkipsTheForm.
        assertNull(new Sqlite_DB(login).get_UserId());
    }

    @Test
    public void emptyUserNameWarnsAndSendsNothing() throws Exception {
        submitLogin("", "tech123");
        // Draining the main looper shows the validation dialog. The short sleep below then gives
        // any background request time to be recorded before the test asserts that none was sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please Enter User Name.", dialogText());
        Thread.sleep(200);
        assertTrue(stub.requests.isEmpty());
    }

    @Test
    public void storedUserSkipsTheForm() throws Exception {
        loginAs("tech", "tech123");
        // A fresh login screen built after a successful login finds the stored user and starts the
        // dashboard during setup, with nothing typed.
        LoginActivity again = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DashBoard.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
