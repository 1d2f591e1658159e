/*
 * Lays out four menu rows, each twice the game font's height, as one block centred on the screen.
 * The up and down keys move a selection that wraps at both ends, and the select key or a tap on a
 * row acts on that row. The Sound and Music rows show the current ToggleState setting after their
 * labels.
 */
package com.belvelio.essentials;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.ToggleState;

/**
 * The main menu, drawn over the scrolling background that UiImages keeps. GameTimerTask repaints
 * it on every tick.
 */
public final class RenderCanvas extends Canvas {

    /**
     * choose and paint both work by index, so moving an entry changes what it does: index 0 goes
     * back, 1 and 2 toggle, and any other index exits.
     */
    private static final String[] ITEMS = {"Back", "Sound", "Music", "Exit"};
    private Midlet midlet;
    private UiImages uiImages;
    private GameCanvas gameCanvas;
    /**
     * Stays within 0..ITEMS.length-1, kept there by the modular steps in keyPressed and by the row
     * check in pointerPressed.
     */
    private int selected = 0;

    RenderCanvas(Midlet midlet, UiImages uiImages, GameCanvas gameCanvas) {
        this.midlet = midlet;
        this.uiImages = uiImages;
        this.gameCanvas = gameCanvas;
        this.setFullScreenMode(true);
    }

    private int itemHeight() {
        // With a 14 px font, each row is 28 px tall.
        return 2 * this.gameCanvas.font.getHeight();
    }

    private int top() {
        // On a 320 px screen with 28 px rows: (320 - 4*28) / 2 = 104, so the rows span 104..215.
        return (this.getHeight() - ITEMS.length * this.itemHeight()) / 2;
    }

    protected void paint(Graphics g) {
        int w = this.uiImages.background.getWidth();
        // Two copies sit side by side and are shifted left by backgroundX, so the second one fills
        // the gap the first leaves as it scrolls.
        g.drawImage(this.uiImages.background, -this.uiImages.backgroundX, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.uiImages.background, w - this.uiImages.backgroundX, 0, Graphics.TOP | Graphics.LEFT);

        g.setFont(this.gameCanvas.font);
        g.setColor(0xffffff);
        for (int i = 0; i < ITEMS.length; i++) {
            String label = ITEMS[i];
            if (i == 1) {
                // The on/off suffix is read again on every paint, so a toggle shows on the next
                // repaint.
                label += ToggleState.isSoundOn() ? ": on" : ": off";
            } else if (i == 2) {
                label += ToggleState.isMusicOn() ? ": on" : ": off";
            }
            int y = this.top() + i * this.itemHeight();
            g.drawString(label, this.getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            if (i == this.selected) {
                g.drawImage(UiImages.arrowImage, 0, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -1) {
            // Adding length-1 before the modulo steps back without going negative: from 0, (0+3)%4
            // = 3.
            this.selected = (this.selected + ITEMS.length - 1) % ITEMS.length;
        } else if (keyCode == -2) {
            this.selected = (this.selected + 1) % ITEMS.length;
        } else if (keyCode == -5) {
            this.choose(this.selected);
        }
    }

    protected void pointerPressed(int x, int y) {
        // With top 104 and 28 px rows, y = 159 gives 55/28 = 1, the Sound row. Integer division
        // truncates toward zero, so a tap up to 27 px above the block would also give 0; the y >=
        // top test rules those taps out.
        int item = (y - this.top()) / this.itemHeight();
        if (y >= this.top() && item < ITEMS.length) {
            this.selected = item;
            this.choose(item);
        }
    }

    /**
     * Back shows the game again, still paused; exit stops the MIDlet's timer and sound first.
     */
    private void choose(int item) {
        if (item == 0) {
            Display.getDisplay(this.midlet).setCurrent(this.gameCanvas);
        } else if (item == 1) {
            ToggleState.toggleSound();
        } else if (item == 2) {
            ToggleState.toggleMusic();
        } else {
            // notifyDestroyed does not call destroyApp itself, so the cleanup is called here
            // first.
            this.midlet.destroyApp(true);
            this.midlet.notifyDestroyed();
        }
    }
}
