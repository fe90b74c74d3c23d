/*
 * Draws each wallpaper frame and turns touch gestures into scroll and music actions. show creates
 * the batch, gesture input, camera and viewport, then loads graphics and music and has Executor
 * build its animations; render assumes all of that has happened. Each render call advances
 * elapsedTime and lets Executor update settings, orientation and sprite positions. It then places
 * the perspective camera from scrollPosition and gravity and draws the layers back to front in one
 * batch. The camera, batch, viewport and scrollPosition are static, so WallpaperScreen can write
 * the scroll position and resize the viewport.
 */
package com.obvario.forestwaterfall.pro.workers;

import com.obvario.forestwaterfall.pro.loaders.GraphicLoader;
import com.obvario.forestwaterfall.pro.loaders.MusicLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Calendar;

public class Renderer implements GestureDetector.GestureListener {
    public static SpriteBatch batch;
    public static Camera camera;
    public static Viewport viewport;
    public static float elapsedTime;
    public static Vector3 scrollPosition = new Vector3();
    /**
     * Initialised when the class loads, so Gdx.app must already exist the first time Renderer is
     * touched.
     */
    public final static Preferences preferences = Gdx.app.getPreferences("preferences");
    Calendar now;

    private Executor executor;
    private ShapeRenderer shapeRenderer;

    GestureDetector gd;

    public Renderer(Executor executor) {
        this.executor = executor;
    }

    public void show() {
        batch = new SpriteBatch();
        gd = new GestureDetector(this);
        // The detector becomes the only input processor and routes gestures to the tap, fling and
        // pan callbacks below.
        Gdx.input.setInputProcessor(gd);
        setCameraSettings();
        // Graphics and music are loaded before createAnimations runs, and render depends on
        // everything set up in this method.
        GraphicLoader.load();
        MusicLoader.load();
        executor.createAnimations();
    }

