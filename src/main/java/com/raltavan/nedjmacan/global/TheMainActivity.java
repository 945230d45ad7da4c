/*
 * Hosts the app's five top-level screens (Matchs, Equipes, Classement, News, Autres) in one frame
 * and switches between them from a slide menu. chargeFragment swaps in the fragment for a screen
 * id, updates the action-bar icon and title, and records the shown screen in mainView's tag and in
 * the static tagID; the menu, notification results and the back key all call it. The static stack
 * lists the screen names opened since Matchs was last loaded, and onBackPressed pops it to pick
 * the parent screen or, when it is empty, asks whether to quit. The Matchs fragment's reload
 * thread is started when Matchs is shown and interrupted when another screen replaces it.
 * getLocallyFiles and getFileContent read the JSON files stored in the private can2013 directory
 * into SharedData.
 */
package com.raltavan.nedjmacan.global;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.nedjmacan.Matchs.Matches_activity;
import com.raltavan.nedjmacan.R;
import com.raltavan.nedjmacan.autres.Autres;
import com.raltavan.nedjmacan.classementMobile.ClassementFragmentMobile;
import com.raltavan.nedjmacan.equipe.ClubMain;
import com.raltavan.nedjmacan.news.News;
import com.raltavan.nedjmacan.slideout.SlideMenu;
import com.raltavan.nedjmacan.slideout.SlideMenuInterface;
import com.raltavan.nedjmacan.utils.SharedData;
import com.raltavan.nedjmacan.utils.UnicodeReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TheMainActivity extends FragmentActivity  implements SlideMenuInterface.OnSlideMenuItemClickListener {
	/**
	 * When true, the next onCreate opens Matchs instead of the screen in tagID, and onResume of a
	 * running instance restarts the activity; both clear it.
	 */
	public static boolean isnotify = false ;
	public static boolean applicationIsRunning =false ;
	private SlideMenu slidemenu;
	private ImageView homeButton2;
	private TextView actionbar_title;
	public static boolean homebutton_stat =false ;
	/**
	 * Index into tag of the screen last shown. It is static, so an activity created again in the
	 * same process reopens that screen.
	 */
	public static int tagID =0;
	/**
	 * Names of the screens opened since Matchs was last loaded, newest last. It is null until a
	 * Matchs load creates it, and onBackPressed treats null the same as empty.
	 */
	public static List<String> stack = null;
	public static boolean partage=false;
	public View mainView ;
	/**
	 * The index of each name is the id that chargeFragment takes and that the five slide menu
	 * items map to. mainView's tag is set to one of these entries, and tags are compared with !=
	 * by reference.
	 */
	private String[] tag = {"Matchs","Equipes","Classement","News","Autres"} ;
    public Handler handler   = new Handler() 
    {
         @SuppressWarnings("unused")
		public void handleMessage(Message msg) 
         {
        	 switch(msg.what){
        	 }
         }
    };
    public int backpressed = 0 ;
    Fragment fragment,old;
	   @SuppressLint("InlinedApi")
	   @Override
		public void onCreate(Bundle savedInstanceState) 
	   {

		super.onCreate(savedInstanceState);
		// Small screens, and screens no larger than 320x480, get the layout stored under R.anim;
		// every other screen gets R.layout.the_main.
		if(WelcomeActivity.size.contentEquals("small")){
			setContentView(R.anim.the_main);
		}else{
			if(WelcomeActivity.width<=320 && WelcomeActivity.height<=480){
				setContentView(R.anim.the_main);
			}else{
				setContentView(R.layout.the_main);
			}
		}
		GetJsonFiles j = new GetJsonFiles(this);
		j.getLocallyFiles();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			applicationIsRunning = true;
			slidemenu = (SlideMenu) findViewById(R.id.slideMenu);
	       slidemenu.init(this, R.menu.slide, this, 333);
	       mainView=findViewById(R.id.the_main_frame_detail); 
	       slidemenu.setHeaderImage(getResources().getDrawable(R.drawable.new_logo_menu));
	       ImageView homeButton = (ImageView) findViewById(R.id.the_main_homoico);
	       homeButton2 = (ImageView) findViewById(R.id.main_rebriqueico);
	       actionbar_title=(TextView) findViewById(R.id.actionbar_title);
	       homeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						slidemenu.show();
					}
				});
	       // A notification start opens Matchs and clears the flag, so the onResume that follows
	       // does not restart the activity; otherwise the screen in tagID is reopened.
	       if(isnotify==false){
	   	     chargeFragment(tagID); 
	       }else{
	    	   chargeFragment(0);
	    	   isnotify=false;
	       }
	       

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.finishActivity(112);
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("request", requestCode+"___"+resultCode);
		// The tag is set to a value outside the tag array, so chargeFragment treats Matchs as not
		// shown and rebuilds it even when it is on screen. Because that value is not tag[0], no
		// reload thread is interrupted, and chargeFragment sets tagID back to 0.
		tagID =-1;
		mainView.setTag("notification");
		this.chargeFragment(0);
	}
	
	@Override
	public void onSlideMenuItemClick(int itemId) {
	    // Each item opens its screen only when mainView is tagged with another screen, so picking
	    // the current screen leaves it untouched.
	    switch (itemId) {
	    case R.id.item_one:
	    	if(mainView.getTag()!=tag[0]) this.chargeFragment(0); 
	    	break;
	    case R.id.item_two:
	    	if(mainView.getTag()!=tag[1]) this.chargeFragment(1); 
	    	break;    
	    case R.id.item_three:
	    	if(mainView.getTag()!=tag[2]) this.chargeFragment(2); 
	    	break;
	    case R.id.item_four:
	    	if(mainView.getTag()!=tag[3]) this.chargeFragment(3); 
	    	break;
	    case R.id.item_five:
	    	if(mainView.getTag()!=tag[4]) this.chargeFragment(4); 
	    	break;
	    default:
	    	break;
	    }
	   }
   @Override
