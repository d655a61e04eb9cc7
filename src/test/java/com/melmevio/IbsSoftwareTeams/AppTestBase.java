package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.melmevio.IbsSoftwareTeams.Tenant.Sub_Complaint_Tenant;

import com.melmevio.IbsSoftwareTeams.COMPLAINTS.ImagesSelectorActivity;

import ibsstub.SoapStandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** The complaint numbers the hub's list shows once it has loaded. */
    protected static List<String> shown(final Activity hub) throws Exception {
        ListAdapter adapter = waitFor(() -> ((ListView) hub.findViewById(R.id.list)).getAdapter());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            numbers.add(((Map<?, ?>) adapter.getItem(i)).get("ComplaintNo").toString());
        }
        return numbers;
    }

    /** Grants the form permissions and puts three photos and a too small file in the pictures storage. */
    protected static void photosAndPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Random random = new Random(7);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 30; y++) {
                    image.setRGB(x, y, random.nextInt());
                }
            }
            ImageIO.write(image, "jpg", new File(pictures, name));
        }
        try (FileOutputStream tiny = new FileOutputStream(new File(pictures, "tiny.jpg"))) {
            tiny.write(new byte[50]);
        }
    }

    /** Turns every network off, as a phone without a connection reports it. */
    protected static void offline(Activity screen) {
        for (android.net.NetworkInfo network : ((android.net.ConnectivityManager) screen.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
    }

    /** Lets the AsyncTasks queued so far run, then shows their results on the screen. */
    protected static void finishTasks(Activity screen) throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        idle(screen);
    }

    /** Runs the main looper task by task, laying the screen out before each, as a device's frames do. */
    protected static void idle(Activity form) {
        android.view.View decor = form.getWindow().getDecorView();
        for (int i = 0; i < 100; i++) {
            decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(decor.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(decor.getHeight(), android.view.View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, decor.getWidth(), decor.getHeight());
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    /** Picks the spinner item with this label once its list has loaded. */
    protected static void choose(Activity form, int spinnerId, String label) throws Exception {
        final Spinner spinner = form.findViewById(spinnerId);
        int position = waitFor(() -> {
            SpinnerAdapter adapter = spinner.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i).toString().equals(label)) {
                    return i;
                }
            }
            return null;
        });
        spinner.setSelection(position);
        idle(form);
    }

    /** Ticks the first photos of the selector the form starts, and hands them back to the form. */
    protected static void pickPhotos(Activity form, int count) throws Exception {
        form.findViewById(R.id.btn_takephoto).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ImagesSelectorActivity selector = open(pick);
        GridView grid = selector.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());
        for (int i = 1; i <= count; i++) {
            grid.performItemClick(null, i, i);
        }
        selector.findViewById(R.id.btn_done).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(count, ((GridView) form.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
