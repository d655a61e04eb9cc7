package com.melmevio.IbsSoftwareTeams;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import ibsstub.SoapStandIn;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test gets a fresh stand-in service with the seed data, pointed at by CallSoap, the Firebase
 * provider a device would create, and the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SoapStandIn stub;

    @Before
    public void startService() throws Exception {
        stub = new SoapStandIn("stubs/data.txt");
        stub.start(0);
        CallSoap.SERVICE_URL = "http://127.0.0.1:" + stub.port() + "/Service.asmx";
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.melmevio.IbsSoftwareTeams.firebaseinitprovider");
        DashBoard.timer = DashBoard.tokenID = DashBoard.Timerupdate = 0;
        Sub_Complaint_Tenant.timer = Sub_Complaint_Tenant.tokenID = 0;
    }

    @After
    public void stopService() {
        stub.stop();
    }

    /** Runs the main looper until the condition gives a value other than null or false. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Fills the login form and taps Login; gives the login screen. */
    protected static LoginActivity submitLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_username)).setText(user);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through the form and gives the intent of the screen it goes on to. */
    protected static Intent loginAs(String user, String password) throws Exception {
        final LoginActivity login = submitLogin(user, password);
        return waitFor(() -> shadowOf(login).getNextStartedActivity());
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A open(Intent intent) throws Exception {
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The message of the app's dialog on screen, or null when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.textdialog) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.textdialog)).getText().toString();
    }
}
