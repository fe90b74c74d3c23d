/*
 * Queues every wallpaper texture on a libGDX AssetManager, blocks until all are loaded, then
 * publishes the textures and sprites as static fields of Executor. load must run first, because
 * createTextures reads from the manager that load creates and fills. createSprites in turn wraps
 * the textures that createTextures has stored. The per-kind counts in Executor set both how many
 * numbered files are queued and how many array slots are filled. dispose releases the manager and,
 * with it, the loaded textures.
 */
package com.obvario.forestwaterfall.pro.loaders;

import com.obvario.forestwaterfall.pro.workers.Executor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class GraphicLoader {
    /**
     * Static, so one manager is shared by all callers; each run of load replaces it with a new
     * one.
     */
    public static AssetManager assetManager;

    public static void load() {

        assetManager = new AssetManager();
        assetManager.load("gfx/" + "background_0_0.png", Texture.class);
        assetManager.load("gfx/" + "background_1_0.png", Texture.class);
        assetManager.load("gfx/" + "waterfall_0_0.png", Texture.class);
        assetManager.load("gfx/" + "bird_0_0.png", Texture.class);
        assetManager.load("gfx/" + "tree_0.png", Texture.class);
        assetManager.load("gfx/" + "perseids.png", Texture.class);
        assetManager.load("gfx/" + "star_bright.png", Texture.class);
        assetManager.load("gfx/" + "rainbow_0.png", Texture.class);
        assetManager.load("gfx/" + "mask_main.png", Texture.class);

        // Numbered files start at index 0, so a count of 3 queues cloud_0.png, cloud_1.png and
        // cloud_2.png.
        for (int i = 0; i < Executor.iCloudsCount; i++) {
            assetManager.load("gfx/" + "cloud_" + i + ".png", Texture.class);
        }
        for (int i = 0; i < Executor.iBallonsCount; i++) {
            assetManager.load("gfx/" + "ballon_" + i + "_0.png", Texture.class);
        }
        for (int i = 0; i < Executor.iBatterflyCount; i++) {
            assetManager.load("gfx/" + "batterfly_" + i + "_0.png", Texture.class);
        }
        // finishLoading blocks until every queued file is loaded, so the get calls in
        // createTextures find each asset ready.
        assetManager.finishLoading();

        createTextures();
        createSprites();
    }

    public static void createSprites() {
        Executor.sBackground_0_0 = new Sprite(Executor.tBackground_0_0);
        Executor.sBackground_1_0 = new Sprite(Executor.tBackground_1_0);
        Executor.sTree_0 = new Sprite(Executor.tTree_0);
        Executor.sBird = new Sprite(Executor.tBird);
        Executor.sWaterfall = new Sprite(Executor.tWaterfall);
        Executor.sPerseids = new Sprite(Executor.tPerseids);
        Executor.sRainbow = new Sprite(Executor.tRainbow);
        Executor.sMask = new Sprite(Executor.tMask);

        for (int i = 0; i < Executor.iCloudsCount; i++) {
            Executor.sClouds[i] = new Sprite(Executor.tClouds[i]);
        }
        // Fills the second half of sClouds with the same textures in reverse order, flipped on
        // both axes. With a count of 3, slot 3 uses texture 2, slot 4 uses texture 1 and slot 5
        // uses texture 0. sClouds must hold at least twice iCloudsCount entries, which is what
        // Renderer's draw loop walks.
        for (int i = 0; i < Executor.iCloudsCount; i++) {
            Executor.sClouds[i + Executor.iCloudsCount] = new Sprite(Executor.tClouds[Executor.iCloudsCount - 1 - i]);
            Executor.sClouds[i + Executor.iCloudsCount].setFlip(true, true);
        }
        for (int i = 0; i < Executor.iBallonsCount; i++) {
            Executor.sBallons[i] = new Sprite(Executor.tBallons[i]);
        }
        for (int i = 0; i < Executor.iBatterflyCount; i++) {
            Executor.sBatterfly[i] = new Sprite(Executor.tBatterfly[i]);
        }
    }

    public static void createTextures() {
        // get looks assets up by the exact path used when queuing in load, so each string here
        // must match its counterpart there.
        Executor.tBackground_0_0 = assetManager.get("gfx/" + "background_0_0.png");
        Executor.tBackground_1_0 = assetManager.get("gfx/" + "background_1_0.png");
        Executor.tTree_0 = assetManager.get("gfx/" + "tree_0.png");
        Executor.tBird = assetManager.get("gfx/" + "bird_0_0.png");
        Executor.tWaterfall = assetManager.get("gfx/" + "waterfall_0_0.png");
        Executor.tPerseids = assetManager.get("gfx/" + "perseids.png");
        Executor.tStarBright = assetManager.get("gfx/" + "star_bright.png");
        Executor.tRainbow = assetManager.get("gfx/" + "rainbow_0.png");
        Executor.tMask = assetManager.get("gfx/" + "mask_main.png");

        for (int i = 0; i < Executor.iCloudsCount; i++) {
            Executor.tClouds[i] = assetManager.get("gfx/" + "cloud_" + i + ".png");
        }
        for (int i = 0; i < Executor.iBallonsCount; i++) {
            Executor.tBallons[i] = assetManager.get("gfx/" + "ballon_" + i + "_0.png");
        }
        for (int i = 0; i < Executor.iBatterflyCount; i++) {
            Executor.tBatterfly[i] = assetManager.get("gfx/" + "batterfly_" + i + "_0.png");
        }
    }

    public static void dispose() {
        assetManager.dispose();
    }
}
