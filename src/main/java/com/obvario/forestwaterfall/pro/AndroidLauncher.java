package com.obvario.forestwaterfall.pro;

import com.obvario.forestwaterfall.pro.template.Main;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * The live wallpaper service that Android starts; it runs Main on the wallpaper's surface.
 */
public class AndroidLauncher extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Executor reads the tilt for the parallax and the 3D rotation.
        config.useAccelerometer = true;
        initialize(new Main(), config);
    }
}
