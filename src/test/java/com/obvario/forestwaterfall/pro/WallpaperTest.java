/*
 * start waits for Main.create to set mainScreen, then turns off continuous rendering so the scene
 * advances through the tests' own main.render calls. Before every test, settle resets the stored
 * preferences to a fixed day sky with auto time off and zeroes the filtered gravity. set writes
 * and flushes Renderer.preferences, and the next frame picks the value up. Gestures go straight to
 * the GestureDetector installed as input processor, with eventTime advanced by hand so fling and
 * pan speeds come from known durations. Assertions read static state of Executor, Renderer,
 * GraphicLoader and MusicLoader.
 */
package com.obvario.forestwaterfall.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.ScreenUtils;
import com.obvario.forestwaterfall.pro.loaders.GraphicLoader;
import com.obvario.forestwaterfall.pro.loaders.MusicLoader;
import com.obvario.forestwaterfall.pro.template.Main;
import com.obvario.forestwaterfall.pro.workers.Executor;
import com.obvario.forestwaterfall.pro.workers.Renderer;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the real Main once for the whole class in an LWJGL3 window (Renderer.preferences and
 * Executor's state are static); each test steps frames on the GL thread, with the rotation, tilt
 * and event times of a phone given by a stand-in Input.
 */
public class WallpaperTest {
    /**
     * Tolerance for float comparisons of camera positions, offsets and filtered gravity.
     */
    private static final float EPS = 1e-3f;
    /**
     * Captured at class load so that clockAt's changes can be undone in settle and stop.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private static Main main;
    private static Thread glThread;
    private static int rotation;
    private static float tiltX;
    /**
     * Nanosecond time returned by the proxy's getCurrentEventTime; only fling and pan move it
     * forward.
     */
    private static long eventTime;

    @BeforeClass
    public static void start() throws Exception {
        // Deleting the stored file before start makes each run begin from the screen's defaults
        // rather than a previous run's values.
        File dir = new File("target/prefs");
        new File(dir, "preferences").delete();
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        config.setPreferencesConfig(dir.getAbsolutePath(), Files.FileType.Absolute);
        main = new Main();
        // The Lwjgl3Application constructor runs the render loop and returns only on exit, so it
        // needs its own thread, which becomes the GL thread.
        glThread = new Thread(() -> new Lwjgl3Application(main, config));
        glThread.start();
        // Polls every 50 ms, up to 600 times (30 s), and fails at once if the GL thread has died.
        for (int i = 0; Main.mainScreen == null; i++) {
            assertTrue("the wallpaper did not start", i < 600 && glThread.isAlive());
            Thread.sleep(50);
        }
        // Continuous rendering is turned off, so the backend does not render a frame on every loop
        // iteration.
        onGl(() -> Gdx.graphics.setContinuousRendering(false));
    }

    @AfterClass
    public static void stop() throws Exception {
        TimeZone.setDefault(ZONE);
        Gdx.app.exit();
        // Waits up to 10 s for the loop to end after exit.
        glThread.join(10000);
    }

    /** Runs the step on the GL thread and waits for it, passing on its failure. */
    private static void onGl(Runnable step) throws Exception {
        // The future carries the step's outcome from the GL thread back to the test thread.
        CompletableFuture<Void> done = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                step.run();
                done.complete(null);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        try {
            done.get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Errors such as AssertionError are rethrown unwrapped, so JUnit reports the original
            // failure.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw e;
        }
    }

    /** Runs the step with the phone's rotation, tilt and event time in Gdx.input. */
    private static void asPhone(Runnable step) {
        Input real = Gdx.input;
        // Only four Input methods are answered from the static fields; every other call is
        // forwarded to the real input.
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class},
                (proxy, method, args) -> switch (method.getName()) {
                    case "getRotation" -> rotation;
                    case "getAccelerometerX" -> tiltX;
                    case "getAccelerometerY" -> 0f;
                    case "getCurrentEventTime" -> eventTime;
                    default -> method.invoke(real, args);
                });
        try {
            step.run();
        } finally {
            // Restored in finally, so a failing step never leaves the proxy installed for later
            // tests.
            Gdx.input = real;
        }
    }

    private static void frames(int count) {
        asPhone(() -> {
            for (int i = 0; i < count; i++) {
                // Each call renders one frame through the current screen, with the proxy input in
                // place.
                main.render();
            }
        });
    }

    /**
     * Down, half-way drag and up at dx, 20 ms apart in eventTime. The detector reads the event
     * time through Gdx.input, so the calls run inside asPhone.
     */
    private static void fling(float dx) {
        GestureDetector touch = (GestureDetector) Gdx.input.getInputProcessor();
        asPhone(() -> {
            touch.touchDown(180f, 320f, 0, 0);
            eventTime += 20_000_000L;
            touch.touchDragged(180f + dx / 2, 320f, 0);
            eventTime += 20_000_000L;
            touch.touchUp(180f + dx, 320f, 0, 0);
        });
    }

    /**
     * Two down/up pairs at the same point, issued back to back, form a double tap.
     */
    private static void doubleTap(float x) {
        GestureDetector touch = (GestureDetector) Gdx.input.getInputProcessor();
        for (int i = 0; i < 2; i++) {
            touch.touchDown(x, 300f, 0, 0);
            touch.touchUp(x, 300f, 0, 0);
        }
    }

    /**
     * The value's type picks the setter; anything that is neither Boolean nor Integer is cast to
     * String. flush persists it so Executor reads it on the next frame.
     */
    private static void set(String key, Object value) {
        if (value instanceof Boolean) {
            Renderer.preferences.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            Renderer.preferences.putInteger(key, (Integer) value);
        } else {
            Renderer.preferences.putString(key, (String) value);
        }
        Renderer.preferences.flush();
    }

    /** Sets the default time zone so that the clock reads the minute of the day (plus 30 s). */
    private static void clockAt(int minuteOfDay) {
        long day = 24 * 3600_000L;
        // Shift from the current UTC time of day to the target minute plus 30 s. For example, at
        // 10:00 UTC a target of 120 gives (7,230,000 − 36,000,000 + 86,400,000) mod 86,400,000 =
        // 57,630,000.
        long offset = (minuteOfDay * 60_000L + 30_000L - System.currentTimeMillis() % day + day) % day;
        // Shifts over half a day are made negative: 57,630,000 becomes −28,770,000, so local time
        // reads 02:00:30. The 30 s keeps short delays within the same minute.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "clock"));
    }

    private static float portraitFactor() {
        // Height over width, the factor expected in portrait and used to scale camera positions.
        return (float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
    }

    @Before
    public void settle() throws Exception {
        onGl(() -> {
            TimeZone.setDefault(ZONE);
            // Clearing drops values left by earlier tests. Auto time is then kept off so the clock
            // cannot replace sky 4.
            Renderer.preferences.clear();
            set("cbOnOffAutoTime", false);
            set("imageList", "4");
            rotation = 0;
            tiltX = 0f;
            // The filtered gravity persists across frames and tests, so it is zeroed before the
            // settling frame.
            Executor.fGravity[0] = 0f;
            Executor.fGravity[1] = 0f;
            frames(1);
        });
    }

    @Test
    public void drawsTheWholeSceneFromTheAssets() throws Exception {
        onGl(() -> {
            frames(1);
            // 9 + 6 + 3 + 8 + 1 = 27 assets loaded, including the background for sky 4.
            assertEquals(9 + 6 + 3 + 8 + 1, GraphicLoader.assetManager.getLoadedAssets());
            assertTrue(GraphicLoader.assetManager.isLoaded("gfx/background_4.jpg"));
            byte[] rgba = ScreenUtils.getFrameBufferPixels(false);
            // The frame buffer holds 4 bytes per pixel (RGBA); each pixel must have a non-zero
            // colour channel.
            for (int i = 0; i < rgba.length; i += 4) {
                assertTrue("a pixel is left unpainted", rgba[i] != 0 || rgba[i + 1] != 0 || rgba[i + 2] != 0);
            }
        });
    }

    @Test
    public void nightSkyHasStarsAndADarkMask() throws Exception {
        onGl(() -> {
            assertFalse(Executor.bNight);
            assertEquals(0f, Executor.fMaskA, EPS);
            set("imageList", "9");
            frames(1);
            assertTrue(Executor.bNight);
            // The night sky darkens the scene with a mask alpha of 0.5, up from 0 for sky 4.
            assertEquals(0.5f, Executor.fMaskA, EPS);
            // Stars and star falls are 7 and 5 times the slider values, both 8 here.
            assertEquals(7 * 8, Executor.iStars);
            assertEquals(5 * 8, Executor.iStarFall);
            assertTrue(GraphicLoader.assetManager.isLoaded("gfx/background_9.jpg"));
            // Only the current sky's background stays loaded after switching.
            assertFalse(GraphicLoader.assetManager.isLoaded("gfx/background_4.jpg"));
        });
    }

    @Test
    public void followsTheSettingsEachFrame() throws Exception {
        onGl(() -> {
            for (String key : new String[] {"cbClouds", "cbBird", "cbBalloons", "cbBatterflies"}) {
                set(key, false);
            }
            set("sbStars", 2);
            set("sbCloudsSpeed", 5);
            frames(1);
            float[] before = {Executor.fCloudX[0], Executor.fBirdX_0, Executor.fBallonX[0], Executor.fBatterflyX[0]};
            frames(3);
            float[] after = {Executor.fCloudX[0], Executor.fBirdX_0, Executor.fBallonX[0], Executor.fBatterflyX[0]};
            // 7 × 2 = 14 stars from the slider set to 2.
            assertEquals(14, Executor.iStars);
            assertEquals(5, Executor.iCloudsSpeed);
            for (int i = 0; i < before.length; i++) {
                // The four turned-off elements keep their exact positions over three frames.
                assertEquals("off: " + i, before[i], after[i], 0f);
            }
            // Clearing restores the defaults, which turn the four elements back on; auto time is
            // switched off again so the clock does not change the sky.
            Renderer.preferences.clear();
            set("cbOnOffAutoTime", false);
            frames(1);
            float[] moved = {Executor.fCloudX[0], Executor.fBirdX_0, Executor.fBallonX[0], Executor.fBatterflyX[0]};
            for (int i = 0; i < before.length; i++) {
                assertTrue("on: " + i, moved[i] != after[i]);
            }
        });
    }

    @Test
    public void autoTimeStoresTheSkyOfTheClock() throws Exception {
        onGl(() -> {
            set("cbOnOffAutoTime", true);
            // At 02:00 the sky stored under imageList becomes "10", and the scene turns to night.
            clockAt(2 * 60);
            frames(2);
            assertEquals("10", Renderer.preferences.getString("imageList"));
            assertTrue(Executor.bNight);
        });
    }

    @Test
    public void timeOfDayTableEdges() throws Exception {
        onGl(() -> {
            set("cbOnOffAutoTime", true);
            // Pairs of neighbouring minutes, where the second of each pair starts a new sky. Sky 9
            // covers 1247 through 1439 and wraps round midnight to minute 41.
            int[] minutes = {41, 42, 170, 171, 288, 289, 841, 842, 1246, 1247, 1439};
            String[] skies = {"9", "10", "10", "11", "11", "0", "4", "5", "8", "9", "9"};
            for (int i = 0; i < minutes.length; i++) {
                clockAt(minutes[i]);
                frames(1);
                assertEquals("minute " + minutes[i], skies[i], Renderer.preferences.getString("imageList"));
            }
        });
    }

    @Test
    public void homeScreenOffsetMovesTheCamera() throws Exception {
        onGl(() -> {
            set("cbSetCustomScrolling", false);
            // With custom scrolling off, the camera follows the launcher offset: minus half the
            // screen width puts it at 512 and zero puts it at 256.
            main.offsetChange(0.5f, 0f, 0.25f, 0f, -Gdx.graphics.getWidth() / 2, 0);
            frames(1);
            assertEquals(512f, Renderer.camera.position.x, EPS);
            main.offsetChange(0f, 0f, 0.25f, 0f, 0, 0);
            frames(1);
            assertEquals(256f, Renderer.camera.position.x, EPS);
        });
    }

    @Test
    public void flingMovesTheCameraBySpeedStepsWithinTheClamp() throws Exception {
        onGl(() -> {
            set("imageListScrollSpeed", "1");
            float factor = portraitFactor();
            for (int i = 0; i < 4; i++) {
                fling(-200f);
            }
            frames(60);
            assertEquals(factor * 384, Renderer.camera.position.x, EPS);
            fling(200f);
            frames(1);
            // One right fling moves the camera 8 × factor in the first frame toward the next step,
            // 128 × factor lower.
            assertEquals(factor * 384 - factor * 8, Renderer.camera.position.x, EPS);
            frames(60);
            // After 60 frames it has settled at 256 × factor, one step down.
            assertEquals(factor * 256, Renderer.camera.position.x, EPS);
            for (int i = 0; i < 4; i++) {
                fling(200f);
            }
            frames(60);
            // Further right flings stop at the lower clamp of 128 × factor.
            assertEquals(factor * 128, Renderer.camera.position.x, EPS);
        });
    }

    @Test
    public void panDragsTheCamera() throws Exception {
        onGl(() -> {
            GestureDetector touch = (GestureDetector) Gdx.input.getInputProcessor();
            // Four right flings first park the camera at the lower clamp.
            for (int i = 0; i < 4; i++) {
                fling(200f);
            }
            frames(60);
            float start = Renderer.camera.position.x;
            asPhone(() -> {
                touch.touchDown(300f, 320f, 0, 0);
                // Dragging 500 px left while held moves the camera up from the clamp over the
                // following frames.
                touch.touchDragged(-200f, 320f, 0);
            });
            frames(30);
            assertTrue(Renderer.camera.position.x > start);
            asPhone(() -> {
                // One second passes before release, so the lift-off is too slow to count as a
                // fling and the camera stays where the pan left it.
                eventTime += 1_000_000_000L;
                touch.touchUp(-200f, 320f, 0, 0);
            });
            frames(1);
            float stopped = Renderer.camera.position.x;
            frames(30);
            assertEquals(stopped, Renderer.camera.position.x, EPS);
        });
    }

    @Test
    public void doubleTapTogglesTheSoundWhileMusicIsOn() throws Exception {
        onGl(() -> {
            boolean was = MusicLoader.mPlay.isPlaying();
            // A double tap at x 60 or at x 300 each flip the music.
            doubleTap(60f);
            assertEquals(!was, MusicLoader.mPlay.isPlaying());
            doubleTap(300f);
            assertEquals(was, MusicLoader.mPlay.isPlaying());
            // Turns the music back on if the test found it off, so the next checks start from
            // playing.
            if (!was) {
                doubleTap(60f);
            }
            assertTrue(MusicLoader.mPlay.isPlaying());
            set("cbMusic", false);
            // With cbMusic off, the next frame stops the music and double taps no longer start it.
            frames(1);
            assertFalse(MusicLoader.mPlay.isPlaying());
            doubleTap(300f);
            assertFalse(MusicLoader.mPlay.isPlaying());

            Music silence = MusicLoader.mSilence;
            // resume replaces mSilence with a new instance that is not playing.
            main.resume();
            assertNotSame(silence, MusicLoader.mSilence);
            assertFalse(MusicLoader.mSilence.isPlaying());
        });
    }

    @Test
    public void tiltShiftsTheLayersAndTurnsTheCamera() throws Exception {
        onGl(() -> {
            set("cbSetCustomScrolling", false);
            float[] flat = {Executor.sBackground.getX(), Executor.sBackground_1_0.getX(), Executor.sBackground_0_0.getX()};
            assertEquals(0f, Renderer.camera.direction.x, EPS);
            tiltX = 5f;
            frames(1);
            // One frame from zero brings the filtered gravity to 0.5, a tenth of the tilt of 5.
            assertEquals(0.5f, Executor.fGravity[0], EPS);
            float sky = Executor.sBackground.getX() - flat[0];
            float hills = Executor.sBackground_1_0.getX() - flat[1];
            assertTrue(hills < 0f);
            // The sky layer shifts three times as far as the hills, both to the left, while the
            // front layer stays put.
            assertEquals(3 * hills, sky, EPS);
            assertEquals(flat[2], Executor.sBackground_0_0.getX(), EPS);
            frames(1);
            // The camera turn shows up one frame after the layer shift.
            assertTrue(Renderer.camera.direction.x > 0f);

            set("imageListView", "0");
            frames(1);
            // View "0" turns the camera the other way.
            assertTrue(Renderer.camera.direction.x < 0f);
            set("cbSet3dRotation", false);
            frames(1);
            // With 3D rotation off, the camera points straight ahead again.
            assertEquals(0f, Renderer.camera.direction.x, EPS);
        });
    }

    @Test
    public void rotationSetsPortraitOrLandscape() throws Exception {
        onGl(() -> {
            set("cbSetCustomScrolling", false);
            rotation = 90;
            frames(1);
            // Landscape (rotation 90) gives an orientation factor of exactly 1, and the camera
            // sits at 256.
            assertEquals(1f, Executor.fOrientationFactor, 0f);
            assertEquals(256f, Renderer.camera.position.x, EPS);
            rotation = 0;
            frames(1);
            // Back in portrait, the factor is height over width.
            assertEquals(portraitFactor(), Executor.fOrientationFactor, EPS);
        });
    }

    @Test
    public void gravityIsClampedBeforeTheLowPass() throws Exception {
        onGl(() -> {
            Executor.fGravity[0] = 50f;
            Executor.fGravity[1] = -50f;
            frames(1);
            // Starting values of ±50 read back as exactly ±9 after one frame with zero tilt.
            assertEquals(9f, Executor.fGravity[0], EPS);
            assertEquals(-9f, Executor.fGravity[1], EPS);
        });
    }
}
