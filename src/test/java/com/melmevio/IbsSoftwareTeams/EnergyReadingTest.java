package com.melmevio.IbsSoftwareTeams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.melmevio.IbsSoftwareTeams.ENERGY.DislplayActivityDieselCommon;

import java.util.Map;

import org.junit.Test;

public class EnergyReadingTest extends AppTestBase {

    private Activity openReadings() throws Exception {
        DashBoard home = open(loginAs("tech", "tech123"));
        home.findViewById(R.id.rl_energy).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DislplayActivityDieselCommon.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Taps Save and gives the first dialog message that appears.
     */
    private static String save(Activity screen) throws Exception {
        screen.findViewById(R.id.btn_Save).performClick();
        return waitFor(AppTestBase::dialogText);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void energyReadingWithPhotoIsSaved() throws Exception {
        photosAndPermissions();
        Activity screen = openReadings();
        // choose waits until the meter list has been filled from the service.
        choose(screen, R.id.spin_meter, "Main Incomer");
        screen.findViewById(R.id.btn_takephoto).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity selector = open(pick);
        ((GridView) selector.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        selector.findViewById(R.id.btn_done).performClick();
        // Hands the selector's result back to the screen as the system would after it closes.
        shadowOf(screen).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        type(screen, R.id.ed_reading, "10452.5");
        assertEquals("Reading Saved Successfully.", save(screen));
        // Main Incomer is stored under MeterId 1 in the seed data.
        Map<String, String> stored = stub.find("reading", "MeterId", "1");
        assertEquals("10452.5", stored.get("Value"));
        // The saved photo arrives as a value in MeterImg, so an empty value means no image was
        // sent.
        assertFalse(stored.get("MeterImg").isEmpty());
    }

    @Test
    public void dieselReadingWithStockAndLimitIsSavedOnceADay() throws Exception {
        Activity screen = openReadings();
        // DG Tank 1 is MeterId 3 and takes the stock and limit fields as well as the reading.
        choose(screen, R.id.spin_meter, "DG Tank 1");
        type(screen, R.id.ed_reading, "320");
        type(screen, R.id.ed_newstock, "500");
        type(screen, R.id.ed_limit, "1000");
        assertEquals("Reading Saved Successfully.", save(screen));
        Map<String, String> stored = stub.find("reading", "MeterId", "3");
        assertEquals("320", stored.get("Value"));
        assertEquals("500", stored.get("NewStockReading"));
        assertEquals("1000", stored.get("TotalLimit"));
        // UserIdNew 3 is the technician who logged in.
        assertEquals("3", stored.get("UserIdNew"));
        // A save on another meter in between must not block it, and must clear the reading field
        // afterwards.
        choose(screen, R.id.spin_meter, "Chiller Panel");
        type(screen, R.id.ed_reading, "77");
        assertEquals("Reading Saved Successfully.", save(screen));
        assertEquals("", ((EditText) screen.findViewById(R.id.ed_reading)).getText().toString());
        choose(screen, R.id.spin_meter, "DG Tank 1");
        type(screen, R.id.ed_reading, "300");
        type(screen, R.id.ed_newstock, "0");
        type(screen, R.id.ed_limit, "1000");
        // A second DG Tank 1 reading on the same day is refused.
        assertEquals("Reading already entered for this date.", save(screen));
        // Only the first reading for MeterId 3 is kept.
        assertEquals(1, stub.where("reading", "MeterId", "3").size());
    }

    @Test
    public void missingMeterOrReadingWarnsAndSendsNothing() throws Exception {
        Activity screen = openReadings();
        // A reading with no meter chosen must warn first.
        type(screen, R.id.ed_reading, "12");
        assertEquals("Please Select any Meter", save(screen));
        choose(screen, R.id.spin_meter, "Main Incomer");
        type(screen, R.id.ed_reading, "");
        assertEquals("Please Enter the Reading", save(screen));
        // Neither warning may send anything to the service.
        assertTrue(stub.table("reading").isEmpty());
    }
}
