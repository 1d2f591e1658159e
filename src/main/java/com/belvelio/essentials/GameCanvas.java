/*
 * Runs the in-game screen. It sizes the display, loads the state overlays, draws the GameScene
 * under two link strips and two corner icons, and turns keys and touches into player moves,
 * pauses, link opens and menu calls. The static state field drives both paint and input: 2 shows
 * the ready overlay until any key or tap sets 1, 0 shows the pause overlay, and 3 and 4 show the
 * level-up and game-over overlays. A three-slot selection array picks the top link, the game or
 * the bottom link, and the fire key acts on whichever slot is set. GameTimerTask asks for each
 * frame through requestRedraw.
 */
package com.belvelio.essentials;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameScene;
import unnamed.ImageUtil;
import unnamed.Player2;

public final class GameCanvas extends Canvas {

    /**
     * These start from ImageUtil's values; the constructor replaces both with the canvas size once
     * full-screen mode is on.
     */
    private int screenHeight = ImageUtil.screenHeight,
            screenWidth = ImageUtil.screenWidth;
    public Midlet midlet;
    /**
     * Shared by all instances; each constructor reloads and rescales them, and a failed load is
     * logged and leaves the previous value in place.
     */
    private static Image pauseImage, readyImage;
    public static Image gameOverImage;
    private static Image levelUpImage;
    private int upDirection = 1, downDirection = 2;
    /**
     * One flag per slot: 0 is the top link strip, 1 the game and lastIndex the bottom link strip.
     * Exactly one starts set, on the game, and moveSelection and selectIndex keep it to one.
     */
    private boolean[] selected = {false, true, false};
    public Font font;
    /**
     * The screen state read by paint and the input handlers; the static block starts it at 2, and
     * being public static it can be changed from outside this class.
     */
    public static int state;
    private int s;
    private int lastIndex = 2;
    /**
     * paint and the key and pointer handlers do nothing unless this is 1; within this class it is
     * only ever set to 1.
     */
    private static int running = 1;
    /**
     * The smaller and larger screen dimensions, so overlay sizes keep the same proportions in
     * either orientation.
     */
    private int shortSide;
    private int longSide;
    private GameScene engine;
    private boolean active;

    /**
     * Moves the single set flag one slot up or down with wrap-around. For example, up from {F,T,F}
     * gives {T,F,F}, and up again gives {F,F,T}. The up loop walks forward and sets a slot it has
     * already passed, so the new flag is not moved a second time in one call.
     */
    private void moveSelection(int direction) {
        if (direction == upDirection) {
            for (int i = 0; i <= lastIndex; i++) {
                if (selected[i]) {
                    selected[i] = false;

                    if (i != 0) {
                        selected[i - 1] = true;
                    } else {
                        // When wrapping from the top, pushing i past lastIndex ends the loop;
                        // otherwise the loop would reach the newly set last slot and move it
                        // again.
                        i = lastIndex + 1;
                        selected[lastIndex] = true;
                    }
                } else {
                    selected[i] = false;
                }
            }
        }

        if (direction == downDirection) {
            for (int i = lastIndex; i >= 0; i--) {
                if (selected[i]) {
                    selected[i] = false;

                    if (i != lastIndex) {
                        selected[i + 1] = true;
                    } else {
                        // When wrapping from the bottom, i = -1 ends the loop before it reaches
                        // slot 0, which was just set.
                        i = -1;
                        selected[0] = true;
                    }
                } else {
                    selected[i] = false;
                }
            }
        }
    }

