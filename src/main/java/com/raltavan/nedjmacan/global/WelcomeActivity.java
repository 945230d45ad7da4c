/*
 * Shows a splash screen while JSON feeds are fetched over HTTP and cached as files in app-private
 * storage, then opens the next screen. onCreate picks a layout from the screen size class and
 * starts mainThread. That thread fetches five of the seven feeds at most once, writes "[{}]"
 * placeholders for the per-match and per-team files, and posts MAINRECUPDATA to the handler, which
 * runs on the UI thread. If cached data is found, the handler starts recupDataThread to download
 * every match's and team's details and calls startActivity; otherwise it shows a connection alert.
 * Both threads share tempArray, tempJobject and the two thread fields, and a failed fetch
 * interrupts whichever thread its part argument names.
 */
package com.raltavan.nedjmacan.global;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.SamplePushActivity;
import com.raltavan.nedjmacan.news.DetailNews;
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

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	/**
	 * Created on the UI thread, so handleMessage runs there. Any other value than MAINRECUPDATA
	 * and LOADPUB shows the alert.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MAINRECUPDATA) {
				boolean fileAvailable = new GetJsonFiles(
						WelcomeActivity.this).FileAvailable();
				if (fileAvailable) {
					recupDataThread.start();
					startActivity();
				} else
					alert();
			} else if (msg.what == LOADPUB) {
				startPubLoader();
			} else
				alert();
		}
	};
	public static final String	EQUIPE_CONTENT_GROUPE	= "infoDataEquipe",	
								MATCHS_CONTENT_DAY		= "infoDataMatchs",
								DETAIL_MATCH_CONTENT	= "detailMatchs",
								ALLMATCHPERCLUB			= "match_equipe",
								CLASSEMENT_EQUIPE_CONTENT = "classement_equipe",
								ELIMINATION_DIRECTE		= "elimination_equipe",
								NEWS					= "news";

	private ProgressDialog		progressDialog;
	private AlertDialog.Builder	alert;
	/**
	 * Each index d names both the URL fetched (AllURL[d]) and the cache file written
	 * (FILENAMES[d]), so the two arrays must keep the same order.
	 */
	public static final String	FILENAMES[]				= {
			EQUIPE_CONTENT_GROUPE, MATCHS_CONTENT_DAY, DETAIL_MATCH_CONTENT,ALLMATCHPERCLUB,
			CLASSEMENT_EQUIPE_CONTENT,ELIMINATION_DIRECTE,NEWS };
	public static boolean		isStartWithNotification	=false;
	/* URL */
	public static String		FlagUrl					= "http://data-host.example/can_2013/photo/";
	public static String		infoDataEquipe 			= "http://data-host.example/can_2013/equipe.php";
	public static String		infoDataMatchs 			= "http://data-host.example/can_2013/match.php";
	public static String		detailMatchs 			= "http://data-host.example/can_2013/detail_match.php?match=";
	public static String 		match_equipe			="http://data-host.example/can_2013/match_equipe.php?equipe=";
	public static String 		classement_equipe		="http://data-host.example/can_2013/classement.php";
	public static String		elimination_equipe		="http://data-host.example/can_2013/elimination.php";
	public static String		news					="http://data-host.example/can_2013/jsonalg/";
	/**
	 * Entries 2 and 3 end in a query parameter and only become complete when RecupData appends an
	 * id, which is why the main loop skips them.
	 */
	public static String		AllURL[]				={infoDataEquipe,infoDataMatchs,detailMatchs,match_equipe,classement_equipe,elimination_equipe,news};
	// Les id de tout les match
	public static String		matchIDS[]				={ "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31", "32" };
	/**
	 * Values for Message.what, read by the handler above.
	 */
	public static final int		LOADPUB				=1;
	public static final int		MAINRECUPDATA		=0;
	public static boolean		theFirststart					=true;
	public static int width,height;
	public static boolean isPhone;
	/**
	 * Set by isTablet in onCreate; "small" selects the R.anim welcome layout whatever the pixel
	 * size.
	 */
	public static String size="small";		

	private Thread mainThread,recupDataThread;
