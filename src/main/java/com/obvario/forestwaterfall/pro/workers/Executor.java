/*
 * Holds the shared state of a layered, animated scene and the routines that place its sprites each
 * frame. checkSettings reads stored choices from Renderer.preferences, and caseLoad turns the
 * chosen case into a loaded background texture, mirrored edge pieces and per-case mask and cloud
 * tints. Per frame, getActualDeviceOrientation reads the accelerometer and screen rotation,
 * getGravity smooths the tilt into fGravity, and the set* methods move clouds, balloons, birds,
 * butterflies and stars through setSprite. setSprite adds the tilt parallax and the scroll offset
 * from fX, which setCustomScrolling eases toward its target. Most state is public static, so the
 * textures, the sClouds sprites and the animations must be assigned before caseLoad and the set*
 * methods read them.
 */
package com.obvario.forestwaterfall.pro.workers;

import com.obvario.forestwaterfall.pro.loaders.GraphicLoader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Update data and method set
 */
public class Executor {

    /**
     * Weight that getGravity keeps from the previous smoothed value; at 0.9 each new accelerometer
     * reading adds only 10%.
     */
    final float fAlpha = 0.9f;
    final float fAlphaPan = 0.96f;
    /**
     * Smoothed tilt. getGravity writes index 0 (horizontal) and index 1 (vertical), and setSprite
     * clamps both to -10..10 before using them.
     */
    public static float fGravity[] = new float[3];

    public static int iCountOfScreans = 3;

    //////////////////////////////
    //animations //////
    /////////////////////////////
    public static Animation<TextureRegion> animBird;
    public static Animation<TextureRegion> animEagle;
    public static Animation<TextureRegion> animWaterfall;

    //////////////////////////////
    //sprites //////
    /////////////////////////////
    public static Sprite sBackground;
    /**
     * Eight mirrored edge pieces cut by getTextureMirror from the current background; their sizes
     * in scene units go into fBackground_sX and fBackground_sY.
     */
    public static Sprite[] sBackgroundRegions;
    public static Sprite sBackground_0_0;
    public static Sprite[] sBackground_0_0_Regions;
    public static Sprite sBackground_1_0;
    public static Sprite[] sBackground_1_0_Regions;
    public static Sprite sBackground_2_0;
    public static Sprite sBackground_2_0_0;
    public static Sprite sBackground_2_0_1;
    public static Sprite sBackground_3_0;
    public static Sprite[] sBackground_3_0_Regions;
    public static Sprite sBackground_3_1;
    public static Sprite[] sBackground_3_1_Regions;
    public static Sprite sBackground_4_0;
    public static Sprite[] sBackground_4_0_Regions;
    public static Sprite sBird;
    public static Sprite sEagle;
    public static Sprite sMask;
    public static Sprite sPerseids;
    public static Sprite sRainbow;
    public static Sprite sRainbow_0;
    public static Sprite sTree_0;
    public static Sprite sWaterfall;

    //////////////////////////////
    //textures //////
    /////////////////////////////
    public static Texture tBackground;
    public static Texture tBackground_0_0;
    public static Texture tBackground_1_0;
    public static Texture tBackground_2_0;
    public static Texture tBackground_2_0_0;
    public static Texture tBackground_2_0_1;
    public static Texture tBackground_3_0;
    public static Texture tBackground_3_1;
    public static Texture tBackground_4_0;
    public static Texture tBird;
    public static Texture tEagle;
    public static Texture tMask;
    public static Texture tPerseids;
    public static Texture tRainbow;
    public static Texture tRainbow_0;
    public static Texture tStarBright;
    public static Texture tTree_0;
    public static Texture tWaterfall;

    /////////////////////////////////////////////
    //horisontal position + pan of screen /////
    ////////////////////////////////////////////
    public static float fOrientationFactor = 2f;
    /**
     * Pan step, clamped to -10..10 by setCustomScrolling and subtracted, scaled by
     * fOrientationFactor, from fXnew while bPanStopX is false.
     */
    float fPanX = 0f;
    boolean bPanStopX = true;
    boolean bPortrait = true;