    /**
     * Leaves only the given slot set; an index outside 0..2 clears all three.
     */
    private void selectIndex(int index) {
        for (int i = 0; i < selected.length; i++) {
            if (i == index) {
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
    }

    static {
        // Play begins at 2, the ready screen, until the first key or tap.
        GameCanvas.state = 2;
    }

    GameCanvas(Midlet midlet) {
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.s = 0;
        this.lastIndex = 2;
        this.midlet = midlet;
        // Full-screen mode is set before getWidth and getHeight are read, so the stored size
        // covers the whole display.
        this.setFullScreenMode(true);
        this.active = true;

        // The size is written back to ImageUtil before GameScene is built, so classes created
        // afterwards that read those fields, such as ScrollingBackground, get the real canvas
        // size.
        ImageUtil.screenWidth = screenWidth = this.getWidth();
        ImageUtil.screenHeight = screenHeight = this.getHeight();
        if (screenWidth < screenHeight) {
            this.shortSide = screenWidth;
            this.longSide = screenHeight;
        } else {
            this.shortSide = screenHeight;
            this.longSide = screenWidth;
        }

        // Screens under 220 pixels tall get the bold small font and others the bold large one; the
        // plain font set above is replaced in both cases.
        if (ImageUtil.screenHeight < 220) {
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        } else {
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }

        engine = new GameScene(this);

        // The pause, game-over and level-up overlays share this box. On a 240x320 screen, w = 200
        // and h = 100, while the ready image is a 240x240 square.
        int w = (int) (0.83333333333333337D * shortSide),
                h = (int) (0.3125D * longSide);

        try {
            pauseImage = ImageUtil.scaleImage(Image.createImage("/images/game/pause.png"), w, h);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        try {
            readyImage = ImageUtil.scaleImage(Image.createImage("/images/game/ready.png"), shortSide, shortSide);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        try {
            gameOverImage = ImageUtil.scaleImage(Image.createImage("/images/game/game_over.png"), w, h);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        try {
            levelUpImage = ImageUtil.scaleImage(Image.createImage("/images/game/level_up.png"), w, h);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns to the ready screen and restarts the scene; the fire key or a tap calls it while
     * state is 4.
     */
    public final void reset() {
        state = 2;
        running = 1;
        engine.start();
    }

    /**
     * Called when the canvas leaves the display. State 4 keeps its game-over overlay instead of
     * becoming 0, but every sound is stopped in all cases.
     */
    protected final void hideNotify() {
        super.hideNotify();

        if (state != 4) {
            this.pause();
        }

        this.midlet.objsound.stopAll();
    }

    /**
     * Nothing is drawn unless running is 1. The scene is drawn first, so the ad strips, selection
     * arrow, icons and state overlay sit on top of it; state 1 adds no overlay.
     */
    protected final void paint(Graphics g) {
        if (running == 1) {
            engine.paint(g);
            // A loaded Midlet.adImgV is centred; otherwise UiImages.adBanner is drawn from the
            // left edge. The top copy is anchored by its bottom at margin, so it fills the strip
            // above that line, which is the same strip pointerPressed treats as the top link.
            if (Midlet.adImgV != null) {
                g.drawImage(Midlet.adImgV, screenWidth / 2, UiImages.margin, Graphics.BOTTOM | Graphics.HCENTER); //top
            } else {
                g.drawImage(UiImages.adBanner, 0, UiImages.margin, Graphics.BOTTOM | Graphics.LEFT); //top
            }
            // The bottom copy is anchored by its top at screenHeight - margin, filling the strip
            // that pointerPressed treats as the bottom link.
            if (Midlet.adImgV != null) {
                g.drawImage(Midlet.adImgV, screenWidth / 2, screenHeight - UiImages.margin, Graphics.TOP | Graphics.HCENTER); // bottom
            } else {
                g.drawImage(UiImages.adBanner, 0, screenHeight - UiImages.margin, Graphics.TOP | Graphics.LEFT); // bottom
            }
            // The arrow marks whichever link strip is selected; no arrow is drawn while the game
            // slot is selected.
            if (this.selected[0]) {
                g.drawImage(UiImages.arrowImage, 0, UiImages.margin, Graphics.TOP | Graphics.LEFT);
            } else if (this.selected[this.lastIndex]) {
                g.drawImage(UiImages.arrowImage, 0, screenHeight - UiImages.margin, Graphics.BOTTOM | Graphics.LEFT);
            }
            // Both icons sit in a bottom row of menuIcon's height, the regions that pointerPressed
            // and pointerReleased test.
            g.drawImage(UiImages.menuIcon, screenWidth, screenHeight - UiImages.menuIcon.getHeight(), Graphics.RIGHT | Graphics.TOP); // menu button
            g.drawImage(UiImages.pauseIcon, 0, screenHeight - UiImages.menuIcon.getHeight(), Graphics.LEFT | Graphics.TOP);

            if (state == 2) {
                g.drawImage(readyImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (state == 0) {
                g.drawImage(pauseImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (state == 3) {
                g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (state == 4) {
                g.setColor(255, 255, 255);
                g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

    }

    /**
     * serviceRepaints blocks until the pending paint has finished, so each timer tick completes a
     * full frame before returning.
     */
    public final void requestRedraw() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Has no effect in state 4, so the game-over screen is never turned into a pause.
     */
    private void pause() {
        if (state != 4) {
            state = 0;
            this.midlet.objsound.stopAll();
        }
    }

    /**
     * Acts only from pause (0) or ready (2); from 1, 3 or 4 it neither changes the selection nor
     * starts sound. Sound 2 is the looping music clip in SoundPlayer.
     */
    private void startGame() {
        if (state == 0 || state == 2) {
            this.selectIndex(1);
            state = 1;
            this.midlet.objsound.playSound(2);
        }
    }

    /**
     * In state 2, any key only starts play and is otherwise ignored. After that, -1 and -2 move
     * the selection, and the digit and letter keys steer Player2 or fire. -5 acts on the selected
     * slot, -6 toggles pause and -7 opens the menu, while -3, -4 and other codes do nothing.
     */
    public final void keyPressed(int keyCode) {
        if (this.active && running == 1) {
            if (state == 2) {
                state = 1;
                this.midlet.objsound.playSound(2);
                return;
            }

            switch (keyCode) {
                case -1: {
                    // Moving onto either link pauses play and moving back to slot 1 resumes it, so
                    // cycling through all three slots pauses, stays paused, then resumes.
                    this.moveSelection(this.upDirection);
                    if (this.selected[0] || this.selected[this.lastIndex]) {
                        this.pause();
                    }

                    if (this.selected[1]) {
                        this.startGame();
                        return;
                    }

                    return;
                }
                case -2: {
                    this.moveSelection(this.downDirection);
                    if (this.selected[0] || this.selected[this.lastIndex]) {
                        this.pause();
                    }

                    if (this.selected[1]) {
                        this.startGame();
                        return;
                    }

                    return;
                }
                case Canvas.KEY_NUM2:
                case 't':
                    Player2.moveUp();
                    return;
                case Canvas.KEY_NUM8:
                case 'b':
                    Player2.moveDown();
                    return;
                case Canvas.KEY_NUM4:
                case 'f':
                    Player2.moveLeft();
                    return;
                case Canvas.KEY_NUM6:
                case 'h':
                    Player2.moveRight();
                    return;
                case Canvas.KEY_NUM5:
                case 'g':
                    this.triggerAction();
                    return;
                // Fire acts on the selected slot. A link slot opens its link and then pauses. The
                // game slot restarts after state 4 and otherwise resumes from pause.
                case -5: {
                    if (this.selected[0]) {
                        this.openPromo();
                        this.pause();
                        return;
                    }

                    if (this.selected[this.lastIndex]) {
                        this.openPromoFromMenu();
                        this.pause();
                        return;
                    }

                    if (this.selected[1]) {
                        if (state == 4) {
                            this.reset();
                            return;
                        }

                        this.startGame();
                    }

                    return;
                }
                case -6: {
                    this.togglePause();
                    return;
                }
                case -3: {
                    return;
                }
                case -7: {
                    this.showMainMenu();
                    return;
                }
                case -4: {
                    return;
                }
                default: {
                    return;
                }
            }
        }

    }

    /**
     * Stops Player2 on any key release during play, including releases of keys that did not move
     * it.
     */
    public final void keyReleased(int keyCode) {
        if (this.active && running == 1 && state == 1) {
            Player2.stop();
        }

    }

    /**
     * From pause it resumes; from 1 or 3 it pauses, and in state 4 pause leaves the state alone.
     * The key and tap handlers leave state 2 before reaching here.
     */
    private void togglePause() {
        if (state == 0) {
            this.startGame();
        } else {
            this.pause();
        }
    }

    private void triggerAction() {
        engine.player.fire();
    }

    /**
     * When the midlet's banner object has its flag a set, its b() is called. Otherwise the link
     * goes to platformRequest, and a ConnectionNotFoundException from a device with no handler is
     * only logged.
     */
    private void openPromo() {
        if (this.midlet.vservAdBanner.a) {
            this.midlet.vservAdBanner.b();
        } else {
            try {
                this.midlet.platformRequest("http://www.publisher.example");
            } catch (ConnectionNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        }
    }

    /**
     * Takes the same steps as openPromo and is used for the bottom slot.
     */
    private void openPromoFromMenu() {
        if (this.midlet.vservAdBanner.a) {
            this.midlet.vservAdBanner.b();
        } else {
            try {
                this.midlet.platformRequest("http://www.publisher.example");
            } catch (ConnectionNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        }
    }

    /**
     * Taps are matched in order: ready state, pause icon, menu icon, top strip, bottom strip,
     * game-over restart, then any other point. The icon tests come first, so a tap on an icon that
     * lies inside the bottom strip counts as the icon.
     */
    public final void pointerPressed(int x, int y) {
        if (this.active && running == 1) {
            if (state == 2) {
                state = 1;
                this.midlet.objsound.playSound(2);
                return;
            }

            if (x < UiImages.pauseIcon.getWidth() && y > screenHeight - UiImages.menuIcon.getHeight()) {
                togglePause();
                return;
            }

            if (x > screenWidth - UiImages.menuIcon.getWidth() && y > screenHeight - UiImages.menuIcon.getHeight()) {
                // the menu button is handled in pointerReleased
                return;
            }

            if (y < UiImages.margin) {
                //link
                this.selectIndex(0);
                // Reuses the fire-key path, so a tap on a link strip opens the link and pauses
                // exactly as pressing fire on that slot does; state is not 2 here, so the key is
                // not swallowed.
                this.keyPressed(-5);
                return;
            }

            if (y >= screenHeight - UiImages.margin) {
                //link
                this.selectIndex(this.lastIndex);
                this.keyPressed(-5);
                return;
            }

            // On the game-over screen, a tap anywhere else restarts play and then asks the midlet
            // for its mid-game billboard.
            if (state == 4) {
                this.reset();
                this.midlet.showMidBillboard();
                return;
            }

            // Any other tap resumes from pause, centres the player on the touch point using half
            // the sprite width on both axes, fires once and selects the game slot. For a
            // 20-pixel-wide sprite, a tap at (100, 150) places it at (90, 140).
            startGame();
            engine.player.x = x - engine.player.bodySprite.getWidth() / 2;
            engine.player.y = y - engine.player.bodySprite.getWidth() / 2;
            this.triggerAction();
            this.selectIndex(1);
        }

    }

    /**
     * The menu opens on release, not on press, inside the bottom-right icon.
     */
    public final void pointerReleased(int x, int y) {
        if (this.active && running == 1) {
            if (x > screenWidth - UiImages.menuIcon.getWidth() && y > screenHeight - UiImages.menuIcon.getHeight()) {
                this.showMainMenu();
            }
        }

    }

    protected final void pointerDragged(int x, int y) {
    }

    /**
     * Unlike pause, this sets 0 even from state 4, then hands the display to the midlet's menu and
     * stops all sound.
     */
    private void showMainMenu() {
        state = 0;
        this.midlet.showMenu();
        this.midlet.objsound.stopAll();
    }
}
