/*
 * Lists all matches grouped by day: each entry of the "date" array from SharedData becomes a
 * section titled by its "name" and backed by a ListAdapter_matches over its "match" array. Tapping
 * a row opens DetailMatch in the detail frame and records it on TheMainActivity.stack.
 * reloadThread posts message 0 to handler every 59 seconds, and handler calls refresh to rebuild
 * the sections from the current data. onDestroy interrupts that thread.
 */
package com.raltavan.nedjmacan.Matchs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.Adapter.ListAdapter_matches;
import com.raltavan.nedjmacan.Adapter.SeparatedListAdapter;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.global.GetJsonFiles;
import com.raltavan.nedjmacan.global.TheMainActivity;
import com.raltavan.nedjmacan.global.Update;
import com.raltavan.nedjmacan.global.WelcomeActivity;
import com.raltavan.nedjmacan.utils.SharedData;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Matches_activity extends Fragment {
	View mainView;
	private SeparatedListAdapter seperateurListAdapter;
	JSONArray groupeJson;
	public static ListView groupeList;
	ListAdapter_matches adapter;
	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the fragment,
	 * and refresh runs on that thread where the views can be changed.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refresh();
				break;
			}

		}
	};
	/**
	 * When false, refresh returns at once and the list keeps its current content.
	 */
	public boolean reload = true;
	public Thread reloadThread = new Thread() {
		public void run() {
			try {
				// Loops until interrupted: the InterruptedException from sleep leaves the loop and
				// ends the thread, and onDestroy is what triggers it.
				while (true) {
					Thread.sleep(59000);
					handler.sendEmptyMessage(0);
				}
			} catch (InterruptedException e) {
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view;
		GetJsonFiles getJsonFiles = new GetJsonFiles(getActivity());
		getJsonFiles.getLocallyFiles();

		if (WelcomeActivity.size.contentEquals("small")) {
			view = inflater.inflate(R.anim.main, container, false);
		} else {
			if (WelcomeActivity.width <= 320
					&& WelcomeActivity.height <= 480) {
				view = inflater.inflate(R.anim.main, container, false);

			} else
				view = inflater.inflate(R.layout.main, container, false);
		}
		// Looked up in the activity rather than in this fragment's view; its tag is set to
		// "DetailMatch" when a row is opened.
		mainView = getActivity().findViewById(R.id.the_main_frame_detail);

		groupeList = (ListView) view.findViewById(R.id.listA);

		seperateurListAdapter = new SeparatedListAdapter(getActivity());

		JSONObject MatchsObject = (JSONObject) (SharedData.getInstance().get(
				"infoDataMatchs"));
		groupeJson = MatchsObject.optJSONArray("date");
		for (int i = 0; i < groupeJson.length(); i++) {
			JSONArray currentMatchs = groupeJson.optJSONObject(i).optJSONArray(
					"match");

			adapter = new ListAdapter_matches(getActivity(), currentMatchs);
			seperateurListAdapter.addSection(groupeJson.optJSONObject(i)
					.optString("name"), adapter);
		}
		groupeList.setAdapter(seperateurListAdapter);
		groupeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View item, int position,
					long arg3) {

				TextView match_ID = (TextView) item.findViewById(R.id.matchID);

				// Reads the id from the row's matchID text view; text that is not an integer makes
				// Integer.valueOf throw NumberFormatException.
				int matchID = Integer.valueOf(match_ID.getText().toString());

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// The number goes through the DetailMatch constructor, which copies it into that
				// fragment's arguments.
				DetailMatch detailMatch = new DetailMatch(matchID);
				fragmentTransaction.replace(R.id.the_main_frame_detail,
						detailMatch);
				fragmentTransaction.commit();
				mainView.setTag("DetailMatch");
				TheMainActivity.stack.add("DetailMatch");
				refresh();
			}
		});
		return view;
	}

	public void refresh() {
		if (!reload) {
			return;
		}
		GetJsonFiles getJsonFiles = new GetJsonFiles(getActivity());

		// Local files are reloaded only while Update.suspend is set; otherwise the sections are
		// built from whatever SharedData already holds.
		if (Update.suspend) {
			getJsonFiles.getLocallyFiles();
		}
		Log.d("thread_reload", "___" + Update.mainThread.getState());
		seperateurListAdapter = new SeparatedListAdapter(getActivity());

		JSONObject MatchsObject = (JSONObject) (SharedData.getInstance().get(
				"infoDataMatchs"));
		groupeJson = MatchsObject.optJSONArray("date");
		for (int i = 0; i < groupeJson.length(); i++) {
			JSONArray currentMatchs = groupeJson.optJSONObject(i).optJSONArray(
					"match");

			ListAdapter_matches adapter = new ListAdapter_matches(getActivity(), currentMatchs);
			seperateurListAdapter.addSection(groupeJson.optJSONObject(i)
					.optString("name"), adapter);
		}

		// Looked up again through getView, so refresh needs this fragment's view to exist when it
		// runs.
		groupeList = (ListView) getView().findViewById(R.id.listA);
		seperateurListAdapter.notifyDataSetChanged();
		groupeList.setAdapter(seperateurListAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		reloadThread.interrupt();
	}
}