    //////////////////////
    //  start settings /////
    ///////////////////////
    float fXold = 512f;
    /**
     * Scroll target for the camera x; setCustomScrolling keeps it between 128 and 384 times
     * fOrientationFactor.
     */
    float fXnew = 512f;
    /**
     * Current camera x. It moves toward fXnew by fXscrollSpeed per call, and setSprite turns it
     * into the horizontal parallax term.
     */
    float fX = 512f;
    float fXtouch = 0f;
    float fDeltaX;
    float fDeltaY;
    //////////////////////////////
    //instrumental gravity //////
    /////////////////////////////
    float fXAxis;
    /**
     * The raw accelerometer axes, remapped to screen axes by getActualDeviceOrientation and then
     * fed to getGravity.
     */
    float fYAxis;
    //////////////
    //switch //////
    /////////////
    Boolean bClouds;
    Boolean bBird;
    Boolean bEagle;
    Boolean bBalloons;
    Boolean bOnOffAutoTime;
    Boolean bSetCustomScrolling;
    /**
     * These flags are boxed Boolean and start as null. setSprite and the set* methods unbox them
     * in their if tests, which throws NullPointerException until checkSettings has run.
     */
    Boolean bSet3dRotation;
    Boolean bRainbow;
    Boolean bTree;
    Boolean bBatterfly;
    /**
     * Scene id read from the "imageList" preference. It picks the file gfx/background_<id>.jpg and
     * the tint branch in caseLoad.
     */
    String sCurrentCase;
    /**
     * Null until the first caseLoad. It names the texture to unload when the case changes.
     */
    String sPreviousCase;
    String sScrollSpeed;
    String sSetView;
    //////////////////////////
    //speed parameter //////
    /////////////////////////
    public static int iCloudsCount = 3 * 2;
    /**
     * Multiplier on each cloud's per-call step in setClouds.
     */
    public static int iCloudsSpeed;
    /**
     * Star setting times 7, so the default of 8 gives 56.
     */
    public static int iStars;
    public static int iStarFall;
    public static int iBallonsCount = 3;
    public static int iBatterflyCount = 8;
    //////////
    //clouds arrays /////
    //////////////
    public static float[] fCloudX = new float[iCloudsCount * 2];
    /**
     * Start x of the three balloons, staggered so they do not overlap at launch.
     */
    public static float[] fBallonX = {0, 30, 80};
    //////////////////////////
    // time of scene change //////
    //////////////////////////
    public Calendar now;
    //////////
    //bird /////
    //////////
    public static boolean bNight = false;
    /**
     * Bird x in scene units. setBird moves it back and forth between -110 and 620.
     */
    public static float fBirdX_0 = 0;
    public static boolean bBirdNeedReverse = false;
    //////////
    //eagle /
    //////////
    public static float fEagleX_0 = 0;
    public static boolean bEagleNeedReverse = false;
    ////////////////////////
    //clouds preparation //////
    ///////////////////////
    public static Texture[] tClouds = new Texture[8];
    /**
     * Two cloud layers of iCloudsCount sprites each. caseLoad tints all twelve, and setClouds
     * places indices 0..5 and 6..11 as separate layers.
     */
    public static Sprite[] sClouds = new Sprite[iCloudsCount * 2];
    ///////////////////////
    //ballons preparation //////
    //////////////////////
    public static Texture[] tBallons = new Texture[8];
    /**
     * setBallons reads only the first iBallonsCount (3) entries.
     */
    public static Sprite[] sBallons = new Sprite[8];
    //////////////
    //butterflies /////
    ////////////
    public static Texture[] tBatterfly = new Texture[iBatterflyCount];
    public static Sprite[] sBatterfly = new Sprite[iBatterflyCount];
    public static Animation<TextureRegion>[] animBatterfly = new Animation[iBatterflyCount];
    public static float[] fBatterflyX = new float[iBatterflyCount];
    public static float[] fBatterflyY = new float[iBatterflyCount];
    public static boolean[] bBatterflyNeedReverse = new boolean[iBatterflyCount];
    /**
     * Per-butterfly random factor in 0..1.
     */
    public static float[] fBatterflyRandom = new float[iBatterflyCount];
    ///////////////////////////////////
    //bright sky background  || mirror background  //
    //////////////////////////////////
    public static float[] fBackground_sX = new float[8];
    /**
     * Size of each mirror piece in scene units, indexed like the sprites from getTextureMirror;
     * setSpriteMirror offsets pieces by these values.
     */
    public static float[] fBackground_sY = new float[8];
    public static float[] fBackground_0_0_sX = new float[8];
    public static float[] fBackground_0_0_sY = new float[8];

    public static float[] fBackground_1_0_sX = new float[8];
    public static float[] fBackground_1_0_sY = new float[8];

    public static float[] fBackground_3_0_sX = new float[8];
    public static float[] fBackground_3_0_sY = new float[8];

    public static float[] fBackground_3_1_sX = new float[8];
    public static float[] fBackground_3_1_sY = new float[8];

    public static float[] fBackground_4_0_sX = new float[8];
    public static float[] fBackground_4_0_sY = new float[8];

    /**
     * Tint that setAnimations applies to every star sprite.
     */
    public static float R0 = 0.7f;
    public static float G0 = 0.75f;
    public static float B0 = 1f;
    public static float fSBBrightness = 0f;
    public static float fSBContrast = 1f;

    public static float fCameraShift = 3f;
    /**
     * setCustomScrolling overwrites this from sScrollSpeed and fOrientationFactor.
     */
    public static float fXScrollSpeed = 32f;
    public static float fShiftScroll = 256f;

    /**
     * Filled by getCurrentTime with the "imageList" value it has just stored.
     */
    public static String sCurrentImageSelected = "";
    public static String sPreviousImageSelected = "";

    /////////////
    //animation Stars //////
    ///////////////
    public static int iAnimationStarsCount = 60;
    public static Animation<TextureRegion>[] animStars = new Animation[iAnimationStarsCount];
    public static Sprite[] sAnimStars = new Sprite[iAnimationStarsCount];
    /**
     * Star positions as fractions of 620 scene units; setAnimations multiplies them out.
     */
    public static float[] fAnimStarsX = new float[iAnimationStarsCount];
    public static float[] fAnimStarsY = new float[iAnimationStarsCount];
    public static float[] fAnimStarsSize = new float[iAnimationStarsCount];
    ///////////////
    //animation FallStars //////
    //////////////
    public static int iAnimationFallStarsCount = 60;
    public static Animation<TextureRegion>[] animFallStars = new Animation[iAnimationFallStarsCount];
    public static Sprite[] sAnimFallStars = new Sprite[iAnimationFallStarsCount];
    public static float[] fAnimFallStarsX = new float[iAnimationFallStarsCount];
    public static float[] fAnimFallStarsY = new float[iAnimationFallStarsCount];
    public static float[] fAnimFallStarsSize = new float[iAnimationFallStarsCount];

    /**
     * Read from the "cbMusic" preference by checkSettings.
     */
    public boolean bMusic;

    /**
     * RGBA overlay colour chosen per scene in caseLoad; cases 0, 1, 4 and 9 to 11 use black and
     * vary only the fourth value.
     */
    public static float fMaskR = 0f;
    public static float fMaskB = 0f;
    public static float fMaskG = 0f;
    public static float fMaskA = 0f;

    /////////////////////////////////////////
    //////////////////////
    //SETTINGS METHOD ///////
    /////////////////////

