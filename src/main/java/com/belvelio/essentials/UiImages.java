package com.belvelio.essentials;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * The interface art, scaled to the screen, and the main menu's background. GameCanvas's
 * constructor sets the screen size in ImageUtil, so this is created after it.
 */
public final class UiImages {

    /** Height of the banner strips at the top and the bottom of the screen. */
    public static int margin;
    public static int barHeight;
    public static Image adBanner, arrowImage, menuIcon, pauseIcon;
    /** The main menu's background, scrolled one step on each tick; it wraps round. */
    Image background;
    int backgroundX;

    UiImages() {
        // A tenth of the screen height, rounded down: 320 gives 32.
        margin = ImageUtil.screenHeight / 10;
        barHeight = margin;
        adBanner = load("/images/ui/ad_banner.png", ImageUtil.screenWidth, margin);
        arrowImage = load("/images/ui/arrow.png", margin, margin);
        menuIcon = load("/images/ui/menu.png", margin, margin);
        pauseIcon = load("/images/ui/pause.png", margin, margin);
        this.background = load("/images/ui/menu_background.png", ImageUtil.screenWidth, ImageUtil.screenHeight);
    }

    private static Image load(String path, int w, int h) {
        try {
            return ImageUtil.scaleImage(Image.createImage(path), w, h);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // A missing or unreadable image gives null instead of stopping start-up, so any of
            // these fields may be null.
            return null;
        }
    }

    public void tick() {
        // Stays in 0..width-1: for width 240, step 239 goes back to 0.
        this.backgroundX = (this.backgroundX + 1) % this.background.getWidth();
    }
}
