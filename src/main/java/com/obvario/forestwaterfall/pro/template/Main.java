package com.obvario.forestwaterfall.pro.template;

import com.obvario.forestwaterfall.pro.screens.WallpaperScreen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;

/**
 * The wallpaper's libGDX application: it shows the WallpaperScreen and keeps the launcher's page
 * offset, which WallpaperScreen.render turns into the scroll position.
 */
public class Main extends Game implements AndroidWallpaperListener {
    public static WallpaperScreen mainScreen;
    public static int xPixelOffset;

    @Override
    public void create() {
        mainScreen = new WallpaperScreen();
        setScreen(mainScreen);
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        Main.xPixelOffset = xPixelOffset;
    }

    @Override
    public void previewStateChange(boolean isPreview) {
    }

    @Override
    public void iconDropped(int x, int y) {
    }
}
