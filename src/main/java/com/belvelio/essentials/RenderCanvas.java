package com.belvelio.essentials;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The canvas that GameTimerTask repaints on every tick.
 */
public final class RenderCanvas extends Canvas {

    protected void paint(Graphics g) {
    }
}