/////////////////////////////////////// LIFE CYCLE ///////////////////////////////////////


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isTablet(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width=mDisplay.getWidth();
		height=mDisplay.getHeight();
		// Example: a normal-size screen reporting 480x800 gives size "medium", fails the 320x480
		// check and gets R.layout.welcomescreen; a small screen gets R.anim.welcomescreen
		// directly.
		if(size.contentEquals("small"))
				setContentView(R.anim.welcomescreen);
		else
			if(width <=320 && height<=480)
				setContentView(R.anim.welcomescreen);
			else
				setContentView(R.layout.welcomescreen);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SamplePushActivity SPA=new SamplePushActivity(getApplicationContext());
		SPA.onCreate();
		alert = new AlertDialog.Builder(this);
		getAllJsonFileFromServer();
	}
	/////////////////////////////////////// PUB ///////////////////////////////////////
	
	protected void startPubLoader() {

		ImageView welcomPicture=(ImageView)findViewById(R.id.welcom_picture);
		ImageView subWelcomPicture=(ImageView)findViewById(R.id.sub_welcom_picture);
		subWelcomPicture.setVisibility(View.GONE);
		welcomPicture.setVisibility(View.GONE);
		LinearLayout mainLayout=(LinearLayout)findViewById(R.id.mainlayout);
		mainLayout.setBackgroundResource(R.drawable.pub);
	}
	
