/*
 * Shows a dialog that promotes another app, using details saved on an earlier launch or details
 * fetched in the background from a promotion server. execute first tries to restore a saved
 * promotion and its icon from a private preference file. If one is found, it shows that promotion
 * and deletes it; otherwise it starts InfoLoader. The loader parses key=value lines, skips ignored
 * and installed packages, and picks an entry. It then shows that entry if the mTimeout deadline
 * has not passed, or saves it for the next launch. The comma-separated ignore list is shared
 * state: execute loads it, the loader and the never button extend it, and all three write it back
 * to the same file.
 */
package com.talrira.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.racing.hill.R;
import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.utils.Utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CrossPromotionDialog {

	/**
	 * Private preference file that holds both the ignore list and a saved promotion; the icon is
	 * stored separately as <package>_icon.png.
	 */
	static final String APPRELEASE_DATAFILE = "ignored_appreleases";
	static final String APPRELEASE_TITLE_ID = "app_title";
	static final String APPRELEASE_APPNAME_ID = "app_name";
	static final String APPRELEASE_DESCRIPTION_ID = "app_desc";
	static final String APPRELEASE_PACKAGE_ID = "app_package_id";


	AdManager mAdManager;
	boolean mCanShowDialog = true;
	/**
	 * Absolute deadline in epoch milliseconds; a fetched promotion is shown only if loading
	 * finishes before it, and is saved otherwise.
	 */
	volatile long mTimeout = 0;
	/**
	 * Launch count that is sent to the server as startcount.
	 */
	int mStartupCount = 0;
	
	/**
	 * Promotion chosen by the loader; onPostExecute reads it, and so does downloadIcon.
	 */
	AppInfo mShowInfo = null;

	Dialog mAppDlg = null;
	InfoLoader mLoader = null;
	
	/**
	 * Comma-separated package ids, e.g. "a.b,c.d"; an empty string means nothing is ignored.
	 */
	String mIgnoreList = "";
	
	class AppInfo {
		String mTitle = null;
		String mAppname = null;
		String mDesc = null;
		String mPackageId = null;
		String mIconURL = null;
		Drawable mIcon = null;
		
		/**
		 * The icon and its URL are not part of validity, so a promotion can be shown without an
		 * icon.
		 */
		boolean isValid() {
			return (mTitle != null &&
					mAppname != null &&
					mDesc != null &&
					mPackageId != null);
		}
		
		/**
		 * Returns true once all four texts exist, even if the icon file is missing or unreadable;
		 * in that case mIcon stays null.
		 */
		boolean load(SharedPreferences storage) {
			mTitle = storage.getString(APPRELEASE_TITLE_ID, null);
			mAppname = storage.getString(APPRELEASE_APPNAME_ID, null);
			mDesc = storage.getString(APPRELEASE_DESCRIPTION_ID, null);
			mPackageId = storage.getString(APPRELEASE_PACKAGE_ID, null);
			
			if (isValid()) {
				try {
					FileInputStream fs = mAdManager.getActivity().openFileInput(mPackageId + "_icon.png");
					mIcon = Drawable.createFromStream(fs, "src");
					fs.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * Reads the URL from mShowInfo, so the loader assigns mShowInfo before calling this; any
		 * failure, including a null URL, returns false.
		 */
		boolean downloadIcon() {
			try {
				URL icon = new URL(mShowInfo.mIconURL);
				mIcon = Drawable.createFromStream((InputStream) icon.getContent(), "src");
				return true;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * Writes the icon as a full-quality PNG under the same name that load reads, then commits
		 * the texts synchronously; the icon URL is not stored.
		 */
		void save(SharedPreferences storage) {
			try {
				if (mIcon != null) {
					Bitmap bitmap = Utils.drawableToBitmap(mIcon);
					FileOutputStream fs = mAdManager.getActivity().openFileOutput(mPackageId + "_icon.png", Context.MODE_PRIVATE);
	
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
					fs.flush();
					fs.close();
				}
				
				SharedPreferences.Editor output = storage.edit();
				
				output.putString(APPRELEASE_TITLE_ID, mTitle);
				output.putString(APPRELEASE_APPNAME_ID, mAppname);
				output.putString(APPRELEASE_DESCRIPTION_ID, mDesc);
				output.putString(APPRELEASE_PACKAGE_ID, mPackageId);
				output.commit();
				
				MainActivity.trackPageView("apprelease/" + mPackageId + "/saved");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Returns false for an incomplete promotion or if building the dialog throws; each button
		 * logs its choice before dismissing.
		 */
		boolean show(){
			if (!isValid())
				return false;
			
			try {				
				mAppDlg = new Dialog(mAdManager.getActivity());
				
				mAppDlg.setContentView(R.layout.apprelease);
				mAppDlg.setTitle(mTitle);
				
				ImageView iconImage = (ImageView) mAppDlg.findViewById(R.id.apprelease_app_icon);
				
				TextView appnameView = (TextView) mAppDlg.findViewById(R.id.apprelease_app_name);
				TextView descView = (TextView) mAppDlg.findViewById(R.id.apprelease_app_desc);
	 
				Button yesBtn = (Button) mAppDlg.findViewById(R.id.apprelease_button_yes);
				Button noBtn = (Button) mAppDlg.findViewById(R.id.apprelease_button_no);
				Button neverBtn = (Button) mAppDlg.findViewById(R.id.apprelease_button_never);
				
				appnameView.setText(mAppname);
				descView.setText(mDesc);
				
				if (mIcon != null)
					iconImage.setImageDrawable(mIcon);
				
				yesBtn.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						try {
							MainActivity.trackPageView("apprelease/" + mPackageId + "/yes");
							
							// Opens the store details page for the promoted package through the
							// market: scheme.
							Intent i = new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + mPackageId));
							mAdManager.getActivity().startActivity(i);
						}catch (Exception e) {
							e.printStackTrace();
						}
						mAppDlg.dismiss();
					}
				});
				
				noBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MainActivity.trackPageView("apprelease/" + mPackageId + "/no");
						mAppDlg.dismiss();
					}
				});
				
				neverBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							MainActivity.trackPageView("apprelease/" + mPackageId + "/never");
							// Adds a comma only when the list is non-empty, so "" becomes "p" and
							// "a" becomes "a,p".
							if (mIgnoreList.length() > 0) {
								mIgnoreList += "," + mPackageId;
							} else {
								mIgnoreList += mPackageId;
							}

							// Persisted immediately so the refusal holds on later launches.
							SharedPreferences.Editor ignore = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE).edit();
							ignore.putString("ignore", mIgnoreList);
							ignore.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mAppDlg.dismiss();
					}
				});
	 
				MainActivity.trackPageView("apprelease/" + mPackageId + "/show");
				mAppDlg.show();
				
				return true;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
	
	/**
	 * Fetches and selects off the UI thread; onPostExecute then acts on the result on the UI
	 * thread.
	 */
	private class InfoLoader extends AsyncTask<AdManager, Void, Void> {

		@Override
		protected Void doInBackground(AdManager... managers) {
			Map<String, AppInfo> appInfos = new HashMap<String, AppInfo>();
			try {
				String countrycode = mAdManager.getActivity().getResources().getConfiguration().locale.getCountry();
				String packageid = mAdManager.getActivity().getPackageName();
				
				URL data = new URL("http://ads.promo.example/mobile/apprelease?appid=" + packageid + "&locale=" + countrycode + "&platform=android&startcount=" + mStartupCount);
				BufferedReader in = new BufferedReader(new InputStreamReader(data.openStream()));
				
				String inputLine;
		         while ((inputLine = in.readLine()) != null)  {
		        		// Lines starting with # are skipped; other lines must look like
		        		// package/field=value, e.g. com.x/title=Hi, and a value containing '='
		        		// splits into more parts and is dropped.
		        		if (!inputLine.startsWith("#")) {
		        			String[] content = inputLine.split("=");
	        				if (content.length == 2) {
	        					String[] keys = content[0].split("/");
	        					if (keys.length == 2) {
		        					String packageId = keys[0];
		        						// Wrapping both sides in commas makes the match whole-id
		        						// only: with the list "a.b", package "a" tests ",a,"
		        						// against ",a.b," and is not ignored.
		        						if (!("," + mIgnoreList + ",").contains("," + packageId + ",")) {
		        							AppInfo cur;
		        							// Fields for one package may arrive on separate lines
		        							// in any order, so entries are merged by package id.
		        							if (appInfos.containsKey(packageId)) {
		        								cur = appInfos.get(packageId);
		        							} else {
		        								cur = new AppInfo();
		        								appInfos.put(packageId, cur);
		        								
		        								cur.mPackageId = packageId;
		        							}
		        							
		        							// Unknown field names are silently ignored.
		        							if (keys[1].equals("title"))
		        								cur.mTitle = content[1];
		        							else if (keys[1].equals("appname"))
		        								cur.mAppname = content[1];
		        							else if (keys[1].equals("description"))
		        								cur.mDesc = content[1];
		        							else if (keys[1].equals("icon"))
		        								cur.mIconURL = content[1];
		        						}
	        					}
	        				}
		        		}
			        } 
			        in.close();
			} catch (Exception e) {
				// A network or read failure still lets the selection below use whatever lines were
				// already parsed.
				e.printStackTrace();
			}
			
			try {
		        // HashMap order is unspecified, so which eligible promotion is chosen is not
		        // fixed.
		        Iterator<Entry<String, AppInfo>> appiter = appInfos.entrySet().iterator();
		        while (appiter.hasNext()) {
		        		Entry<String, AppInfo> app = appiter.next();
		        		// An installed package is added to the ignore list, so later fetches skip
		        		// it without another check.
		        		if (managers[0].isPackageInstalled(app.getKey())) {
		        			// did find the package, we can skip it, but should add it to the
		        			// ignore list
		        			mIgnoreList += (mIgnoreList.length() > 0 ? "," : "") + app.getKey();
		        			
		        		} else {
		        			if (app.getValue().isValid()) {
		        				// mShowInfo keeps the last valid entry tried even when its icon
		        				// download fails, so a promotion may be shown without an icon.
		        				mShowInfo = app.getValue();
		        				// Stops at the first valid entry whose icon downloads.
		        				if (mShowInfo.downloadIcon())
		        					break;
		        			}
		        		}
		        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void v) {
			try {
				// Saves the ignore list first so installed packages found by the loader stay
				// skipped on later runs.
				SharedPreferences ignorestorage = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
				SharedPreferences.Editor ignore = ignorestorage.edit();
				ignore.putString("ignore", mIgnoreList);
				ignore.commit();
				
				if (mShowInfo != null) {
					// After setTimeout(0) sets mTimeout to 0, this check fails and the promotion
					// is saved instead of shown.
					if (System.currentTimeMillis() < mTimeout) {
						mShowInfo.show();
					} else {
						// Save for later...
						mShowInfo.save(ignorestorage);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    CrossPromotionDialog(AdManager adManager) {
    		mAdManager = adManager;
    }
    
    public void setTimeout(long timeoutMs) {
    		// Zero means any load that finishes later is saved rather than shown; any other value
    		// sets a deadline timeoutMs from now.
    		if (timeoutMs == 0)
    			mTimeout = 0;
    		else
    			mTimeout = System.currentTimeMillis() + timeoutMs;
    }
    
    /**
     * Only one path runs per call: either a saved promotion is shown at once, ignoring the
     * timeout, or a background fetch starts.
     */
    public void execute(long timeoutMs, int startcount) {
		try {
			mTimeout = System.currentTimeMillis() + timeoutMs;
			mStartupCount = startcount;
			
			SharedPreferences ignorestorage = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
			mIgnoreList = ignorestorage.getString("ignore", "");
			
			// First, check if we have a saved app info
			AppInfo savedInfo = new AppInfo();
			
			// load succeeds only if a previous run saved all four texts of a promotion.
			if (savedInfo.load(mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE))) {
				try {
					savedInfo.show();
					
					// delete the saved app info and its icon, keeping only the ignore list
					SharedPreferences.Editor output = mAdManager.getActivity().getSharedPreferences(APPRELEASE_DATAFILE, Context.MODE_PRIVATE).edit();
					// clear removes the saved promotion and also the ignore list, so the list is
					// put back before committing.
					output.clear();
					output.putString("ignore", mIgnoreList);
					output.commit();
					
					// Deletes the stored icon together with the texts, so this saved promotion
					// appears only once.
					mAdManager.getActivity().deleteFile(savedInfo.mPackageId + "_icon.png");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mLoader = new InfoLoader();
				mLoader.execute(mAdManager);
			}
		} catch (Exception e) {
			
		}
    }
}
