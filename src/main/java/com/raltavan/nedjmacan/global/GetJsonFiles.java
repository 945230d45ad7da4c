package com.raltavan.nedjmacan.global;

import android.content.Context;
import android.util.Log;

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

/**
 * Loads the JSON files kept in the app-private stored/can2013 directory into SharedData, each
 * under its own file name.
 */
public class GetJsonFiles {
    private Context context;

    /**
     * This is constructor takes a single parameters
     *
     * @param cntxt
     */
    public GetJsonFiles(Context cntxt) {
        context = cntxt;
    }

    /**
     * Method getLocallyFiles() is what get files from phone's data storage
     */
    public void getLocallyFiles() {
        // Nothing is loaded, and SharedData keeps whatever it held, unless more than four files
        // are present.
        if (FileAvailable()) {

            String[] fileName = WelcomeActivity.FILENAMES;

            File mainfile = context.getDir("stored", Context.MODE_PRIVATE);
            File Filedirectory = new File(mainfile.getAbsolutePath() + "/can2013");

            // Entries 2 and 3 of FILENAMES are parsed as JSON arrays; every other entry is parsed
            // as a JSON object.
            for (int f = 0; f < fileName.length; f++) {
                String path = Filedirectory.getAbsolutePath() + "/" + fileName[f];
                // parsing the files in to JsonObject

                if (f == 2 || f == 3) {
                    // If the file is missing or does not parse (getFileContent gives null), this
                    // empty array is shared instead, so the key is still set.
                    JSONArray currentfileArray = new JSONArray();
                    try {
                        currentfileArray = new JSONArray(getFileContent(path, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // adding the JsonArray to the global pattern
                    SharedData.getInstance().share(fileName[f], currentfileArray);
                } else {
                    // If the file is missing or does not parse, this empty object is shared instead.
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
     * Method getFileContent This is the method that get the content of saved file
     */
    public String getFileContent(String path, int filetype) {
        // Reads the whole file as UTF-8 through UnicodeReader in 2048-char chunks. It parses the
        // text as an object when filetype is 0 and as an array for any other value. The parsed
        // value is serialized again, and null is returned when the file is missing or the text
        // does not parse.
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
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        // The path is logged on every call, before parsing.
        Log.d("crashed_files__", path);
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
     * Method FileAvailable checks whether the storage directory holds more than four files
     */
    public boolean FileAvailable() {
        // Creates can2013 if missing. Returns true only for more than four entries: four files
        // give false, five give true.
        File mainfile = context.getDir("stored", Context.MODE_PRIVATE);
        File Filedirectory = new File(mainfile.getAbsolutePath() + "/can2013");

        if (!Filedirectory.isDirectory()) {
            // create the storage directory
            Filedirectory.mkdir();
        }
        if (Filedirectory.listFiles().length == 0) {
            // Do Nothing Directory Curently Empty
            return false;
        } else if (Filedirectory.listFiles().length > 4) {
            return true;
        }

        return false;
    }
}
