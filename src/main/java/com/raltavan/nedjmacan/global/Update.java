/*
 * Keeps the app's stored JSON data in step with the server through one background loop.
 * getAllJsonFileFromServer starts the static mainThread. On each pass it POSTs to the URLs in
 * AllURL, turns the answers into JSON objects with getOneJSONFILE and hands them to
 * saveLocallyFile. saveLocallyFile writes each one under the matching FILENAMES name in the
 * private stored/can2013 directory. Match details and per-team match lists are fetched once per id
 * and gathered into arrays indexed by id before saving. After each pass the thread sleeps 20
 * seconds, and it loops while stop is false.
 */
package com.raltavan.nedjmacan.global;

import android.content.Context;
import android.util.Log;

import com.raltavan.nedjmacan.utils.UnicodeReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update {
	public static boolean isPhone = false ;
	public static boolean suspend;
	/**
	 * FILENAMES and AllURL are parallel arrays: index i names the file written from URL i. Entries
	 * 2 and 3 are URL prefixes to which an id is appended, and their files hold arrays; the other
	 * files hold single objects.
	 */
	public static final String[] FILENAMES = { "infoDataEquipe", "infoDataMatchs", "detailMatchs", "match_equipe","classement_equipe","elimination_equipe","news"} ;
	public static final String EQUIPE_CONTENT_GROUPE = "infoDataEquipe";
	public static final String MATCHS_CONTENT_DAY = "infoDataMatchs";
	public static final String DETAIL_MATCH_CONTENT = "detailMatchs";
	public static final String ALLMATCHPERCLUB = "match_equipe";
	public static final String CLASSEMENT_EQUIPE_CONTENT = "classement_equipe";
	public static final String ELIMINATION_DIRECTE ="elimination_equipe";
	public static final String NEWS ="news";
	public static String FlagUrl = "http://data-server.example/can_2013/photo/";
	public static String infoDataEquipe = "http://data-server.example/can_2013/equipe.php";
	public static String infoDataMatchs ="http://data-server.example/can_2013/match.php";
	public static String detailMatchs ="http://data-server.example/can_2013/detail_match.php?match=";
	public static String match_equipe ="http://data-server.example/can_2013/match_equipe.php?equipe=";
	public static String classement_equipe ="http://data-server.example/can_2013/classement.php";
	public static String elimination_equipe ="http://data-server.example/can_2013/elimination.php";
	public static String news ="http://data-server.example/can_2013/jsonalg/";
	public static String[] AllURL= {infoDataEquipe , infoDataMatchs , detailMatchs , match_equipe,classement_equipe,elimination_equipe,news};
	
	/**
	 * Only the length is read here, as the number of match ids fetched: 1 to 32.
	 */
	public static String[] matchIDS = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32"};

	JSONArray tempArray ;
	JSONObject tempJobject;
	public boolean theFirststart = true;
	public static Thread mainThread;
	boolean stop = false ;
	private Context context ;
	public static boolean live =false ;
	public static boolean isStartWithNotification=false;

	public Update(Context ctx){
		context = ctx ;
	}
	public void getAllJsonFileFromServer(){
		try {
			tempArray = new JSONArray("[{}]");
			tempJobject = new JSONObject("{}");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mainThread = new Thread(new Runnable() {
			public void run() {
				while (stop != true ) {
					
						// Whole-file URLs are fetched first; a failed fetch returns null and
						// writes nothing, so the previous file stays.
						for (int i = 0 ; i < 7 ; i++) {
							if(i!=2 && i!=3){
								JSONObject tempjson = getOneJSONFILE(AllURL[i]);
								if(tempjson!=null){
									saveLocallyFile(FILENAMES[i], tempjson.toString());
								}
							}	
						}
						
						// Each gathering step starts from a fresh array holding one empty object
						// at index 0, so ids map directly to indexes. put(j, ...) pads any skipped
						// ids with null. tempJobject is the empty object used to drop empty
						// answers.
						try {	
								tempArray = new JSONArray("[{}]");
								tempJobject = new JSONObject("{}");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						JSONArray AllDetaillMatch = tempArray ;
						for (int j = 1 ; j < matchIDS.length +1 ; j++) {
							
							JSONObject jsonObject = getOneJSONFILE(AllURL[2] + j);
								if(jsonObject!=null && !jsonObject.toString().equals(tempJobject.toString())){
									try {
										AllDetaillMatch.put(j, jsonObject);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
						}
						// A length of 1 means no id answered, so the previous file is kept.
						// Example: if only match 3 answers, the array is [{}, null, null, {...}]
						// with length 4 and is saved.
						if(AllDetaillMatch.length()>1){
							saveLocallyFile(FILENAMES[2], AllDetaillMatch.toString());
						}
						// A new array is needed here, because reusing tempArray would write team
						// entries into the match-detail array that was just saved.
						try {	
							tempArray = new JSONArray("[{}]");
							tempJobject = new JSONObject("{}");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONArray AllMatchPerEquipe = tempArray;
						// Each team goes to the index equal to its id, which is where equipe/Matchs
						// reads it; a failed fetch or an empty answer leaves null there.
						for (int k = 1 ; k < 17 ; k++) {

							JSONObject jsonObject = getOneJSONFILE(AllURL[3] + k);
							if(jsonObject!=null && !jsonObject.toString().equals(tempJobject.toString())){
								try {
									AllMatchPerEquipe.put(k, jsonObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}	
						}
						// Same rule as for match details: the file is saved only when at least one
						// team answered.
						if(AllMatchPerEquipe.length()>1){
							saveLocallyFile(FILENAMES[3], AllMatchPerEquipe.toString());
						}

						try {
							// suspend is raised for the sleep and lowered after a full sleep. An
							// interrupt ends the sleep early and the next pass starts at once with
							// suspend still raised; catching the exception clears the interrupt
							// status.
							suspend =true;
							Thread.sleep(20000);
							suspend =false ;
							Log.d("thread_", "__updating");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
			}

			// POSTs to fullurl with 1-second connect and read timeouts and returns the body as a
			// JSON object. When the request fails, is stays null and the read below throws before
			// jObj is set, so null is returned; a body that is not a JSON object also gives null.
			public JSONObject getOneJSONFILE(String fullurl) {
				InputStream is = null ;
				JSONObject jObj = null;
				try {
					HttpParams httpParameters = new BasicHttpParams();
					int timeoutConnection = 1000;
					HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
					int timeoutSocket = 1000;
					HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
					HttpClient httpclient = new DefaultHttpClient(httpParameters);
					HttpPost httppost = new HttpPost(fullurl);
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					
				} catch (Exception e) {
					
					e.getStackTrace();
					
				}
				
				// Read the content of the loaded file
				try {
					BufferedReader reader = new BufferedReader(
							new UnicodeReader(is, "UTF-8"));
					StringBuilder sb;
					
					sb = new StringBuilder();
					String line ;
					
					// readLine drops line breaks, so multi-line bodies are joined into one line
					// before parsing.
					while ((line = reader.readLine()) != null) {
							sb.append(line);
					}
					is.close();
					reader.close();
					line = sb.toString();
					// A body of two characters or fewer, such as an empty body or {}, becomes an
					// empty object, which the id loops skip as no data.
					if(line.length()>2){
						jObj = new JSONObject(line);
					}else{
						jObj = new JSONObject("{}");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return jObj;

			}
		});
		mainThread.start();

	}	
	
	/**
	 * Writes mContent to FileName under stored/can2013 and creates the directory when needed. An
	 * existing file is replaced only when mContent is longer than two characters, so an empty
	 * answer never overwrites stored data. A missing file is created and written whatever the
	 * content.
	 */
	public void saveLocallyFile(String FileName, String mContent) {
		BufferedWriter writer = null;
		
		File file = context.getDir("stored", Context.MODE_PRIVATE);
		File directory = new File(file.getAbsolutePath() + "/can2013");
		boolean directoryCreated = directory.isDirectory();
		if (!directoryCreated){
			directoryCreated = directory.mkdir();
		}
		if (directoryCreated) {
			File f = new File(directory.getAbsolutePath() +"/"+FileName);
			if(f.exists() && mContent.length()>2){
				// The new content is written beside the file and renamed over it, so a screen that
				// reads the file meanwhile gets the old content or the new, never a missing file.
				File next = new File(f.getAbsolutePath() + ".new");
				try {
					writer = new BufferedWriter( new FileWriter( next));
					writer.write( mContent );
				}
				catch ( IOException e){
					e.printStackTrace();
				}
				finally {
					try {
						if ( writer != null)
						writer.close( );
					}
					catch ( Exception e) {
						e.printStackTrace();
					}
				}
				next.renameTo(f);
			}else{
				if(!f.exists()){
				try {
					f.createNewFile();
					writer = new BufferedWriter( new FileWriter( f));
					writer.write( mContent );
				}
				catch ( IOException e){
					e.printStackTrace();
				}
				finally {
					try {
						if ( writer != null)
						writer.close( );
					}
					catch ( Exception e) {
						e.printStackTrace();
					}
				}
				}}
		}

	}
	
}
