/*
 * Loads the stored JSON files into SharedData, then shows a list with one section per group, built
 * from the "groupe" array of the shared "infoDataEquipe" object. Tapping a row reads the team id
 * from the row, finds that team across all groups, keeps it in the static selectClub, and replaces
 * the detail frame with a ClubMain for it. The frame's tag and TheMainActivity.stack are then set
 * to "ClubMain". onCreateView must load the files first, because it reads the shared data right
 * after.
 */
package com.raltavan.nedjmacan.global;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.nedjmacan.Adapter.ListAdapter_Groups;
import com.raltavan.nedjmacan.Adapter.SeparatedListAdapter;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.equipe.ClubMain;
import com.raltavan.nedjmacan.utils.SharedData;
import com.raltavan.nedjmacan.utils.UnicodeReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupsList_activity extends Fragment {

    /**
     * Section titles in group order. The loop in onCreateView runs over their count, so groupeJson
     * needs at least four entries, each holding an "equipe" array, or optJSONObject gives null for
     * the missing index.
     */
    private static final String[] Groups = {"Groupe A", "Groupe B", "Groupe C", "Groupe D"};
    /**
     * Static, so the last tapped team is kept across instances of this fragment; the click handler
     * assigns it.
     */
    public static JSONObject selectClub;
    SeparatedListAdapter adapter;
    JSONArray groupeJson;
    View mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Must come before the read of "infoDataEquipe" below, which casts the shared value to
        // JSONObject and relies on it having been shared here or earlier.
        getLocallyFiles();

        ListView Groupelist = new ListView(getActivity());
        groupeJson = ((JSONObject) SharedData.getInstance().get("infoDataEquipe")).optJSONArray("groupe");
        // The activity's detail frame, which the click handler replaces and tags.
        mainView = getActivity().findViewById(R.id.the_main_frame_detail);
        adapter = new SeparatedListAdapter(getActivity());


        for (int z = 0; z < Groups.length; z++) {
            JSONObject currentGroupe = groupeJson.optJSONObject(z);

            ListAdapter_Groups mAdapter = new ListAdapter_Groups(
                    getActivity(), currentGroupe.optJSONArray("equipe"));

            // Each group's teams become one section under its title, in the same order as
            // groupeJson.
            adapter.addSection(Groups[z], mAdapter);
        }

        // Assign adapter to ListView
        Groupelist.setAdapter(adapter);
        Groupelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                TextView idEquipe = (TextView) view.findViewById(R.id.id_equipe);
                // The id is taken from the text of the row's id_equipe view; Integer.valueOf
                // throws NumberFormatException if that text is not a whole number.
                int id_Equipe = Integer.valueOf(idEquipe.getText().toString());

                // This local shadows the static field, so the next line copies it over explicitly.
                JSONObject selectClub = getSelectClub(id_Equipe);
                GroupsList_activity.selectClub = selectClub;

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                ClubMain fragment2 = new ClubMain(
                        selectClub);
                fragmentTransaction.replace(R.id.the_main_frame_detail,
                        fragment2);
                fragmentTransaction.commit();
                mainView.setTag("ClubMain");
                // Records the shown fragment by name on the activity's shared stack, after the
                // transaction is committed.
                TheMainActivity.stack.add("ClubMain");

            }
        });
        return Groupelist;
    }

    /**
     * Linear search over every group and every team in it, comparing each team's "id" with the
     * wanted id. If nothing matches, the result is the last team checked, or null when no group
     * has teams.
     */
    private JSONObject getSelectClub(int id_Equipe) {
        JSONObject selectClub = null;
        JSONArray currentgroupeClubs;
        for (int z = 0; z < groupeJson.length(); z++) {
            currentgroupeClubs = groupeJson.optJSONObject(z).optJSONArray(
                    "equipe");
            for (int k = 0; k < currentgroupeClubs.length(); k++) {
                selectClub = currentgroupeClubs.optJSONObject(k);
                // Integer.valueOf gives an Integer that is unboxed for ==, so numeric values are
                // compared; a non-numeric "id" throws here.
                if (Integer.valueOf(selectClub.optString("id")) == id_Equipe) {

                    // Setting both counters to their lengths ends both loops with selectClub still
                    // on the match. For example, with id 7 as the second team of group B, all of
                    // group A is checked, then B at k=0, then k=1 matches and the search ends.
                    k = currentgroupeClubs.length();
                    z = groupeJson.length();
                }
            }
        }
        return selectClub;
    }

    /**
     * Method getLocallyFiles() is what get files from phone's data storage
     */
    public void getLocallyFiles() {
        // The files live in the can2013 folder inside the app's private "stored" directory.
        File mainfile = getActivity().getDir("stored", Context.MODE_PRIVATE);
        File Filedirectory = new File(mainfile.getAbsolutePath() + "/can2013");

        if (FileAvailable(Filedirectory)) {

            String[] fileName = WelcomeActivity.FILENAMES;

            // Builds the same directory again; the one passed to FileAvailable would serve
            // equally.
            File mainfile1 = getActivity().getDir("stored", Context.MODE_PRIVATE);
            File Filedirectory1 = new File(mainfile1.getAbsolutePath()
                    + "/can2013");

            // Entries 2 and 3 are parsed as arrays and all others as objects. When a file is
            // missing or does not parse, an empty one is shared, so the key is always set.
            for (int f = 0; f < fileName.length; f++) {
                String path = Filedirectory1.getAbsolutePath() + "/"
                        + fileName[f];
                // parsing the files in to JsonObject

                if (f == 2 || f == 3) {

                    JSONArray currentfileArray = new JSONArray();
                    try {
                        currentfileArray = new JSONArray(
                                getFileContent(path, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // adding the JsonArray to the global pattern
                    SharedData.getInstance().share(fileName[f], currentfileArray);
                } else {

                    JSONObject currentfile = new JSONObject();
                    try {
                        currentfile = new JSONObject(getFileContent(path, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // adding the JsonObject to the global pattern
                    SharedData.getInstance().share(fileName[f], currentfile);

                }

            }
        }
    }

    /**
     * Method getFileContent This is the method that get the content of saved
     * file
     */
    public String getFileContent(String path, int filetype) {
        // Same reading and parsing as GetJsonFiles.getFileContent, without the log line: filetype
        // 0 means object, anything else means array, and a missing file or unparsable text gives
        // null.
        BufferedReader in = null;
        Writer w = new StringWriter();
        try {
            InputStream is = new FileInputStream(path);
            in = new BufferedReader(new UnicodeReader(is, "UTF-8"));
            char[] buffer = new char[2048];
            while (true) {
                int count = in.read(buffer);
                if (count == -1)
                    break;
                w.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors on close are ignored, since the text has already been copied into the writer.
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        String content = w.toString();

        // parsing the content of the json file and returning it as a string
        Object json = null;
        try {
            if (filetype == 0) {
                json = new JSONObject(content);
            } else {
                json = new JSONArray(content);

            }
        } catch (Exception e) {
            return null;
        }

        return json.toString();
    }

    /**
     * Method FileAvailable checks whether the storage directory holds any file
     */
    public boolean FileAvailable(File Filedirectory) {

        // When the folder is absent it is created, so on a first run the listing is empty and the
        // method returns false.
        if (!Filedirectory.isDirectory()) {
            // create the storage directory
            Filedirectory.mkdir();
        }

        if (Filedirectory.listFiles().length == 0) {
            // Do Nothing Directory Curently Empty
            return false;
        }
        // One file of any name is enough here, unlike GetJsonFiles, which needs more than four;
        // each expected file that is missing is then shared as an empty value.
        return true;

    }

}