protected void onResume() {
	super.onResume();
	   // A flag raised while this instance already exists starts a fresh instance and finishes
	   // this one. The flag is cleared before the new instance's onCreate runs, so that instance
	   // reopens the screen in tagID.
	   if(isnotify==true){
		   Intent intent =new Intent(this,TheMainActivity.class);
		    startActivityForResult(intent, 110);
			isnotify=false;
			finish();
	   }
}
   /**
    * Shows screen id (0 Matchs to 4 Autres) unless mainView is already tagged with it. Example:
    * from Matchs with id 3, the Matchs reload thread is interrupted and a News fragment replaces
    * it. The title becomes News, tag and tagID become News and 3, and News is pushed on stack.
    */
   public void chargeFragment(int id){
	   FragmentManager fragmentManager = getSupportFragmentManager();
	   FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	   backpressed = 0 ;
	   // Leaving Matchs for another screen stops its reload thread, which fragment still
	   // references from the Matchs load.
	   if(id!=0 && mainView.getTag()==tag[0]){
		   ((Matches_activity) fragment).reloadThread.interrupt();
		   Log.d("thread_mochkla", "___mochkla");
		   fragment= new Fragment();
	   }
	   if( id == 0 ){
		   if(mainView.getTag()!=tag[0]){
			   fragment = new Matches_activity();
			   old=fragment;
			   fragmentTransaction.replace(R.id.the_main_frame_detail, fragment);
			   fragmentTransaction.commit();
			   homeButton2.setImageResource(R.drawable.matchs_logo);
			   actionbar_title.setText("Matchs");
			   mainView.setTag(tag[id]);
			   tagID =id ;
		       // Matchs is the root screen, so the back history starts over here and back from
		       // Matchs asks to quit. The reload thread started below runs until another screen is
		       // chosen.
		       stack = new ArrayList<String>();
		       SlideMenu.savedposition = 0 ;
		       ((Matches_activity) fragment).reloadThread.start();
		   }
	   }else if( id == 1 ){
		   if(mainView.getTag()!=tag[1]){
			   fragment = new GroupsList_activity();
			   fragmentTransaction.replace(R.id.the_main_frame_detail, fragment);
			   fragmentTransaction.commit();
			   homeButton2.setImageResource(R.drawable.equipes_logo);
			   actionbar_title.setText("Equipes");
			   mainView.setTag(tag[id]);
			   tagID =id ;
			   // Each non-root screen pushes its own name. Back from it then matches none of the
			   // detail names in onBackPressed, so it falls to the last branch and Matchs is
			   // loaded.
			   stack.add(tag[tagID]);
		   }
	   }else if( id == 2 ){
		   if(mainView.getTag()!=tag[2]){
			   fragment = new ClassementFragmentMobile();
			   fragmentTransaction.replace(R.id.the_main_frame_detail, fragment);
			   fragmentTransaction.commit();
			   homeButton2.setImageResource(R.drawable.classement_logo);
			   actionbar_title.setText("Classement");
			   mainView.setTag(tag[id]);
			   tagID =id ;
			   stack.add(tag[tagID]);
		   }
	   }else if( id == 3 ){
		   if(mainView.getTag()!=tag[3]){
			   fragment = new News();
			   fragmentTransaction.replace(R.id.the_main_frame_detail, fragment);
			   fragmentTransaction.commit();
			   homeButton2.setImageResource(R.drawable.news_logo);
			   actionbar_title.setText("News");
			   mainView.setTag(tag[id]);
			   tagID =id ;
			   stack.add(tag[tagID]);
		   }
	   }else if( id == 4 ){
		   if(mainView.getTag()!=tag[4]){
			   Autres autres= new Autres();
			   fragmentTransaction.replace(R.id.the_main_frame_detail, autres);
			   fragmentTransaction.commit();
			   homeButton2.setImageResource(R.drawable.autres_logo);
			   actionbar_title.setText("Autres");
			   mainView.setTag(tag[id]);
			   tagID =id ;
			   stack.add(tag[tagID]);
		   }
	   }
}
   @Override
   public void onBackPressed() {
	   // Entries are compared by reference; string literals are interned, so entries pushed as
	   // these same literals match. Example: a stack of [News] matches no detail name, so
	   // chargeFragment(0) runs and replaces the whole stack with an empty list.
	   if(stack!= null && stack.size()> 0){
		   if(stack.get(stack.size()-1) == "Autres detail"){
			   stack.remove(stack.size()-1);
			   this.chargeFragment(4);
		   }else if(stack.get(stack.size()-1) == "ClubMain"){
			   stack.remove(stack.size()-1);
			   this.chargeFragment(1);
		   }else if(stack.get(stack.size()-1) == "DetailMatch"){
			   stack.remove(stack.size()-1);
			   this.chargeFragment(0);
		   }else if(stack.get(stack.size()-1) == "DetailMatchByclub"){
			   stack.remove(stack.size()-1);
			   FragmentManager fragmentManager = getSupportFragmentManager();
			   FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			   // Rebuilds the club screen directly for GroupsList_activity.selectClub without
			   // going through chargeFragment. The action-bar icon, title and tagID therefore stay
			   // as they were; only the tag changes to ClubMain.
			   Fragment f = new ClubMain(GroupsList_activity.selectClub);
			   fragmentTransaction.replace(R.id.the_main_frame_detail,f);
			   fragmentTransaction.commit();
				mainView.setTag("ClubMain");			   
			}else{
			   chargeFragment(0);
		   }
	   }else{
		   // With an empty or null history the user confirms before the activity finishes; Non
		   // only dismisses the dialog.
		   AlertDialog.Builder alert = new AlertDialog.Builder(this);
		   alert.setMessage("voulez vous quitter l'application ?");
		   alert.setTitle("Quitter");
		   alert.setNegativeButton("Non",
					new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
		   });
		   alert.setPositiveButton("Oui",
					new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								TheMainActivity.this.finish();
							}
		   });
		   alert.show();
	   }
		}
	   
	   /**
	    * Returns the index of txt in tag, or -1 when it matches none; here names are compared with
	    * equals.
	    */
	   private int getrubriqueId(String txt){
		   for(int i=0 ; i < tag.length ; i++){
			   if(txt.equals(tag[i])) return i;
		   }
		   	return -1;
	   }	
	   
		   // Loads every stored file into SharedData under its own file name. A missing or
		   // unparsable file (getFileContent gives null) shares an empty object or array instead.
		   public  void getLocallyFiles(){
		       File mainfile = this.getDir("stored", Context.MODE_PRIVATE);

		       File Filedirectory = new File(mainfile.getAbsolutePath() + "/can2013");
		       // FileAvailable also creates the can2013 directory when it is missing; nothing is
		       // shared while that directory is empty.
		       if(FileAvailable(Filedirectory)){
	        	   String[] fileList = WelcomeActivity.FILENAMES ;
	        	   
	        	   File file = this.getDir("stored", Context.MODE_PRIVATE);
	        	   File directory = new File(file.getAbsolutePath() +"/can2013");
	        	   
	        	   for(int j=0 ; j < fileList.length ; j++){			
	    					String path = directory.getAbsolutePath() +"/"+fileList[j];
	    					// Entries 2 and 3 of the name list hold JSON arrays and the rest hold
	    					// JSON objects. The index picks both the parser and the type passed to
	    					// getFileContent.
	    					if(j!=2 && j!=3){
	    						JSONObject currentfile = new JSONObject();
	    						try {
	    							currentfile = new JSONObject(this.getFileContent(path, 0));
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    		        		SharedData.getInstance().share(fileList[j], currentfile);
	    					}else{
	    						JSONArray currentfile = new JSONArray();
	    						try {
	    							currentfile = new JSONArray(this.getFileContent(path, 1));
	    						} catch (Exception e) {
	    							e.printStackTrace();
	    						}
	    		        		SharedData.getInstance().share(fileList[j], currentfile);
	    					}
	        	   }
		       }
		   }
	   /**
	    * Reads the file as UTF-8 through UnicodeReader in chunks of 2048 chars. It parses the text
	    * as a JSON object when type is 0 and as an array otherwise, and returns it re-serialized.
	    * A read failure leaves the text empty, and any parse failure returns null.
	    */
	   public String getFileContent(String path , int type){	
			BufferedReader reader = null;
			Writer writer = new StringWriter();
				try {
					reader = new BufferedReader(
					        new UnicodeReader(new FileInputStream(path), "UTF-8"));
				    char[] buffer = new char[2048];
				    int n;
				    while ((n = reader.read(buffer)) != -1) {
				        writer.write(buffer, 0, n);
				    }
				}catch(Exception e){
					e.printStackTrace();
				} finally {
				    if(reader!=null) try {reader.close();} catch (IOException e) {}
				}
				JSONArray j = new JSONArray();
				JSONObject jo = new JSONObject();
				String retour=null;
				try{
					if(type==0){
						jo = new JSONObject(writer.toString());
						retour = jo.toString();
					}else{
						j = new JSONArray(writer.toString());
						retour = j.toString();
					}
					
				}catch (Exception e) {
				}
				
				return retour;

	   }	       
	       
	       /**
	        * Returns whether directory holds at least one entry, creating the directory first when
	        * it does not exist.
	        */
	       public boolean FileAvailable(File directory) {
	       	boolean directoryCreated = directory.isDirectory();
	       	if (!directoryCreated){
	       		directory.mkdir();
	       	}
	       	File[] filesDirectory = directory.listFiles();
	       	return filesDirectory.length!=0;
	       }
	       
	   @Override
	 protected void onDestroy() {
	 		super.onDestroy();
	 		// Clears the running flag that onCreate raised.
	 		applicationIsRunning =false;
	 	}   	
	   @Override
	 protected void onPause() {
	 		super.onPause();
	 	}   	
}
