package com.obvario.forestwaterfall.pro;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The list rows of the settings screen; Preferences sets their icon from the chosen value.
 */
public class ImageListPreference extends ListPreference {

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
