package com.belvelio.essentials;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import ads.AdService;
import unnamed.AdListener;
import unnamed.GameTimerTask;
import unnamed.SoundPlayer;

public final class Midlet extends MIDlet implements AdListener {

    /** Milliseconds between two ticks of GameTimerTask. */
    public static int framePeriod = 50;
    public static boolean billboardsOn = true;
    public static int AD_STATE = 1;
    /** The banner ad received, drawn in place of UiImages.adBanner when present. */
    public static Image adImgV;
    public SoundPlayer objsound;
    public AdService vservAdBanner;
    private GameCanvas gameCanvas;
    private RenderCanvas renderCanvas;
    private Timer timer;

    protected void startApp() {
        // startApp runs again when the MIDlet resumes, so the game, timer and ad service are built
        // only on the first call; later calls only show the game again.
        if (this.timer == null) {
            this.objsound = new SoundPlayer(this);
            this.gameCanvas = new GameCanvas(this);
            UiImages uiImages = new UiImages();
            this.renderCanvas = new RenderCanvas(this, uiImages, this.gameCanvas);
            this.vservAdBanner = new AdService();
            this.timer = new Timer();
            // The period is read once here, so changing framePeriod afterwards does not change the
            // tick rate.
            this.timer.schedule(new GameTimerTask(this, this.renderCanvas, uiImages, this.gameCanvas), 0, framePeriod);
            this.gameCanvas.reset();
        }
        Display.getDisplay(this).setCurrent(this.gameCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        this.timer.cancel();
        this.objsound.stopAll();
    }

    public void showMenu() {
        Display.getDisplay(this).setCurrent(this.renderCanvas);
    }

    /** Shows the billboard over the game, which pauses as it is hidden, and then the game again. */
    public void showMidBillboard() {
        this.vservAdBanner.showBillboard(Display.getDisplay(this));
    }

    /** Asks the ad service for a banner. */
    public void VadRequest() {
        this.vservAdBanner.requestBanner(this);
    }

    public void vservAdReceived(Object ad) {
        // The listener hands the ad over as an Object; anything but an Image throws
        // ClassCastException here.
        adImgV = (Image) ad;
    }

    /** Without a banner, GameCanvas draws the game's own UiImages.adBanner. */
    public void vservAdFailed(Object ad) {
        adImgV = null;
    }
}