////////////////////////////////////////// PROCESS ///////////////////////////////////
	JSONArray tempArray;
	JSONObject tempJobject;
	/**
	 * Seeds the shared placeholders, then starts mainThread; everything after that happens off the
	 * UI thread until MAINRECUPDATA arrives.
	 */
	private void getAllJsonFileFromServer(){
		
		try {
			// "[{}]" is an array of length one whose index 0 holds an empty object, so downloads
			// stored at index h equal to their id start at 1; tempJobject's string "{}" is what
			// responses are compared with to reject empty ones.
			tempArray= new JSONArray("[{}]");
			tempJobject=new JSONObject("{}");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		//lancer le main Thread
		mainThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				while (!(mainThread.isInterrupted())) {					
						//recuperation de tout les fichier json.sauf les
						//detaill match et les match de chake equipe
						JSONObject tempjson;
						// The check below interrupts mainThread itself once d reaches 6, so the
						// while body runs at most once; a failed fetch with part 1 interrupts
						// earlier, and the same check breaks out at the next index.
						for(int d=0;d<7;d++){
							if(d!=2 && d!=3){
								tempjson=getOneJSONFILE(AllURL[d],1);
								// The length test rejects "{}" (two characters), so an empty
								// response never creates the cache file.
								if(tempjson!=null && tempjson.toString().length()>3){
									saveLocallyFile(FILENAMES[d], tempjson.toString());
								}
							}
							if(d==6 || mainThread.isInterrupted()){
								mainThread.interrupt();
								break;
							}
						}
				}	
				//enregistrer une fois pour toute les detaill des match et fichier hors ensemble
				saveLocallyFile(FILENAMES[2], tempArray.toString());
				saveLocallyFile(FILENAMES[3], tempArray.toString());
				// Assigned here, before MAINRECUPDATA is sent, so the UI thread never sees a null
				// recupDataThread when it calls start().
				recupDataThread=new Thread(){
					@Override
					public void run() {
						synchronized (this){

							RecupData();

						}

					}

				};
				// Sent only after the main files, the placeholders and recupDataThread all exist,
				// so the handler's availability check and its start() call see them.
				handler.sendEmptyMessage(MAINRECUPDATA);
			}

		};
		mainThread.start();
	}


	/**
	 * Runs on recupDataThread: it downloads each match's details and then each team's matches into
	 * arrays indexed by id, and saves each array under the rule set by FileAvailable.
	 */
	public void RecupData() {

		// An alias of tempArray, not a copy, so each put changes tempArray as well.
		JSONArray AllDetaillMatch=tempArray;
		//activer la pub
		handler.sendEmptyMessage(LOADPUB);
		if(!recupDataThread.isInterrupted()){
							//recuperation des fichier du match.php?match=id
							//reculupration des json du cakmatch
							for(int h=1;h<matchIDS.length+1;h++){
								// Appends h to the detail URL, so h = 5 sends a query ending in
								// match=5.
								JSONObject jsonObject =getOneJSONFILE(AllURL[2]+h,2);
								if (jsonObject!=null && !jsonObject.toString().equals(tempJobject.toString())){

									try {
										// put(index) pads skipped indices with null, so if match 3
										// fails and match 4 succeeds, index 3 holds null and index
										// 4 the match.
										AllDetaillMatch.put(h,jsonObject);
									} catch (JSONException e) {

										e.printStackTrace();
									}

								}	
							}
							//enregistrer si c la premiere fois (oui il save le json vide)
							if(AllDetaillMatch.length()==1 && !new GetJsonFiles(this).FileAvailable()){
							// A length of 1 means no match was downloaded, so only the seed array
							// is written, and only when no cached data exists yet.
							saveLocallyFile(FILENAMES[2], AllDetaillMatch.toString());
							}else if(AllDetaillMatch.length()>1 && new GetJsonFiles(this).FileAvailable()){
								// Update's save, because this class's never replaces the placeholder
								// written before the download.
								new Update(this).saveLocallyFile(FILENAMES[2], AllDetaillMatch.toString());
			}  
			//recuperation des jsonfile de chake match par equipe
			try {
				// Fresh seeds so the team list starts again from one element instead of growing
				// the match list.
				tempArray= new JSONArray("[{}]");
				tempJobject=new JSONObject("{}");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONArray AllMatchPerEquipe = tempArray;
			// Fetches teams 1 to 16, each at the index equal to its id, after the placeholder at
			// index 0.
			for(int h=1;h<17;h++){
				JSONObject jsonObject =getOneJSONFILE(AllURL[3]+h,2);
				if (jsonObject!=null && !jsonObject.toString().equals(tempJobject.toString()))
					try {
						AllMatchPerEquipe.put(h,jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}

			}
			// Same save rule as for the match details, applied to the team file.
			if(AllMatchPerEquipe.length()==1 && !new GetJsonFiles(this).FileAvailable()){
				saveLocallyFile(FILENAMES[3], AllMatchPerEquipe.toString());
				}else if(AllMatchPerEquipe.length()>1 && new GetJsonFiles(this).FileAvailable()){
					new Update(this).saveLocallyFile(FILENAMES[3], AllMatchPerEquipe.toString());
				}  
		}
		recupDataThread.interrupt();
		try {
			recupDataThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}


	}
				

	// get the file using http post
	public JSONObject getOneJSONFILE(String fullurl,int part) {
		// Sends a POST with no body, with 3000 ms connection and read timeouts. It returns the
		// parsed object, an empty object when the body has two characters or fewer, or null when
		// the network or the parsing fails.
		InputStream is = null;
		// get the file use http post
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 3000;
			HttpConnectionParams
					.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(fullurl);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
		} catch (Exception e) {
			// part 1 stops the main loop and part 2 stops recupDataThread, so one network failure
			// ends the rest of that phase.
			if(part==1)
			mainThread.interrupt();
			else
				recupDataThread.interrupt();
				return null;
		}
		//read json file (check if the file UTF-8 or UTF8-8 no BOM ! (Byte Order Mark))
		BufferedReader reader;
		try {
			reader = new BufferedReader(new UnicodeReader(is, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			// Lines are joined without separators; JSON line breaks only separate tokens, so the
			// text still parses.
			while ((line = reader.readLine()) != null)
				sb.append(line);
			is.close();
			
			// A body that is not a JSON object, such as an array, makes the constructor throw, and
			// the method then returns null.
			if (sb.toString().length() > 2)
				return new JSONObject(sb.toString());
			else
			return new JSONObject("{}");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	protected void startActivity() {

		// Rechecks the cache; the handler only calls this after the same check passed.
		if (new GetJsonFiles(this).FileAvailable()) {
			if(!isStartWithNotification){
							Intent intent = new Intent(WelcomeActivity.this,
									TheMainActivity.class);
							// Request code 112; this activity calls finish() right after, so
							// nothing here reads the result.
							startActivityForResult(intent, 112);
						}else{
							if(getIntent().getExtras()!=null){
								Intent intent = new Intent(WelcomeActivity.this,
										DetailNews.class);
									// Bundle.getInt returns 0 when the launch extras have no
									// "idNews".
									int idNew=getIntent().getExtras().getInt("idNews");
									intent.putExtra("idNews", idNew);
								startActivity(intent);
							}else{
								Intent intent = new Intent(WelcomeActivity.this,
										TheMainActivity.class);
								startActivityForResult(intent, 112);
						}
						}		
				new Update(this).getAllJsonFileFromServer();
				// Static, so the value outlives this activity for other classes that read it.
				theFirststart = false;
				finish();
			try {
				
				// Blocks the UI thread until mainThread exits; that thread posted MAINRECUPDATA as
				// its last step, so it is already finishing.
				mainThread.join();
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
		} else
			alert();
	}

	/////////////////////////////////////// FUNCTION ///////////////////////////////////////
	public void saveLocallyFile(String FileName, String json) {
		// Files go in a "can2013" folder inside the private directory returned by
		// getDir("stored"), one file per name in FILENAMES.
		Writer writer = null;
		File f2, dir = getDir("stored", MODE_PRIVATE);
		f2 = new File(dir.getAbsolutePath() + "/can2013");
		boolean success = f2.isDirectory();
		// mkdir creates a single level, which is enough because getDir has already created the
		// parent.
		if (!success) // directory does not exist, create it
			success = f2.mkdir();
		if (success) {// directory exist

			File f = new File(f2.getAbsolutePath() + "/" + FileName);
			// An existing file is never overwritten here, so the placeholders never replace saved
			// data; RecupData saves the download with Update's saveLocallyFile.
			if (!f.exists()) {
				try {
					f.createNewFile();
					writer = new BufferedWriter(new FileWriter(f));
					writer.write(json);

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// writer stays null when createNewFile or the FileWriter constructor throws,
					// so close() is skipped.
					if (writer != null)
						try {
							writer.close();
						} catch (Exception e) {

							e.printStackTrace();
						}
				}
			}
		}
	}


	/**
	 * Sets the static size from screenLayout. If nothing matches, size keeps its previous value,
	 * which starts as "small".
	 */
	public void isTablet(Context context) {
        // Each flag compares the masked screenLayout with one size class, so at most one is true;
        // SCREENLAYOUT_SIZE_NORMAL maps to "medium".
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean medium = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
        if (small) {
            size="small";
        } else if(medium){
        	size="medium";
        }else if (large) {
            size = "large";
        }else if (xlarge) {
            size = "xlarge";
        }
    }

	/////////////////////////////////////// DIALOG ///////////////////////////////////////


	
	public void alert() {
		// The same builder is reused: each call sets the same texts and buttons again and shows a
		// new dialog. "Oui" opens Wi-Fi settings and "Non" only closes, and both finish this
		// activity.
		alert.setMessage("Une connexion internet est nécessaire au \npremier démarrage !");
		alert.setTitle("Données non disponibles");
		alert.setNegativeButton("Non", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				WelcomeActivity.this.finish();
			}
		});
		alert.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(i);
				WelcomeActivity.this.finish();
			}
		});

		alert.show();
	}

	public void progress() {
		// An indeterminate dialog with a French update title; the reference is kept in
		// progressDialog so it can be dismissed later.
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setInverseBackgroundForced(true);
		progressDialog.setTitle("Mise à jour");
		progressDialog.setMessage("Patientez SVP lors du mise à jour");
		progressDialog.show();
	}
}
