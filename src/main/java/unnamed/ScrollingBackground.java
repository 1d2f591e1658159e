/*
 * Draws a full-screen background from one image, chosen by backgroundId and scaled to the screen,
 * by placing two single-frame sprites side by side.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ScrollingBackground {

    private Sprite[] sprites;
    private int spriteCount = 2;
    private int[] xPositions;
    private int[] yPositions;
    /**
     * These are read from ImageUtil when the object is built, so they follow whatever size
     * GameCanvas wrote there beforehand.
     */
    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    private Image bgImage;
    private int backgroundId;

    public ScrollingBackground(GameScene scene, int backgroundId) {
        this.backgroundId = backgroundId;

        try {
            this.bgImage = ImageUtil.scaleImage(
                Image.createImage("/images/game/g_background_" + this.backgroundId + ".png"),
                screenWidth, screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.createSprites();
        this.layoutSprites();
    }

    private void createSprites() {
        this.sprites = new Sprite[this.spriteCount];

        // Each sprite's frame is the whole image, so frame 0 is its only frame.
        for (int i = 0; i < this.spriteCount; i++) {
            this.sprites[i] = new Sprite(this.bgImage, this.bgImage
                    .getWidth(), this.bgImage.getHeight());
        }

    }

    /**
     * Places the sprites edge to edge from x = 0; with a 240-pixel-wide image they sit at 0 and
     * 240. It needs bgImage already loaded, and draw relies on exactly two slots.
     */
    private void layoutSprites() {
        this.spriteCount = 2;
        this.xPositions = new int[this.spriteCount];
        this.yPositions = new int[this.spriteCount];

        int x = 0;
        for (int i = 0; i < this.spriteCount; i++) {
            this.xPositions[i] = x;
            x += this.bgImage.getWidth();
            this.yPositions[i] = 0;
        }

    }

    /**
     * Paints both sprites at their stored positions on each call. The positions are set once in
     * the constructor, so nothing moves here.
     */
    public final void draw(Graphics g) {
        this.sprites[0].setFrame(0);
        this.sprites[0].setPosition(this.xPositions[0], this.yPositions[0]);
        this.sprites[0].paint(g);

        this.sprites[1].setFrame(0);
        this.sprites[1].setPosition(this.xPositions[1], this.yPositions[1]);
        this.sprites[1].paint(g);
    }
}
