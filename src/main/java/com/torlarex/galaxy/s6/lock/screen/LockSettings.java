/*
 * Runs the lock screen settings screen. It loads the preference XML under a banner ad and routes
 * each preference tap through onPreferenceTreeClick to a numbered dialog, an intent or a stored
 * flag, writing choices into the "<package>_preferences" store opened in multi-process mode. The
 * PIN dialogs share state through fields: dialog 3 takes a four-digit entry into firstPin and
 * opens dialog 4, which saves it under "key_password" only if the second entry matches. onResume
 * sets pinEnabled from whether that stored password is non-empty, and the checkbox and cancel
 * handlers use it to decide whether to untick the PIN lock. Static helpers at the end read or
 * write the lock and operator flags for callers that only have a Context.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rennevel.appcenter.AdIdConstants;
import com.rennevel.appcenter.AppRateHelper;
import com.rennevel.appcenter.PrivacyActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.samsunggalaxy.s9.lock.screen.R;

public class LockSettings extends PreferenceActivity {
	
	/**
	 * Index of the checked background option, used as the initial selection of dialog 1; reloaded
	 * from "key_select_photo" with a default of 1.
	 */
	private int selectedPhoto;
	private EditText pinEdit ;
	private EditText confirmPinEdit ;
	/**
	 * Means a non-empty PIN is stored, not that the PIN lock is switched on; set in onResume and
	 * again after a confirmed PIN.
	 */
	private boolean pinEnabled;
	private boolean openLockPending= false;//true when onResume gets called, we will pop up a dialog for rate
	private AdView adView;
	Handler handler = new Handler();
	/**
	 * Holds the PIN typed in dialog 3 until dialog 4 compares the confirmation against it.
	 */
	private String firstPin  = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRateHelper.loadAppInfo(this);    
        setContentView(R.layout.adviewlayout);
        addPreferencesFromResource(R.xml.preference_settings);
        final LinearLayout layout =(LinearLayout) findViewById(R.id.adviewll);
        // Create ad view.
	    adView= new AdView(this);
	    // The unit id is AdIdConstants.appId joined to a fixed suffix with a slash.
	    adView.setAdUnitId(AdIdConstants.appId+"/15859962546");
	    adView.setAdSize(AdSize.BANNER);
	    layout.addView(adView);
		// The ad container is made visible only once an ad loads, so a failed load leaves the
		// layout as the XML declares it.
		adView.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				layout.setVisibility(LinearLayout.VISIBLE);
				}
		});
	    AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
    }
	
	/**
	 * Activity.showDialog caches each dialog by id, so this runs only the first time an id is
	 * shown, and later shows reuse the same views and listeners.
	 */
	@Override
    protected Dialog onCreateDialog(int id) 
    {
		Dialog dialog=null;
		switch(id){
		case 1:
			dialog= new AlertDialog.Builder(this)
	 		.setTitle(R.string.dialog_titile_photo_select)	
	 		.setSingleChoiceItems(R.array.select_background_items, selectedPhoto, 
	 				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The fourth entry opens the publisher page instead of choosing a background,
					// and selectedPhoto keeps its old value.
					if(which==3){
						AppRateHelper.openPublisherPage(LockSettings.this);
					
					}else{
						selectedPhoto = which;
						SharedPreferences.Editor editor= getPreferencesEditor();
						switch (which) {
						// Built-in background: clears any stored gallery URI and app wallpaper
						// index, records choice 0 and commits right away.
						case 0:
							editor.putString("key_gallery_select_photo", "");
							editor.putInt("key_app_select_photo",0);
							editor.putInt("key_select_photo", which);
							editor.commit();
							refreshSelectedPhoto();
							break;
						// Nothing is written here; onResume rereads "key_select_photo" when the
						// user comes back from WallpaperChooser.
						case 1:
							Intent intent = new Intent();
							intent.setClass(LockSettings.this, WallpaperChooser.class);
							startActivity(intent);
							break;
						case 2:
							//gallery select photo
							Intent intent2 = new Intent(
									Intent.ACTION_PICK,
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// Request code 1, but onActivityResult accepts any non-null result
							// without checking the code.
							startActivityForResult(intent2, 1);
							break;
						default:
							break;
						}
					}
					// Runs for every choice, including the publisher page entry.
					dialog.dismiss();
				}
			})
			 .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	//do nothing here
			        }
			    })
			.create();
			break;
			case 2:
				dialog= new AlertDialog.Builder(this)
		 		.setTitle(R.string.dialogformattimetitile)	
		 		.setSingleChoiceItems(R.array.time_format_items, DateFormat.is24HourFormat(this)?1:0, 
		 				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							// Writing Settings.System needs the app to hold the write-settings
							// permission.
							Settings.System.putString(getContentResolver(), Settings.System.TIME_12_24, 
									which ==1 ?"24":"12");
							dialog.dismiss();
					}
				})
				 .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				        	//do nothing here
				        }
				    })
				.create();
				break;
			case 3:
				// pin lock change pin dialog
				View change_pin_view = LayoutInflater.from(this).inflate(
							R.layout.change_pin_dialog, null);
				pinEdit= (EditText)change_pin_view.findViewById(R.id.edittext_password);
				// Because the dialog is cached, this prefill happens only when dialog 3 is first
				// created.
				if(pinEnabled){
					//if pin lock is already enabled, then load the current pin.
					SharedPreferences sharedPreferences = getSharedPreferences(getPackageName()+"_preferences",MODE_MULTI_PROCESS);
					String pin = sharedPreferences.getString("key_password", "");
					pinEdit.setText(pin);
				}
				dialog= new AlertDialog.Builder(this)
				.setTitle(R.string.pinlockchange)
				.setView(change_pin_view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								// Only exactly four characters pass: "1234" moves on to
								// confirmation, while "123" or "12345" shows the failure toast and
								// the dialog closes.
								if(pinEdit.length()==4){
									firstPin = pinEdit.getText().toString();
									showDialog(4);
								}else{
									Toast.makeText(getApplicationContext(), R.string.toast_failsave_pin, Toast.LENGTH_LONG).show();
								}
						}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				        /*
				         * When user cancel the first step, we will only disable pin lock 
				         * if user is setting pinlock for the first time
				         */
				        public void onClick(DialogInterface dialog, int which) {
				        	if(!pinEnabled){
				        		((CheckBoxPreference)findPreference("key_enable_pin_lock")).setChecked(false);
				        	}
				        }
			    })
				.create();break;
				case 4:
					//retype pin dialog
					View confirm_pin_view = LayoutInflater.from(this).inflate(
									R.layout.change_pin_dialog, null);
					confirmPinEdit = (EditText)confirm_pin_view.findViewById(R.id.edittext_password);
					dialog= new AlertDialog.Builder(this)
					.setTitle(R.string.reenter_pin)
					.setView(confirm_pin_view)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both checks must hold: with firstPin "1234", a confirmation of
								// "1243" or "123" takes the failure branch.
								if(confirmPinEdit.length()==4 && confirmPinEdit.getText().toString().equals(firstPin)){
									//success
									SharedPreferences.Editor editor = getPreferencesEditor();
									editor.putString("key_password", confirmPinEdit.getText().toString());
									editor.commit();
									// Always true here, since the saved text has four characters.
									pinEnabled = !"".equals(confirmPinEdit.getText().toString());
									setPinLockEnabled(getApplicationContext(), true);
									((CheckBoxPreference)findPreference("key_enable_pin_lock")).setChecked(true);
								}else{
									// Both fields are cleared by hand because the cached dialogs
									// would otherwise show the old digits when dialog 3 reopens.
									pinEdit.setText("");
									confirmPinEdit.setText("");
									showDialog(3);
									Toast.makeText(getApplicationContext(), R.string.toast_fail_to_match_pin, Toast.LENGTH_LONG).show();
									// With no PIN stored yet, the checkbox and the stored flag are
									// both turned off, so a failed first setup leaves the lock
									// disabled.
									if(!pinEnabled){
										//being first time, disable pin lock
							        	((CheckBoxPreference)findPreference("key_enable_pin_lock")).setChecked(false);
							        	setPinLockEnabled(getApplicationContext(), false);
							        }
								}
							}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) {
					        	//not save anything, and disable the pin lock.
					        	if(!pinEnabled){
					        		((CheckBoxPreference)findPreference("key_enable_pin_lock")).setChecked(false);
					        		setPinLockEnabled(getApplicationContext(), false);
					        	}
					        	
					        }
				    })
					.create();
					break;
				default:
					break;
		}
        return dialog;
    }

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		//cache whether a pin has been saved
		pinEnabled = !("".equals(getSharedPreferences(getPackageName()+"_preferences",MODE_MULTI_PROCESS).getString("key_password", "")));
		// Picks up a background chosen in WallpaperChooser or the gallery while this screen was
		// hidden.
		refreshSelectedPhoto();
		
		EventTracker.onResume(this);
		// Shows the rate dialog once after returning from the lock preview, then clears the flag
		// so later resumes skip it.
		if(openLockPending){
			AppRateHelper.showExitRateDialogNoExit(this);
			openLockPending = false;
		}
	}

	private void refreshSelectedPhoto() {
		// Defaults to option 1 when nothing has been stored.
		selectedPhoto = getSharedPreferences(getPackageName()+"_preferences",MODE_MULTI_PROCESS).getInt("key_select_photo", 1);
 		
		final String [] items = getResources().getStringArray(R.array.select_background_items);
	}
	
	@Override
	protected void onPause() {
		// The ad is paused before the activity pauses and destroyed before it is destroyed,
		// matching the ad view lifecycle.
		adView.pause();
		super.onPause();
		EventTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		// Each branch compares by identity with the preference found under a key from
		// preference_settings.
		if(preference == findPreference("key_select_photo")){
			showDialog(1);
		}else if(preference == findPreference("key_time_format")){
			showDialog(2);
		}else if(preference == findPreference("key_rate")){
			EventTracker.logEvent(this, "clickrate_inactivity");
			AppRateHelper.openAppMarketPage(this);
		}else if(preference == findPreference("key_share")){
			try {
				EventTracker.logEvent(this, "share");
				Intent intent=new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, AppRateHelper.appName);
				// The shared text ends with a store link built from AppRateHelper.packageName.
				intent.putExtra(Intent.EXTRA_TEXT,""+"\n" +"Try this application, and you will love it!!"+"\n\n"+"https://play.google.com/store/apps/details?id="+AppRateHelper.packageName+" \n\n");
				startActivity(Intent.createChooser(intent, "choose one"));
			} catch (Exception e) {
			}
		}else if(preference == findPreference("key_open_lock")){
			  // Starts ServiceKeyguard in preview mode, marks openLockPending for the next
			  // onResume, and posts a rate dialog on the main thread after 2000 ms.
			  final Intent intent = new Intent(this, ServiceKeyguard.class);
			  intent.putExtra("start_preview",true); 
			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			  startService(intent);
			  openLockPending=true;
			  //show the rate dialog after a short delay
			  handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					AppRateHelper.showExitRateDialogNoExit(LockSettings.this);	
				}
			}, 2000);
			  
		}else if(preference == findPreference("key_moreapps")){
			EventTracker.logEvent(this, "clickmore");
			AppRateHelper.openMoreApps(this);
		}
		else if(preference == findPreference("key_enable_pin_lock")){
			// first time check box, start change pin dialog
			if(!pinEnabled && ((CheckBoxPreference)preference).isChecked()){
				showDialog(3);
			}else if(pinEnabled && ((CheckBoxPreference)preference).isChecked()){
				//just only single checked check box, and the previous pin exists , then the pin lock enabled
				AppRateHelper.saveBoolean(getApplicationContext(), "key_enable_pin_lock", true);
			}
			if(!((CheckBoxPreference)preference).isChecked()){
				//unchecked: disable pin lock
				AppRateHelper.saveBoolean(getApplicationContext(), "key_enable_pin_lock", false);
			}
		}else if(preference == findPreference("key_change_pin")){
			// Opens the same two-step flow used for first setup, so a confirmed change also
			// switches the PIN lock on.
			showDialog(3);
		}
		else if(preference == findPreference("key_disable_sys_lock")){
			try {
				Intent intent = new Intent();
				// Targets the system lock chooser screen directly; if startActivity throws, the
				// generic security settings action is tried instead, and a second failure is
				// ignored.
				ComponentName cn =  new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"); 
				intent .setComponent( cn ); 
				intent. setAction( "android.intent.action.VIEW" ); 
				startActivity(intent);
				// The tip only appears when the first launch succeeded, because it follows
				// startActivity.
				Toast.makeText(this, R.string.tip_remove_systemlock, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				try {
					Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
					startActivity(intent);
				} catch (Exception e2) {
				}
			}
		}else if(preference == findPreference("key_edit_sliding_text")){
			// The listener is attached on the first tap, before the edit dialog's OK can fire it,
			// and is reattached on each later tap.
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					EditTextPreference editTextPreference = (EditTextPreference) preference;
					String text = editTextPreference.getEditText().getText().toString();
					// Empty text is not saved, so the sliding text keeps its previous value.
					if(text != null && !text.equals("")){
						AppRateHelper.saveString(LockSettings.this, "slidingText", text);
					}
					return true;
				}
			});
		}else if(preference == findPreference("key_edit_mobile_operator")){
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					EditTextPreference editTextPreference = (EditTextPreference) preference;
					String text = editTextPreference.getEditText().getText().toString();
					// Unlike the sliding text, an empty operator name is saved as well.
					if(text != null){
						AppRateHelper.saveString(LockSettings.this, "operator", text);
					}
					return true;
				}
			});
		}else if(preference == findPreference("key_enable_display_operator")){
			// Mirrors the checkbox's new state into the stored flag.
			if(((CheckBoxPreference)preference).isChecked()){
				AppRateHelper.saveBoolean(getApplicationContext(), "key_enable_display_operator", true);
			}else{
				AppRateHelper.saveBoolean(getApplicationContext(), "key_enable_display_operator", false);
			}
		}else if(preference == findPreference("key_privacy")){
			startActivity(new Intent(this,PrivacyActivity.class));
		}
		// The superclass handling still runs, which for an EditTextPreference opens its edit
		// dialog.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null data counts as a gallery pick: the choice becomes 2 and the returned URI is
		// stored as a string.
		if(data!=null){
			//select gallery/other app photo
			SharedPreferences.Editor editor= getPreferencesEditor();
			editor.putInt("key_select_photo", 2);
			editor.putString("key_gallery_select_photo", data.getDataString());
			editor.commit();
		}
	}
	
	/**
	 * Returns a fresh editor on the multi-process store; callers must call commit for changes to
	 * take effect.
	 */
	private SharedPreferences.Editor getPreferencesEditor() {
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName()+"_preferences",MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		return edit;
	}
	
	//---------------------------------------------------------
	//below is the util methods
	//--------------------------------------------------------
	
	public static boolean isHomeLockEnabled(Context context){
		// Defaults differ: home lock and operator display are on when unset, PIN lock is off.
		return AppRateHelper.getBooleanPref(context, "key_enable_home_lock", true);
	}
	
	public static boolean isPinLockEnabled(Context context){
		return AppRateHelper.getBooleanPref(context, "key_enable_pin_lock", false);
	}
	
	public static void setPinLockEnabled(Context context,boolean enabled){
		AppRateHelper.saveBoolean(context, "key_enable_pin_lock",enabled);
	}
	
	public static boolean isOperatorDisplayEnabled(Context context){
		return AppRateHelper.getBooleanPref(context, "key_enable_display_operator", true);
	}
}
