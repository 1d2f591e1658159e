/*
 * Holds the player's position and gun state. Static move methods set a direction that move applies
 * each tick, within the screen and the top and bottom bars. fire sets gun frame 1 and plays a
 * sound. GameScene reads bodySprite and gunFrame for hit checks, and animate calls resetGunFrame,
 * so a shot counts only until the next animation step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.belvelio.essentials.GameCanvas;
import com.belvelio.essentials.UiImages;

public final class Player2 {

    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    private int cellSize;

    public int x;
    public int y;

    /**
     * 0 means stopped; 1 is up, 2 down, 3 right and 4 left, as set by the static move methods.
     */
    private static int moveDirection = 0;
    public Sprite bodySprite;
    private Sprite gunSprite;
    /**
     * This is static so that GameScene and resetGunFrame can read it without an instance.
     */
    public static int gunFrame = 0;
    private GameScene game;

    public Player2(GameScene game) {
        this.game = game;

        if (screenWidth < screenHeight)
            this.cellSize = screenWidth;
        else
            this.cellSize = screenHeight;

        // The body is a single frame 1/10 of cellSize. The gun sheet holds two frames: 0 at rest
        // and 1 as set by fire.
        bodySprite = ImageUtil.loadSprite("/images/game/player.png", 1, 1,
                (int) (cellSize * 0.1), (int) (cellSize * 0.1));

        this.gunSprite = ImageUtil.loadSprite("/images/game/gun.png", 1, 2,
                (int) (cellSize * 0.15625), (int) (cellSize * 0.15625));
    }

    public final void reset() {
        moveDirection = 0;
        x = 10;
        y = screenHeight / 2;
        gunFrame = 0;
    }

    public final void paintBody(Graphics g) {
        bodySprite.setFrame(0);
        bodySprite.setPosition(x, y);
        this.bodySprite.paint(g);
    }

    public final void paintGun(Graphics g) {
        gunSprite.setFrame(gunFrame);
        // The gun is drawn at a fixed place, right-aligned within the cellSize square just above
        // the bottom bar; it does not follow the player.
        gunSprite.setPosition(cellSize - gunSprite.getWidth(),
                screenHeight - UiImages.barHeight - gunSprite.getHeight());
        gunSprite.paint(g);
    }

    /**
     * Each step is speed+1 pixels and bounds are checked before stepping. At y equal to barHeight,
     * moving up at speed 2 ends 3 pixels above it.
     */
    public final void move() {
        if (moveDirection == 1) {
            if (y >= UiImages.barHeight) {
                y = y - GameScene.speed - 1;
            }
        } else if (moveDirection == 2) {
            if (y + bodySprite.getHeight() <= screenHeight - UiImages.barHeight) {
                y = y + GameScene.speed + 1;
            }
        } else if (moveDirection == 4) {
            if (x >= 0) {
                x = x - GameScene.speed - 1;
            }
        } else if (moveDirection == 3) {
            if (x + bodySprite.getHeight() <= screenWidth) {
                x = x + GameScene.speed + 1;
            }
        }
    }

    public static void resetGunFrame() {
        // The fired frame is cleared only while playing, so a shot taken as the state changes
        // keeps frame 1.
        if (GameCanvas.state == 1 && gunFrame == 1) {
            gunFrame = 0;
        }
    }

    public static void moveLeft() {
        moveDirection = 4;
    }

    public static void moveRight() {
        moveDirection = 3;
    }

    public static void moveUp() {
        moveDirection = 1;
    }

    public static void moveDown() {
        moveDirection = 2;
    }

    public final void fire() {
        gunFrame = 1;
        this.game.app.midlet.objsound.playSound(5);
    }

    public static void stop() {
        moveDirection = 0;
    }
}
