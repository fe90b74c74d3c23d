/*
 * Settings screen for the wallpaper, saved in the private shared-preferences file "preferences".
 * Once the preference tree is inflated, three image lists show their chosen entry's label as the
 * summary. Their icon is a drawable whose name is a prefix plus the stored value. This activity
 * listens for changes to those lists and to the auto-time checkbox, and for clicks on four link
 * entries. A change updates summary and icon before it is accepted; a click opens a store or
 * social page, falling back to a web address.
 */
package com.obvario.forestwaterfall.pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class Preferences extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

	private ImageListPreference imageList;
	private CheckBoxPreference cbBird, cbClouds, cbMusic, cbSetCustomScrolling,
			cbOnOffAutoTime, cbTree, cbRainbow, cbBatterflies;
	private Preference GetApp0, GetApp1, GetApp2, GetPro, RateApp, NewApp, FB;
	private String sValue;
	private SeekBarPreference sbCloudsSpeed, sbStars, sbStarFall;
	private ImageListPreference imageListScrollSpeed;
	private CheckBoxPreference cbset3dRotation;
	private ImageListPreference imageListView;
	private CheckBoxPreference cbBalloons;
	private Intent intent;
	private Uri uri;
	private boolean bIsUrl = false;
	private String sAppPackage = "com.obvario.forestwaterfall.pro";
	private String sProPackage = "com.obvario.forestwaterfall.pro";	
  private String sPromoPackage = "com.obvario.winterholiday.pro";
  
	private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_AD_UNIT_ID";	
	private static final String AD_UNIT_ID_BANNER = "";
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		//changes where Preferences are saved:

		getPreferenceManager().setSharedPreferencesName("preferences");
		// The file name and mode must be set before the XML is inflated, so that the inflated
		// preferences read and write the "preferences" file rather than the default one.
		getPreferenceManager().setSharedPreferencesMode(Activity.MODE_PRIVATE);

		this.addPreferencesFromResource(R.xml.preferences);

		// Each key must match one in the preferences XML; findPreference returns null for an
		// unknown key and the listener call on the next line would then throw.
		RateApp = findPreference("keyRateApp");
		RateApp.setOnPreferenceClickListener(this);

		GetPro = findPreference("keyGetPro");
		GetPro.setOnPreferenceClickListener(this);

		NewApp = findPreference("keyGetNew");
		NewApp.setOnPreferenceClickListener(this);
      
		FB = findPreference("keyFB");
		FB.setOnPreferenceClickListener(this);
      
		imageList = (ImageListPreference) findPreference(
				"imageList");
		// Summary and icon are set here once at startup because afterwards they are only refreshed
		// inside onPreferenceChange.
		imageList.setValue(imageList.getValue());
		imageList.setSummary(imageList.getEntry());
		selectIcon(imageList, "ic_sky_");
		imageList.setOnPreferenceChangeListener(this);

		cbOnOffAutoTime = (CheckBoxPreference) findPreference("cbOnOffAutoTime");
		cbOnOffAutoTime.setOnPreferenceChangeListener(this);    

		imageListScrollSpeed = (ImageListPreference) findPreference(
				"imageListScrollSpeed");
		imageListScrollSpeed.setValue(imageListScrollSpeed.getValue());    
		imageListScrollSpeed.setSummary(imageListScrollSpeed.getEntry());
		selectIcon(imageListScrollSpeed, "scrollingspeed");
		imageListScrollSpeed.setOnPreferenceChangeListener(this);

		imageListView = (ImageListPreference) findPreference(
				"imageListView");
		imageListView.setValue(imageListView.getValue());
		imageListView.setSummary(imageListView.getEntry());
		selectIcon(imageListView, "ic_view_");
		imageListView.setOnPreferenceChangeListener(this);
	}

	private void toastAvailableInPro() {
    
		Toast.makeText(this, R.string.toastAvailableInPro, Toast.LENGTH_LONG)
				.show();    
  }
  
  /**
   * Called before the new value is stored; returning true lets it be saved, while returning false
   * for any other preference rejects the change.
   */
  @Override
  public boolean onPreferenceChange(Preference preference, Object object) {

    if (preference == cbOnOffAutoTime) {
      // isChecked() still reports the old state here, so a checked box means the user is switching
      // auto background off, and the toast wording follows that.
      if (cbOnOffAutoTime.isChecked()) {
        Toast.makeText(this, R.string.prefAutoBackgroundIsOff, Toast.LENGTH_LONG).show();
      }
      if (!cbOnOffAutoTime.isChecked()) {
        Toast.makeText(this, R.string.prefAutoBackgroundIsOn, Toast.LENGTH_LONG).show();
      }
      return true;
      
    } else if (preference == imageList) {
      // The value is set by hand so that getEntry() and selectIcon see the new choice now rather
      // than the previously stored one.
      imageList.setValue((String) object);
      imageList.setSummary(imageList.getEntry());
      selectIcon(imageList, "ic_sky_");
	  // Only the toast depends on this test; the auto-time checkbox is cleared on every sky
	  // change, whether or not it was checked.
	  if(cbOnOffAutoTime.isChecked())
		Toast.makeText(this, R.string.prefAutoBackgroundIsOff, Toast.LENGTH_LONG).show();
			cbOnOffAutoTime.setChecked(false);
      return true;   
    }
	else if (preference == imageListScrollSpeed) {
		sValue = object.toString();
		imageListScrollSpeed.setValue((String) object);
		imageListScrollSpeed.setSummary(imageListScrollSpeed.getEntry());
		selectIcon(imageListScrollSpeed, "scrollingspeed");
		return true;
	} 
	else if (preference == imageListView) {
		// Same steps as the other lists, plus a toast asking the user to rotate the device.
		imageListView.setValue((String) object);
		imageListView.setSummary(imageListView.getEntry());
		selectIcon(imageListView, "ic_view_");
		Toast.makeText(this, R.string.prefRotateYourDevice, Toast.LENGTH_LONG).show();   
		return true;
	}
    else
    return false;
  }

	@Override
	public boolean onPreferenceClick(Preference preference) {
		bIsUrl = true;
		if (preference == RateApp) {
			uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getPackageName())));
			}    
			return true;
		}
		else if (preference == GetPro ) {
			// Opens the store page of the package held in sPromoPackage, not this app's own page.
			uri = Uri.parse("market://details?id=" + sPromoPackage);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=" + sPromoPackage)));
			}    
			return true;
		} 
		else if (preference == NewApp) {
			uri = Uri.parse("market://search?q=pub:SampleStudio");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/dev?id=1234567890123456789")));
			}    
			return true;
		}
		else if (preference == FB) {
			uri = Uri.parse("http://facebook.com/SampleStudio");
			try {
			    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
			    startActivity(intent);
			} catch (Exception e) {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SampleStudio")));
			}
			return true;
		}       
		else
			return false;
	}

	/**
	 * Looks up a drawable named prefix plus current value in this package, e.g. prefix "ic_view_"
	 * with value "1" gives "ic_view_1"; getIdentifier returns 0 when no drawable has that name.
	 */
	public void selectIcon(ImageListPreference preference, String sPrefix) {
		int id = getResources().getIdentifier(sPrefix + preference.getValue(),
				"drawable", getPackageName());
		preference.setIcon(id);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
