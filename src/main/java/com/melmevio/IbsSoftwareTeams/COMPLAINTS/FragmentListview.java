package com.melmevio.IbsSoftwareTeams.COMPLAINTS;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melmevio.IbsSoftwareTeams.Caller;
import com.melmevio.IbsSoftwareTeams.R;
import com.melmevio.IbsSoftwareTeams.Sqlite_DB;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The complaint list of a hub: the user's complaints of the site in the status given by the
 * argument "pos" (0 pending, 8 cleared, 5 closed), or a line saying there are none. Each role's
 * list names its own request; Caller writes every list reply into ComplaintsResult as well.
 */
public abstract class FragmentListview extends Fragment {
    public static String ComplaintsResult = "";
    static final String[] KEYS = {"ComplaintNo", "Description", "Location", "ComplaintDate", "StatusName"};
    ListView list;
    TextView txt_empty;
    protected Sqlite_DB login;

    /**
     * Sets Str and the fields the request reads: the user's site, the status and the user.
     */
    protected void setRequest(Caller caller, int status) {
        caller.BId = Integer.parseInt(login.get_SideID());
        caller.Status = String.valueOf(status);
        caller.User_Id = login.get_UserId();
    }

    protected String getResult() {
        return ComplaintsResult;
    }

    protected void clearResult() {
        ComplaintsResult = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listview, container, false);
        list = v.findViewById(R.id.list);
        txt_empty = v.findViewById(R.id.txt_empty);
        login = new Sqlite_DB(getActivity());
        new ReadComplaints().execute(getArguments() == null ? 0 : getArguments().getInt("pos"));
        return v;
    }

    /**
     * The rows of the reply, a JSON array; a reply that is not one gives no rows.
     */
    public static List<Map<String, String>> JsonList(String response) {
        List<Map<String, String>> rows = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(response);
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                Map<String, String> row = new HashMap<>();
                for (String key : KEYS) {
                    row.put(key, item.optString(key));
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            Log.e("Complaints", String.valueOf(response));
        }
        return rows;
    }

    @SuppressLint("StaticFieldLeak")
    private class ReadComplaints extends AsyncTask<Integer, Void, String> {
        @Override
        protected String doInBackground(Integer... status) {
            Caller caller = new Caller();
            setRequest(caller, status[0]);
            caller.start();
            while (getResult() == "") {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String result = getResult();
            clearResult();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            List<Map<String, String>> rows = JsonList(result);
            list.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.complaint_item, KEYS,
                    new int[]{R.id.txt_no, R.id.txt_desc, R.id.txt_location, R.id.txt_date, R.id.txt_status}));
            txt_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
