/*
 * A libGDX Screen that hands its lifecycle to a Renderer built around one Executor. show sets
 * everything up, render updates the shared scroll position before drawing a frame, resize refits
 * the viewport, and resume recreates the silent clip through MusicLoader.
 */
package com.obvario.forestwaterfall.pro.screens;

import com.obvario.forestwaterfall.pro.loaders.MusicLoader;
import com.obvario.forestwaterfall.pro.template.Main;
import com.obvario.forestwaterfall.pro.workers.Executor;
import com.obvario.forestwaterfall.pro.workers.Renderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public class WallpaperScreen implements Screen {

    private Executor executor;
    private Renderer renderer;

    public WallpaperScreen() {
        executor = new Executor();
        renderer = new Renderer(executor);
    }

    @Override
    public void show() {
        renderer.show();
    }

    @Override
    public void render(float delta) {

        // Map the wallpaper's horizontal pixel offset to a scroll position
        // on the 512-wide canvas, centered at 256
        if (Main.mainScreen != null) {
            // An offset of -540 on a 1080-pixel-wide screen gives 540*512/1080 + 256 = 512, and an
            // offset of 0 gives 256.
            Renderer.scrollPosition.set(-Main.xPixelOffset * 512 / Gdx.graphics.getWidth() + 256, 256, 0);
        }
        renderer.render(delta);
    }

    @Override
    public void hide() {
    }

    @Override
    public void resize(int width, int height) {
        renderer.viewport.update(width, height);
        // Renderer.render sets the camera position again on every frame, so this centring only
        // holds until the next frame is drawn.
        renderer.camera.position.set(renderer.camera.viewportWidth / 2, renderer.camera.viewportHeight / 2, 0);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        MusicLoader.PlaySilence();
    }

    @Override
    public void dispose() {
    }

}
