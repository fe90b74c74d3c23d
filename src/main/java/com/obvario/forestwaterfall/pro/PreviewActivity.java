/*
 * Menu screen that can also open a link: if the starting intent carries a "URL" extra, onCreate
 * views it at once, falling back to an "Open using" chooser. The public methods take a View so
 * they can serve as button click handlers. Each one starts an outside activity (social page, mail,
 * video channel, store pages, share sheet), the live-wallpaper picker for this package, or the
 * Preferences screen. Store and app-specific addresses are tried first, and web addresses are used
 * when nothing handles them.
 */
package com.obvario.forestwaterfall.pro;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

public class PreviewActivity extends Activity {

	Intent intent;
	Uri uri;
	private String sAppPackage = "com.obvario.forestwaterfall.pro";
  private String sPromoPackage = "com.obvario.mountainspring.pro";
  String tmp ="";
  String Url;
	private String sToast;
	/**
	 * Set to true only after SetLWP has started the wallpaper preview without an exception.
	 */
	boolean bLauncherStarted = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.menu);
    	// Read once here because the fallback path in SetLWP shows it as a toast.
    	sToast = getString(R.string.toastChooseWallpaper);
      
    // get input extras
     Bundle extras = getIntent().getExtras();
     // Url stays null when there are no extras or no "URL" key, and then nothing is opened.
     if (extras != null) {
    	if(extras.containsKey("URL")) {
         Url = extras.getString("URL");
    	}

     }          
      if(Url !=null)
      {
    		uri = Uri.parse(Url);
    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    		try {
    			startActivity(intent);
    		} catch (ActivityNotFoundException e) {
    			startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri
    					.parse(Url)), "Open using"));
    		}       	 
      }
	}
  public void ImageFacebook(View v) {
    uri = Uri.parse("http://facebook.com/SampleStudio");
    try {
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));
        startActivity(intent);
    } catch (Exception e) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SampleStudio")));
    }
  }
  
  public void ImageMail(View v) {
		// Each part is percent-encoded so spaces or symbols in the subject cannot break the mailto
		// query; the body is left empty.
		String	emailTo = Uri.encode("support@studio.example");
		String	emailSubject = Uri.encode(getString(R.string.fw_pro));
		String	emailBodyText = Uri.encode("");

		// SENDTO with a mailto: address limits the possible handlers to mail apps.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:"+emailTo+"?subject="+emailSubject+"&body="+emailBodyText));
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
  public void ImageYouTube(View v)
  {
		try {
			intent = new Intent(Intent.ACTION_VIEW);
			// Pinning the package sends the link to the YouTube app; without that app
			// startActivity throws, and the same address is opened by whatever handles it.
			intent.setPackage("com.google.android.youtube");
			intent.setData(Uri
					.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
			startActivity(intent);
		}  	  
  }
	/**
	 * Asks the system to preview this package's AndroidLauncher class as live wallpaper. Devices
	 * without that screen throw ActivityNotFoundException, and then the generic live-wallpaper
	 * chooser is shown with a toast telling the user to pick it. If that is missing too, a short
	 * failure toast appears.
	 */
	public void SetLWP(View v) {
		try {
			@SuppressWarnings("deprecation")
			ComponentName componentName = new ComponentName(getPackageName(),
					getPackageName() + ".AndroidLauncher");    	  
			intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					componentName);
			intent.putExtra("LauncherStarted", true);    	    	  
			startActivity(intent);
			bLauncherStarted = true;    	  
		} catch (android.content.ActivityNotFoundException e) {
			try {
				// fall back to the generic live wallpaper chooser
				intent = new Intent(
						WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(intent);
				Toast.makeText(this, sToast, Toast.LENGTH_LONG).show();
			} catch (android.content.ActivityNotFoundException e2) {
				Toast.makeText(this, "Could not set wallpaper",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Opens Preferences with request code 2; the catch repeats the same start and then shows the
	 * wallpaper toast.
	 */
	public void Settings(View v) {
		 try {
		        intent = new Intent(this, Preferences.class);
		        startActivityForResult(intent, 2);    	
			} catch (android.content.ActivityNotFoundException e) {
				try {
			        intent = new Intent(this, Preferences.class);
			        startActivityForResult(intent, 2);    	    
			        Toast.makeText(this, sToast, Toast.LENGTH_LONG).show();
				} catch (android.content.ActivityNotFoundException e2) {
					Toast.makeText(this, "Could not set wallpaper",
							Toast.LENGTH_SHORT).show();
				}
			}
	}
	/**
	 * Store app first, web page as fallback, both for this package's own listing.
	 */
	public void RateApp(View v) {
	    uri = Uri.parse("market://details?id=" + getPackageName());
	    intent = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	      startActivity(intent);
	    } catch (ActivityNotFoundException e) {
              startActivity(new Intent(
              Intent.ACTION_VIEW, Uri .parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
          }
	}
  /**
   * Shares a plain-text store link for this package through a chooser, so the user picks the
   * target app.
   */
  public void Share(View v) {
	  	Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("text/plain");
      sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName() );
      startActivity(Intent.createChooser(sendIntent, "Share using"));
  }
	public void OurPageInGP(View v) {
	    // Developer page in the store app, with the matching web page as fallback.
	    uri = Uri.parse("market://dev?id=1234567890123456789");
	    intent = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	      startActivity(intent);
	    } catch (ActivityNotFoundException e) {
	      startActivity(new Intent(Intent.ACTION_VIEW,
	      Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
	    }
	  }	
	/**
	 * Accepts the click and does nothing.
	 */
	public void ImageClick(View v) {
	}
}