    public void render(float delta) {
        // Uses Gdx's frame delta rather than the parameter; the running total is the time passed
        // to the animations' getKeyFrame.
        elapsedTime += Gdx.graphics.getDeltaTime();
        executor.checkSettings();
        executor.getActualDeviceOrientation();
        if (executor.bPortrait == true) {
            if (executor.bSetCustomScrolling == false) {
                // In portrait the camera x follows scrollPosition, shifted by the gravity x value
                // times |fCameraShift| times fOrientationFactor. For example, x 256, gravity 2,
                // shift 10 and factor 1 give 236. The camera sits one unit in front of z 192 and
                // looks straight at it.
                camera.position.set(scrollPosition.x - executor.fGravity[0] * Math.abs(executor.fCameraShift) * executor.fOrientationFactor, 256, 193);
                camera.lookAt(scrollPosition.x - executor.fGravity[0] * Math.abs(executor.fCameraShift) * executor.fOrientationFactor, 256, 192);
            } else {
                executor.setCustomScrolling();
            }
        } else {
            // In landscape the scroll position is ignored, and the camera is centred at x 256
            // times the orientation factor.
            camera.position.set(256 * executor.fOrientationFactor, 256, 193);
            camera.lookAt(256 * executor.fOrientationFactor, 256, 192);
        }

        if (executor.bSet3dRotation == true) {
            executor.setRotateCamera(1.2f * executor.fOrientationFactor, 1.5f);
        } else {
            executor.setRotateCamera(0 * executor.fOrientationFactor, 0);
        }

        camera.update();
        batch.setProjectionMatrix(camera.combined);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // The coverage-buffer bit is added only when the buffer format uses coverage sampling;
        // otherwise the OR adds 0.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        Gdx.gl.glEnable(GL20.GL_BLEND);


        // Stops playback when the music setting is off, even if a double tap started it earlier.
        if (executor.bMusic == false && MusicLoader.mPlay.isPlaying()) {
            MusicLoader.mPlay.pause();
            MusicLoader.mPlay.stop();
        }
        executor.setAnimations();
        executor.getGravity();
        executor.setBird();
        executor.setClouds();
        executor.setBallons();
        executor.setBatterfly();

        // Builds a new sprite every frame from the current key frame of the looping animation, so
        // the geometry set on the next line applies to this frame. The sprite made in
        // GraphicLoader is replaced on the first frame.
        Executor.sWaterfall = new Sprite(Executor.animWaterfall.getKeyFrame(elapsedTime, true));
        executor.setSprite(Executor.sWaterfall, 88, 271, 410, 80, 2.5f, 2.5f);
        executor.setSprite(Executor.sTree_0, 60, 50, 64, 100, 0, 0);
        executor.setSprite(Executor.sRainbow, 325, 200, 210, 170, 3.5f, 3.5f);

        // Each background layer's main sprite and its mirror regions get identical geometry
        // arguments so that they line up.
        executor.setSprite(Executor.sBackground_0_0, 576, 215, -32, -64, 0, 0);
        executor.setSpriteMirror(Executor.sBackground_0_0_Regions, Executor.tBackground_0_0, Executor.fBackground_0_0_sX, Executor.fBackground_0_0_sY, 576, 215, -32, -64, 0, 0);
        executor.setSprite(Executor.sBackground_1_0, 576, 400, -32, 32, 2.5f, 2.5f);
        executor.setSpriteMirror(Executor.sBackground_1_0_Regions, Executor.tBackground_1_0, Executor.fBackground_1_0_sX, Executor.fBackground_1_0_sY, 576, 400, -32, 32, 2.5f, 2.5f);
        executor.setSprite(Executor.sBackground, 620, 384, -64, 192, 7.5f, 7.5f);
        executor.setSpriteMirror(Executor.sBackgroundRegions, Executor.tBackground, Executor.fBackground_sX, Executor.fBackground_sY, 620, 384, -64, 192, 7.5f, 7.5f);

        executor.setSprite(Executor.sMask, 770, 770, -150, -150, 0, 0);
        Executor.sMask.setColor(Executor.fMaskR, Executor.fMaskG, Executor.fMaskB, Executor.fMaskA);

        executor.getCurrentTime();

        // Layers go from back to front: far background, stars at night, clouds, balloons, rainbow,
        // bird, the two nearer backgrounds, waterfall, tree and butterflies. The tinted mask is
        // drawn last, over everything.
        batch.begin();
        Executor.sBackground.draw(batch);
        // sBackgroundRegions must hold at least 8 sprites.
        for (int i = 0; i < 8; i = i + 1) {
            Executor.sBackgroundRegions[i].draw(batch);
        }

        // Stars
        if (executor.bNight == true) {
            for (int i = 0; i < Executor.iStars; i++) {
                Executor.sAnimStars[i].draw(batch);
            }
            for (int i = 0; i < Executor.iStarFall; i++) {
                Executor.sAnimFallStars[i].draw(batch);
            }
        }

        if (executor.bClouds == true) {
            // Twice the count, so the flipped copies made in GraphicLoader.createSprites are drawn
            // as well.
            for (int i = 0; i < Executor.iCloudsCount * 2; i++) {
                Executor.sClouds[i].draw(batch);
            }
        }


        if (executor.bBalloons == true) {
            for (int i = 0; i < Executor.iBallonsCount; i++) {
                Executor.sBallons[i].draw(batch);
            }
        }

        if (executor.bNight == false && executor.bRainbow == true) {
            Executor.sRainbow.draw(batch);
        }
        if (executor.bBird == true) {
            Executor.sBird.draw(batch);
        }

        // Background
        Executor.sBackground_1_0.draw(batch);
        // Only five of the mirror regions are drawn for the nearer layers, and each one drawn
        // later overlaps the earlier ones.
        Executor.sBackground_1_0_Regions[1].draw(batch);
        Executor.sBackground_1_0_Regions[3].draw(batch);
        Executor.sBackground_1_0_Regions[7].draw(batch);
        Executor.sBackground_1_0_Regions[0].draw(batch);
        Executor.sBackground_1_0_Regions[6].draw(batch);

        Executor.sBackground_0_0.draw(batch);
        Executor.sBackground_0_0_Regions[1].draw(batch);
        Executor.sBackground_0_0_Regions[3].draw(batch);
        Executor.sBackground_0_0_Regions[7].draw(batch);
        Executor.sBackground_0_0_Regions[0].draw(batch);
        Executor.sBackground_0_0_Regions[6].draw(batch);

        Executor.sWaterfall.draw(batch);
        if (executor.bTree == true) {
            Executor.sTree_0.draw(batch);
        }

        if (executor.bNight == false && executor.bBatterfly == true) {
            for (int i = 0; i < Executor.iBatterflyCount; i++) {
                Executor.sBatterfly[i].draw(batch);
            }
        }
        Executor.sMask.draw(batch);
        batch.end();
    }


    public void setCameraSettings() {
        // A 90-degree field of view. near and far clip anything closer than 0.1 or farther than
        // 1024 units from the camera.
        camera = new PerspectiveCamera(90, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        camera.position.set(512, 256, 257);

        camera.lookAt(512, 256, 256);

        camera.near = .1f;
        camera.far = 1024;

        // The 512x512 world is stretched to fill the screen whatever its aspect ratio.
        viewport = new StretchViewport(512, 512, camera);
        viewport.apply();

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);
    }


    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Only a double tap toggles the track, and only while the music setting is on.
        if (count == 2 && executor.bMusic == true) {
            MusicLoader.play();
        }
        return true;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        // Acts only when the fling is mostly horizontal. A rightward fling lowers fXnew by
        // fShiftScroll, a leftward one raises it, and the old value is kept in fXold; for example,
        // fXnew 100, shift 50 and a right fling give fXold 100 and fXnew 50.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                executor.fXold = executor.fXnew;
                executor.fXnew = executor.fXnew - Executor.fShiftScroll;
            } else {
                executor.fXold = executor.fXnew;
                executor.fXnew = executor.fXnew + Executor.fShiftScroll;
            }
        }
        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        // fPanX is an exponential moving average of deltaX: with fAlphaPan 0.8, fPanX 10 and
        // deltaX 20, it becomes 10*0.8 + 0.2*20 = 12.
        executor.bPanStopX = false;

        // Set panning using smooth algorithm
        executor.fPanX = executor.fPanX * executor.fAlphaPan + (1f - executor.fAlphaPan) * deltaX;


        return true;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        // Sets the flag so that Executor can tell panning has ended.
        executor.bPanStopX = true;
        return true;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {
    }
}