    public void checkSettings() {

        // Each setting has a default, so a fresh install runs scene "5" with every toggle on.
        bMusic           = Renderer.preferences.getBoolean("cbMusic", true);
        bClouds          = Renderer.preferences.getBoolean("cbClouds", true);
        bBird            = Renderer.preferences.getBoolean("cbBird", true);
        // Forced to false whatever is stored, so setBird skips the eagle unless other code sets
        // this flag.
        bEagle           = false;
        iCloudsSpeed     = Renderer.preferences.getInteger("sbCloudsSpeed", 3);
        iStars           = 7 * Renderer.preferences.getInteger("sbStars", 8);
        // Star-fall setting times 5; the default of 8 gives 40.
        iStarFall        = 5 * Renderer.preferences.getInteger("sbStarFall", 8);
        bBalloons        = Renderer.preferences.getBoolean("cbBalloons", true);
        bBatterfly       = Renderer.preferences.getBoolean("cbBatterflies", true);
        bTree            = Renderer.preferences.getBoolean("cbTree", true);
        bRainbow         = Renderer.preferences.getBoolean("cbRainbow", true );
        bOnOffAutoTime   = Renderer.preferences.getBoolean("cbOnOffAutoTime", true );
        bSetCustomScrolling = Renderer.preferences.getBoolean("cbSetCustomScrolling", true);
        bSet3dRotation = Renderer.preferences.getBoolean("cbSet3dRotation", true);
        // setCustomScrolling recognises "0", "1" and "2". Any other value leaves the previous
        // speed in place.
        sScrollSpeed   = Renderer.preferences.getString("imageListScrollSpeed", "1");
        sSetView   = Renderer.preferences.getString("imageListView", "1");
        sCurrentCase     = Renderer.preferences.getString("imageList", "5");


        // This has to run last because caseLoad reads sCurrentCase and sPreviousCase as set above.
        caseLoad();
    }

    /////////////////////////////////////////
    //////////////////////////
    //CASES LOAD METHOD ///////
    /////////////////////////

    public void caseLoad() {
    	
        // Load paintings (once: every load of a loaded asset adds a reference that unload must match)
        if (!GraphicLoader.assetManager.isLoaded("gfx/background_" + sCurrentCase + ".jpg"))
            GraphicLoader.assetManager.load("gfx/background_" + sCurrentCase + ".jpg", Texture.class);
        // Blocks until the queued texture is ready, so the get call below cannot fail on an asset
        // that is still loading.
        GraphicLoader.assetManager.finishLoading();

        // Unload previous painting
        if (sPreviousCase != null && !sCurrentCase.equals(sPreviousCase) && GraphicLoader.assetManager.isLoaded("gfx/background_" + sPreviousCase + ".jpg")) {
            GraphicLoader.assetManager.unload("gfx/background_" + sPreviousCase + ".jpg");
        }


        tBackground = GraphicLoader.assetManager.get("gfx/background_" + sCurrentCase + ".jpg");
        sBackground = new Sprite(tBackground);
        // The arguments are the texture, the arrays that receive piece sizes, the scene width and
        // height the texture covers, and the edge-bar widths in texels.
        sBackgroundRegions        = getTextureMirror(tBackground,        fBackground_sX,     fBackground_sY,  620f, 384f, 820, 784);

        // tBackground_0_0 and tBackground_1_0 are not loaded here, so they must already hold
        // textures when caseLoad runs.
        sBackground_0_0_Regions   = getTextureMirror(tBackground_0_0,   fBackground_0_0_sX, fBackground_0_0_sY, 576f, 215f, 576, 350);

        sBackground_1_0_Regions   = getTextureMirror(tBackground_1_0,   fBackground_1_0_sX, fBackground_1_0_sY, 576f, 400f, 700, 400);

        //bright stars - check night or not
        if(sCurrentCase.equals("9") || sCurrentCase.equals("10") || sCurrentCase.equals("11")){
            bNight = true;
        } else bNight = false;

        //checkCase
        switch (sCurrentCase) {

            case "0":{
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.25f;

                // Every one of the iCloudsCount*2 (12) sClouds entries must be non-null here, or
                // setColor throws.
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.4f, 0.65f, 1f, 1f);
                }
                break;
            }

