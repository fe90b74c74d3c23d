package com.obvario.forestwaterfall.pro;

import com.obvario.forestwaterfall.pro.template.Main;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Stand-in for the phone: Android runs Main through AndroidLauncher on the wallpaper's surface,
 * which no machine here has. This opens a portrait desktop window with libGDX's LWJGL3 backend and
 * runs the same Main in it; the mouse gives the touches, and the settings are read from the
 * desktop's preferences file "preferences" (~/.prefs/preferences).
 */
public class DesktopLauncher {

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Forest Waterfall Pro");
		config.setWindowedMode(360, 640);
		config.setForegroundFPS(60);
		return config;
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new Main(), configuration());
	}
}