            case "1":{
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.1f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.4f, 0.55f, 0.9f, 1f);
                }
                break;
            }

            case "2":{
                fMaskR = 1f;
                fMaskG = 1f;
                fMaskB = 0.2f;
                fMaskA = 0.05f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.2f, 0.4f, 0.7f, 1f);
                }
                break;
            }

            case "3" :{
                fMaskR = 1f;
                fMaskG = 0.6f;
                fMaskB = 0.35f;
                fMaskA = 0.05f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.8f, 0.85f, 0.9f, 1f);
                }
                break;
            }

            case "4" :{
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.95f, 0.95f, 1f, 1f);
                }
                break;
            }

            case "5" :{
                fMaskR = 1f;
                fMaskG = 0.8f;
                fMaskB = 0.6f;
                fMaskA = 0.05f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.95f, 0.8f, 1f, 1f);
                }
                break;
            }

            case "6" :{
                fMaskR = 1f;
                fMaskG = 0.6f;
                fMaskB = 0.2f;
                fMaskA = 0.1f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.95f, 0.8f, 0.7f, 1f);
                }
                break;
            }

            case "7" :{
                fMaskR = 1f;
                fMaskG = 0.5f;
                fMaskB = 0.2f;
                fMaskA = 0.15f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.95f, 0.55f, 0.35f, 1f);
                }
                break;

            }

            case "8" :{
                fMaskR = 1f;
                fMaskG = 0.3f;
                fMaskB = 0.2f;
                fMaskA = 0.15f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.95f, 0.45f, 0.3f, 1f);
                }
                break;
            }

            case "9" :{
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.5f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.25f, 0f, 0.25f, 1f);
                }
                break;
            }

            case "10" :{
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.55f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0f, 0f, 0.2f, 1f);
                }
                break;
            }

            case "11" :{
                fMaskR = 0f;
                fMaskG = 0f;
                fMaskB = 0f;
                fMaskA = 0.4f;
                for(int i=0; i < iCloudsCount*2; i++){
                    sClouds[i].setColor(0.05f, 0.15f, 0.25f, 1f);
                }
                break;
            }
        }
        // Recorded after the texture swap so the next call knows which file to unload.
        sPreviousCase = sCurrentCase;
    }

    /////////////////////////////////////////////////////
    //SIMETRICAL BACKGROUND REGIONS METHOD ///////////
    ////////////////////////////////////////////////////

    public Sprite[] getTextureMirror(Texture texture, float texture_sX[], float texture_sY[], float width, float height, int bar1, int bar2)
    {
        // Texels per scene unit. For example, a 1240-wide texture over width 620 gives xScale 2,
        // so an 820-texel bar becomes a 410-unit piece.
        float xScale = texture.getWidth() / width;
        float yScale = texture.getHeight() / height;
        Sprite[] mirrorSprites = new Sprite[8];
        int _w = texture.getWidth();
        int _h = texture.getHeight();
        // In texture coordinates y runs down from the top. Pieces 0 and 1 are the left and right
        // strips, pieces 2 and 3 the top and bottom strips, and pieces 4 to 7 the four corners.
        mirrorSprites[0] = new Sprite(new TextureRegion(texture, 0, 0, bar1, _h)) ;
        mirrorSprites[1] = new Sprite(new TextureRegion(texture, _w - bar1, 0, bar1, _h)) ;
        mirrorSprites[2] = new Sprite(new TextureRegion(texture, 0, 0, _w, bar2)) ;
        mirrorSprites[3] = new Sprite(new TextureRegion(texture, 0, _h - bar2, _w, bar2)) ;
        mirrorSprites[4] = new Sprite(new TextureRegion(texture, 0, 0, bar1, bar2)) ;
        mirrorSprites[5] = new Sprite(new TextureRegion(texture, _w - bar1, 0, bar1, bar2)) ;
        mirrorSprites[6] = new Sprite(new TextureRegion(texture, 0, _h - bar2, bar1, bar2)) ;
        mirrorSprites[7] = new Sprite(new TextureRegion(texture, _w - bar1, _h - bar2, bar1, bar2)) ;

        // Each piece is flipped across the edge it will border, so it mirrors the image outward
        // and its pixels line up with the image along the seam.
        mirrorSprites[0].flip(true,false);
        mirrorSprites[1].flip(true,false);

        mirrorSprites[2].flip(false,true);
        mirrorSprites[3].flip(false,true);

        mirrorSprites[4].flip(true,true);
        mirrorSprites[5].flip(true,true);
        mirrorSprites[6].flip(true,true);
        mirrorSprites[7].flip(true,true);

        for (int i = 0; i<8; i++) {
            // A new Sprite takes the size of its region in texels, so dividing by the scale gives
            // the piece size in scene units.
            texture_sX[i] = mirrorSprites[i].getWidth() / xScale;
            texture_sY[i] = mirrorSprites[i].getHeight() / yScale;
        }

        return mirrorSprites;
    }

    /**
     * widthX and heightY are the size of the central image and scrX, scrY its lower-left corner.
     * Each piece is set flush to one side; for example the left strip starts at scrX minus its own
     * width. sourceTexture is not read.
     */
    public void setSpriteMirror(Sprite[] sprites, Texture sourceTexture, float sizeX[], float sizeY[], float widthX, float heightY, float scrX, float scrY, float mX, float mY){
        setSprite(sprites[0], sizeX[0], sizeY[0], scrX - sizeX[0] + 0f, scrY + 0f, mX, mY);                      //left
        setSprite(sprites[1], sizeX[1], sizeY[1], scrX + widthX, scrY + 0f, mX, mY);                             //right
        setSprite(sprites[2], sizeX[2], sizeY[2], scrX + 0f, scrY +  heightY, mX, mY);                           //top
        setSprite(sprites[4], sizeX[4], sizeY[4], scrX - sizeX[4], scrY +  heightY, mX, mY);                 //top - left
        setSprite(sprites[5], sizeX[5], sizeY[5], scrX +  widthX, scrY + heightY, mX, mY);                       //top - right

        setSprite(sprites[3], sizeX[3], sizeY[3], scrX + 0f, scrY - sizeY[3], mX, mY);              //bottom
        setSprite(sprites[6], sizeX[6], sizeY[6], scrX - sizeX[6], scrY - sizeY[6], mX, mY); //bottom - left
        setSprite(sprites[7], sizeX[7], sizeY[7], scrX + widthX, scrY - sizeY[7], mX, mY);       //bottom - right

    }

    ////////////////////////////////
    //UNIVERSAL SPRITE METHOD //////
    ////////////////////////////////
    public void setSprite(Sprite sprite, float sizeX, float sizeY, float scrX, float scrY, float mX, float mY){
        //***********************//
        //-------clamp fGravity
        //***********************//
        if(fGravity[0] > 10)fGravity[0] = 10;
        else if (fGravity[0] < -10) fGravity[0] = -10;
        // Clamping here, on every call, caps the tilt term at 10 times the sprite's parallax gain.
        if(fGravity[1] > 10)fGravity[1] = 10;
        else if (fGravity[1] < -10) fGravity[1] = -10;
        //***********************//
        //-------get Parallax 3D or 2D
        //***********************//
        if(bSet3dRotation){
            // In view "0" the tilt adds to the position; in any other view it subtracts and the
            // sprite sits 32 units higher. The scroll term 1.5*mX*(5 - fX/51.2) is 0 at fX 256 and
            // -7.5*mX at fX 512.
            if(sSetView.equals("0")){
                // Only x is scaled by fOrientationFactor; y stays in scene units. Larger mX and mY
                // make a sprite move more with tilt and scroll, so it reads as nearer.
                sprite.setPosition(fOrientationFactor * scrX + fOrientationFactor * fGravity[0] * mX + fOrientationFactor * 1.5f * mX * (5f - (fX/512f)*10f), scrY + fGravity[1] * mY);
            }else sprite.setPosition(fOrientationFactor * scrX - fOrientationFactor * fGravity[0] * mX + fOrientationFactor * 1.5f * mX * (5f - (fX/512f)*10f), scrY - fGravity[1] * mY + 32f);
        } else {
            // Without 3D rotation the gains mX and mY are dropped, so every sprite shifts by the
            // same tilt and scroll offset whatever its depth.
            if(sSetView.equals("0")){
                sprite.setPosition(fOrientationFactor * scrX + fOrientationFactor * fGravity[0] + fOrientationFactor * 1.5f * (5f - (fX/512f)*10f), scrY + fGravity[1]);
            }else sprite.setPosition(fOrientationFactor * scrX - fOrientationFactor * fGravity[0] + fOrientationFactor * 1.5f * (5f - (fX/512f)*10f), scrY - fGravity[1] + 32f);
        }
        // Only the width is stretched, which keeps sprites matched to the x positions scaled
        // above.
        sprite.setSize(fOrientationFactor * sizeX, sizeY);
    }

    /////////////////////////////////////////
    //////////////////////
    //GET GRAVITY ///////
    /////////////////////

    public void getGravity(){
        // low-pass filter of the accelerometer values
        fGravity[0] = fGravity[0]*fAlpha + fXAxis * (1-fAlpha);
        // Exponential smoothing. From 0 with a steady reading of 5, the value goes 0.5 and then
        // 0.95, reaching about 5 after a few dozen calls. getActualDeviceOrientation must run
        // first to refresh fXAxis and fYAxis.
        fGravity[1] = fGravity[1]*fAlpha + fYAxis * (1-fAlpha);
    }

    /////////////////////////////////////////
    //GET CURRENT ROTATION ///////////////////
    ///////////////////////////////////////

    public void getActualDeviceOrientation() {
        // These raw values stand for rotation 0 and for any rotation the switch does not list.
        fXAxis = Gdx.input.getAccelerometerX();
        fYAxis = Gdx.input.getAccelerometerY();
        int rotation = Gdx.input.getRotation();
        switch (rotation){
            case 0:
                bPortrait = true;
                Renderer.camera.position.set(Renderer.scrollPosition);
                // In portrait the factor is height over width, for example 1920/1080 ≈ 1.78, and
                // it widens x positions and scroll steps.
                fOrientationFactor = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
                break;
            case 90:
                bPortrait = false;
                fXAxis = -Gdx.input.getAccelerometerY();
                fYAxis = Gdx.input.getAccelerometerX();
                // In landscape the camera is centred on the viewport and no horizontal stretch is
                // applied.
                Renderer.camera.position.set(Renderer.camera.viewportWidth / 2f, Renderer.camera.viewportHeight / 2f, 0);
                fOrientationFactor = 1;
                break;
            case 180:
                bPortrait = true;
                // At 180 degrees both axes are negated so that tilting toward the screen's right
                // still reads as positive x.
                fXAxis = -Gdx.input.getAccelerometerX();
                fYAxis = -Gdx.input.getAccelerometerY();
                Renderer.camera.position.set(Renderer.scrollPosition);
                fOrientationFactor = (float)Gdx.graphics.getHeight()/Gdx.graphics.getWidth();
                break;
            case 270:
                bPortrait = false;
                fXAxis = Gdx.input.getAccelerometerY();
                fYAxis = -Gdx.input.getAccelerometerX();
                Renderer.camera.position.set(Renderer.camera.viewportWidth / 2f, Renderer.camera.viewportHeight / 2f, 0);
                fOrientationFactor = 1;
                break;
        }
    }

    /////////////////////////////////////
    //CREATE ANIMATIONS ///////
    ///////////////////////////////////
    public Animation<TextureRegion> createAnimation(Texture texture, int col, int row, float fps) {
        TextureRegion[][] cells = TextureRegion.split(texture,
        texture.getWidth() / col, texture.getHeight() / row);
        TextureRegion[] frames = new TextureRegion[col * row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // Frames are taken row by row, left to right, which sets the playback order.
                frames[index++] = cells[i][j];
            }
        }
        // Each frame lasts 1/fps seconds. The waterfall's 6 by 4 sheet at 24 fps loops in 1 s.
        return new Animation<>(1/fps, frames);
    }

    /**
     * This builds a 38-frame twinkle: 25 frames hold cell 0, then cells 1 to 7 and back down to 1.
     * The sheet needs at least 8 cells. The frame duration is 1/fps, so at 10 fps the cycle lasts
     * 3.8 s.
     */
    public Animation<TextureRegion> createStarsAnimation(Texture texture, int col, int row, float fps) {
        TextureRegion[][] cells = TextureRegion.split(texture,
                texture.getWidth() / col, texture.getHeight() / row);
        // With the 4 by 2 split used in createAnimations this holds exactly the 8 cells the
        // twinkle needs.
        TextureRegion[] frames = new TextureRegion[col*row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                frames[index++] = cells[i][j];
            }
        }
        return new Animation<>(1/fps, frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[0], frames[0],
                                                       frames[0], frames[1], frames[2],
                                                       frames[3], frames[4], frames[5],
                                                       frames[6], frames[7], frames[6],
                                                       frames[5], frames[4], frames[3],
                                                       frames[2], frames[1]);
    }

    /**
     * Builds a shooting-star cycle that holds cell 0 for most of the loop and then plays cells 1
     * to 19 once each. The sheet therefore needs at least 20 cells, which the 4 by 5 split in
     * createAnimations gives. At 16 fps the streak itself takes 19/16 ≈ 1.2 s.
     */
    public Animation<TextureRegion> createFallStarsAnimation(Texture texture, int col, int row, float fps) {
        TextureRegion[][] cells = TextureRegion.split(texture,
                texture.getWidth() / col, texture.getHeight() / row);
        TextureRegion[] frames = new TextureRegion[col*row];
        int index = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                frames[index++] = cells[i][j];
            }
        }
        return new Animation<>(1/fps, frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[0], frames[0],
                frames[0], frames[1], frames[2],
                frames[3], frames[4], frames[5],
                frames[6], frames[7], frames[8],
                frames[9], frames[10], frames[11],
                frames[12], frames[13], frames[14],
                frames[15], frames[16], frames[17],
                frames[18], frames[19]
        );
    }

    /**
     * Requires tBird, tWaterfall, all iBatterflyCount entries of tBatterfly, tStarBright and
     * tPerseids to be set. Star positions, sizes and frame rates are drawn at random on each call,
     * and animEagle is not built here.
     */
    public void createAnimations(){
        //birdiee
        animBird = createAnimation(tBird,     11, 2, 18f);
        //waterfall
        animWaterfall = createAnimation(tWaterfall, 6, 4, 24f);
        //batterfly
        for(int i = 0; i < iBatterflyCount; i++){
            // This value, in 0..1, sets each butterfly's frame rate here and its path offset, speed,
            // height and wave in setBatterfly.
            fBatterflyRandom[i] = (float)Math.random();
            // The frame rate is 50 plus the whole part of r*32, giving 50..81. For r = 0.5 it is
            // 66 fps, so the 20-frame loop lasts about 0.3 s.
            animBatterfly[i] = createAnimation(tBatterfly[i], 5, 4, (int) (fBatterflyRandom[i]*32f) + 50);
            // Every butterfly starts by moving right.
            bBatterflyNeedReverse[i] = true;
        }
        //stars
        for ( int i = 0; i < iAnimationStarsCount; i++){
            // x falls in 0.1..0.9 of 620 (62..558), y in 0.05..0.75, and size in 0.5..1.
            fAnimStarsX[i] = (float)Math.random()*0.8f + 0.1f;
            fAnimStarsY[i] = (float)Math.random()*0.7f + 0.05f;
            fAnimStarsSize[i] = (float)Math.random()*0.5f + 0.5f;
            // Each star gets its own rate of 6..14 fps, so the twinkles drift out of step.
            animStars[i] = createStarsAnimation(tStarBright,  4, 2, (float)(Math.random() * 8 + 6));
        }
        //fallstars
        for ( int i = 0; i < iAnimationFallStarsCount; i++){
            // x falls in -0.1..1.1 of 620, so some streaks start just beyond the visible width.
            fAnimFallStarsX[i] = (float)Math.random()*1.2f - 0.1f;
            fAnimFallStarsY[i] = (float)Math.random()*0.7f + 0.05f;
            fAnimFallStarsSize[i] = (float)Math.random()*0.5f + 0.5f;
            animFallStars[i] = createFallStarsAnimation(tPerseids,  4, 5, (float)(16 + Math.random() * 10));
        }
    }

    public void setAnimations(){
        //stars
        for ( int i = 0; i < iAnimationStarsCount; i++){
            // A new Sprite is made on every call from the current looping frame, 120 sprites per
            // call in all. Its colour and geometry are set below each time.
            sAnimStars[i] = new Sprite(animStars[i].getKeyFrame(Renderer.elapsedTime, true));
            sAnimStars[i].setColor(R0, G0, B0, 1f);
            // Sizes come out as 5..10 units and positions as fractions of 620. The parallax gain
            // of 7.5 places stars among the most tilt-sensitive layers.
            setSprite(sAnimStars[i], fAnimStarsSize[i] * 10f, fAnimStarsSize[i] * 10f, fAnimStarsX[i]*620f, fAnimStarsY[i]*620f, 7.5f, 7.5f);
        }
        //fallstars
        for ( int i = 0; i < iAnimationFallStarsCount; i++){
            sAnimFallStars[i] = new Sprite(animFallStars[i].getKeyFrame(Renderer.elapsedTime, true));
            sAnimFallStars[i].setColor(R0, G0, B0, 1f);
            // Falling stars are drawn at twice the size of the still stars, 10..20 units.
            setSprite(sAnimFallStars[i], fAnimFallStarsSize[i] * 20f, fAnimFallStarsSize[i] * 20f, fAnimFallStarsX[i]*620f, fAnimFallStarsY[i]*620f, 7.5f, 7.5f);
        }
    }
    //////////////////////
    //CREATE CLOUDS ///////
    /////////////////////

    public void setClouds() {
        if (bClouds) {
                for (int i = 0; i < iCloudsCount; i++) {
                    // The x is advanced inside the call, so the sprite is drawn at its new spot.
                    // Cloud i is (350-40i) by (200-20i) with step (0.05-0.005i)*iCloudsSpeed; at
                    // speed 3, cloud 0 moves 0.15 per call.
                    setSprite(sClouds[i], 350 - i * 40.0f, 200 - i * 20.0f, (fCloudX[i] += (0.05f - i * 0.005) * iCloudsSpeed) + (i * 200) - 150, 350 - i * 40.0f, 3.75f + i * 0.75f, 3.75f + i * 0.75f);
                    // Multiplying both sides by a positive fOrientationFactor leaves the test
                    // unchanged. Cloud 0 wraps at 700 back to -400, and cloud 1 at 500 back to
                    // -600.
                    if (fCloudX[i] * fOrientationFactor >= (700-i*200)*fOrientationFactor) {
                        fCloudX[i] = -(400+i*200);
                    }
                }
                for (int i = 0; i < iCloudsCount; i++) {
                    // The second layer uses slots iCloudsCount..2*iCloudsCount-1 with a faster
                    // step (0.06-0.008i), a -550-200i offset and a lower y, and wraps at 1100+200i
                    // back to 200i.
                    setSprite(sClouds[i + iCloudsCount], 350 - i * 40.0f, 200 - i * 20.0f, (fCloudX[i + iCloudsCount] += (0.06f - i * 0.008) * iCloudsSpeed) + (-550 - i * 200), 325 - i * 30.0f, 3.75f + i * 0.75f, 3.75f + i * 0.75f);
                    if (fCloudX[i + iCloudsCount] * fOrientationFactor >= (1100 + i * 200)*fOrientationFactor) {
                        fCloudX[i + iCloudsCount] = (0 + i * 200);
                    }
                }
            }
        }

    //////////////////////
    //CREATE BATTERFLY ///////
    /////////////////////

    public void setBatterfly() {
        if (bBatterfly) {
            for (int i = 0; i < iBatterflyCount; i++) {
                // A new sprite on every call means flip always starts from an unflipped frame
                // instead of toggling a flip left from the previous call.
                sBatterfly[i] = new Sprite(animBatterfly[i].getKeyFrame(Renderer.elapsedTime, true));
                // When the leftward pass sets the flag, the rightward block below also runs in the
                // same call. The x then steps back, and the second setSprite decides the drawn
                // position.
                if(!bBatterflyNeedReverse[i]){
                    // The sprite's x is the fixed offset r*620 plus fBatterflyX[i], with r =
                    // fBatterflyRandom[i]. The bounds below subtract the same offset, so every
                    // butterfly turns at screen x -110 and 620 whatever its r. Height follows a
                    // sine of x around r*100+40 with amplitude r*20+40. A zero parallax gain keeps
                    // butterflies out of the tilt and scroll offsets.
                    setSprite(sBatterfly[i], 15f, 30f, fBatterflyRandom[i]*620f + (fBatterflyX[i] -= fBatterflyRandom[i]*0.5f + 0.4f + i*0.025f), (float) (fBatterflyRandom[i]*100f + 40f + (fBatterflyRandom[i]*20f + 40f)*Math.sin(fBatterflyX[i]*0.025 + i*0.15)), 0f, 0f);
                    sBatterfly[i].flip(true, false);
                    if(fBatterflyX[i] <= -110f - fBatterflyRandom[i]*620f){
                        bBatterflyNeedReverse[i] = true;
                    }
                }
                if(bBatterflyNeedReverse[i]){
                    // Each step is r*0.5 + 0.4 + i*0.025; for r = 0.5 and i = 2 that is 0.7 units
                    // per call.
                    setSprite(sBatterfly[i], 15f, 30f, fBatterflyRandom[i]*620f + (fBatterflyX[i] += fBatterflyRandom[i]*0.5f + 0.4f + i*0.025f), (float) (fBatterflyRandom[i]*100f + 40f + (fBatterflyRandom[i]*20f + 40f)*Math.sin(fBatterflyX[i]*0.025 + i*0.15)), 0f, 0f);
                    sBatterfly[i].flip(false, false);
                    if(fBatterflyX[i] >= 620f - fBatterflyRandom[i]*620f){
                        bBatterflyNeedReverse[i] = false;
                    }
                }
            }
        }
    }
    ///////////////////
    //CRATE BALLON ///////
    //////////////////

    public void setBallons(){
        if(bBalloons){
            for (int i = 0; i < iBallonsCount; i++){
                // Balloon i steps 0.075+0.005i and bobs around y 290+20i with amplitude 15+3i. The
                // compound += narrows the double sum back to float.
                setSprite(sBallons[i], 16f, 18f , fBallonX[i] += 0.075f + 0.005*i, (float) (290 + i*20 + (15f+i*3f)*Math.sin((0.025 + 0.0025*i)*fBallonX[i] + 0)), 6, 6);
                // Balloon 1, for example, wraps at 610 back to -158.
                if (fBallonX[i] * fOrientationFactor >= (640-i*30)*fOrientationFactor) {
                    fBallonX[i] = -(128+i*30);
                }
            }
        }
    }
    ///////////////////
    //BIRD EAGLE  ///////
    /////////////////
    public void setBird(){

        if(bBird) {
            // The bird moves 0.35 per call between -110 and 620 around y 310 ±15. Its size grows
            // with x, from 14 by 28 at x 0 to about 20.2 by 35.75 at 620.
            sBird = new Sprite(animBird.getKeyFrame(Renderer.elapsedTime, true));
            if (!bBirdNeedReverse) {
                setSprite(sBird, 14f + (fBirdX_0 / 100), 28f + (fBirdX_0 / 80), (fBirdX_0 -= 0.35f), (float) (310.0 + 15.0 * Math.sin(0.025 * fBirdX_0 + 0)), 1.5f, 1.5f);
                sBird.flip(false, false);
                if (fBirdX_0 <= -110f) {
                    bBirdNeedReverse = true;
                }
            }
            if (bBirdNeedReverse) {
                setSprite(sBird, 14f + (fBirdX_0 / 100), 28f + (fBirdX_0 / 80), (fBirdX_0 += 0.35f), (float) (310.0 + 15.0 * Math.sin(0.025 * fBirdX_0 + 0)), 1.5f, 1.5f);
                sBird.flip(true, false);
                // As with the butterflies, the leftward block can hand over to this block in the
                // same call.
                if (fBirdX_0 >= 620f) {
                    bBirdNeedReverse = false;
                }
            }
        }
        // animEagle must be assigned before this flag is set. The eagle shrinks as x grows, from
        // about 17.6 by 32.6 at -128 to 2.2 by 17.2 at 640.
        if(bEagle){
            sEagle = new Sprite(animEagle.getKeyFrame(Renderer.elapsedTime, true));
            if (!bEagleNeedReverse) {
                setSprite(sEagle, 15f - (fEagleX_0 / 50), 30f - (fEagleX_0 / 50), (fEagleX_0 -= 0.25f), (float) (300.0 + 7.5 * Math.sin(0.03 * fEagleX_0 + 0)), 2f, 2f);
                sEagle.flip(false, false);
                if (fEagleX_0 <= -128f) {
                    bEagleNeedReverse = true;
                }
            }
            if (bEagleNeedReverse) {
                setSprite(sEagle, 15f - (fEagleX_0 / 50), 30f - (fEagleX_0 / 50), (fEagleX_0 += 0.25f), (float) (300.0 + 7.5 * Math.sin(0.03 * fEagleX_0 + 0)), 2f, 2f);
                sEagle.flip(true, false);
                if (fEagleX_0 >= 640f) {
                    bEagleNeedReverse = false;
                }
            }
        }
    }

    /**
     * Turns the camera by X*fGravity[0] degrees about the y axis and Y*fGravity[1] about the x
     * axis, with signs that follow sSetView as in setSprite. Each call rotates relative to the
     * current orientation, so the turns add up; for example X = 0.5 and a tilt of 4 adds 2 degrees
     * per call.
     */
    public void setRotateCamera(float X, float Y){
        if(sSetView.equals("0")) {
            Renderer.camera.rotate(Vector3.Y, X * fGravity[0]);
            Renderer.camera.rotate(Vector3.X, -(Y * fGravity[1]));
        }else {
            Renderer.camera.rotate(Vector3.Y, -(X * fGravity[0]));
            Renderer.camera.rotate(Vector3.X, Y * fGravity[1]);
        }
    }

    //////////////
    //TIME ///////
    /////////////
    public void getCurrentTime() {
        // Only the stored "imageList" preference changes here. The scene switches when
        // checkSettings reads it again and calls caseLoad.
        if (bOnOffAutoTime) {
            now = Calendar.getInstance(TimeZone.getDefault());   // Gets the current date and time
            int hour = now.get(Calendar.HOUR_OF_DAY);   // The current hour
            int minutes = now.get(Calendar.MINUTE);     // The current minutes

            // Minutes since local midnight; 14:02, for example, gives 842, which selects "5".
            int minuteOfDay = hour * 60 + minutes;

            // libGDX returns an empty string for a key that was never stored.
            sPreviousImageSelected  = Renderer.preferences.getString("imageList");

            // The ranges are contiguous and cover the whole day: "10" from 00:42, "11" from 02:51,
            // then "0" through "8" in order up to 20:47.
            if (minuteOfDay >= 42 && minuteOfDay < 171) {
                Renderer.preferences.putString("imageList", "10");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 171 && minuteOfDay < 289) {
                Renderer.preferences.putString("imageList", "11");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 289 && minuteOfDay < 391) {
                Renderer.preferences.putString("imageList", "0");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 391 && minuteOfDay < 504) {
                Renderer.preferences.putString("imageList", "1");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 504 && minuteOfDay < 626) {
                Renderer.preferences.putString("imageList", "2");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 626 && minuteOfDay < 728) {
                Renderer.preferences.putString("imageList", "3");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 728 && minuteOfDay < 842) {
                Renderer.preferences.putString("imageList", "4");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 842 && minuteOfDay < 939) {
                Renderer.preferences.putString("imageList", "5");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 939 && minuteOfDay < 1028) {
                Renderer.preferences.putString("imageList", "6");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 1028 && minuteOfDay < 1136) {
                Renderer.preferences.putString("imageList", "7");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 1136 && minuteOfDay < 1247) {
                Renderer.preferences.putString("imageList", "8");
                Renderer.preferences.flush();
            } else if (minuteOfDay >= 1247 || minuteOfDay < 42) {
                Renderer.preferences.putString("imageList", "9");
                Renderer.preferences.flush();
            }
            sCurrentImageSelected  = Renderer.preferences.getString("imageList");
            sPreviousImageSelected.equals(sCurrentImageSelected);
        }
    }

    /**
     * Eases the camera x (fX) toward the target fXnew and then places the camera. The speed from
     * sScrollSpeed is scaled by fOrientationFactor; choice "1" in portrait at 1.78 moves about
     * 14.2 units per call.
     */
    public void setCustomScrolling(){
        switch (sScrollSpeed){
            case "0" :{
                fXScrollSpeed = fOrientationFactor * (4f);
                fShiftScroll  = fOrientationFactor * 64f;
                break;
            }
            case "1" :{
                fXScrollSpeed = fOrientationFactor * (8f);
                fShiftScroll  = fOrientationFactor * 128f;
                break;
            }
            case "2" :{
                fXScrollSpeed = fOrientationFactor * (16f);
                fShiftScroll  = fOrientationFactor * 256f;
                break;
            }
        }

        if (fPanX > 10){
            fPanX = 10;
        } else if (fPanX < -10){
            fPanX = -10;
        }

        // bPanStopX and fPanX are changed by other code, and the pan applies only while bPanStopX
        // is false.
        if(!bPanStopX) {
            fXnew -= fOrientationFactor * fPanX;
        }

        // fXnew stays between 128 and 384 times the factor; at factor 1 that is 128..384.
        if(fXnew >= fOrientationFactor * (512) - fOrientationFactor * 128f){
            fXnew = fOrientationFactor * (512) - fOrientationFactor * 128f;
        }

        if(fXnew <= 0 + fOrientationFactor * 128f){
            fXnew = 0 + fOrientationFactor * 128f;
        }

        // The step direction comes from fXold versus fXnew, not from fX. The clamp after each step
        // snaps fX to fXnew as soon as it reaches or passes it.
        if(fXold < fXnew) {
            fX += fXScrollSpeed;
            if(fX >= fXnew){
                fX = fXnew;
            }
        }
        else {
            if (fXold > fXnew) {
                fX -= fXScrollSpeed;
                if(fX <= fXnew){
                    fX = fXnew;
                }
            }
            else {
                if(fX == fXnew){
                    fXold = fXnew;
                }
            }
        }
        // This overwrites the camera position that getActualDeviceOrientation set. The camera sits
        // at y 256 and looks down the negative z axis toward z 192.
        Renderer.camera.position.set(fX, 256, 193);
        Renderer.camera.lookAt(fX, 256, 192);
    }

}
