/*
 * Checks gameplay on the running MIDlet that Host shares: the ready screen, starting play, moving,
 * firing by key and by tap, pausing, and game over with its stored high score. Each test resets
 * the canvas first. The game ticks on its own timer, so outcomes are polled with waitFor.
 */
package com.belvelio.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Enemy;
import unnamed.GameScene;
import unnamed.Player2;
import unnamed.SoundPlayer;
import unnamed.Storage;

public class GameTest {

    private static GameCanvas canvas;
    /**
     * Both are captured once, before any test resets the canvas, so they show only what startApp
     * left.
     */
    private static Displayable shownAtStart;
    private static int stateAtStart;

    @BeforeClass
    public static void startMidlet() throws Exception {
        canvas = Host.start();
        shownAtStart = Host.shown();
        stateAtStart = GameCanvas.state;
    }

    @Before
    public void newGame() {
        // startApp resets the canvas before showing it, so each test begins on the screen the
        // first test checks.
        canvas.reset();
    }

    private static Player2 ship() {
        return Host.scene(canvas).player;
    }

    /** Waits until the game's ticker has moved the enemies once more. */
    private static void waitForTick() throws InterruptedException {
        // During play the enemies move each tick, so a change in y shows that one tick has passed.
        Enemy enemy = Host.firstEnemy(canvas);
        int y = enemy.y;
        Host.waitFor("a tick", () -> enemy.y != y);
    }

    @Test
    public void showsTheReadyScreenAtStart() {
        assertTrue(shownAtStart instanceof GameCanvas);
        assertEquals(2, stateAtStart);
    }

    @Test
    public void firstKeyStartsPlayAndMusicWithoutMoving() throws Exception {
        int x = ship().x;
        // This is the first key pressed on the ready screen, so it starts play and music but does
        // not move the ship.
        canvas.keyPressed(Canvas.KEY_NUM6);
        assertEquals(1, GameCanvas.state);
        Player music = (Player) Host.field(SoundPlayer.class, Host.midlet.objsound, "musicPlayer");
        assertEquals(Player.STARTED, music.getState());
        waitForTick();
        assertEquals(x, ship().x);
    }

    @Test
    public void shipMovesWhileKeyIsHeldAndStopsOnRelease() throws Exception {
        // NUM2 spends the start-of-play key, so the NUM6 press that follows moves the ship.
        canvas.keyPressed(Canvas.KEY_NUM2);
        int x = ship().x;
        canvas.keyPressed(Canvas.KEY_NUM6);
        Host.waitFor("the ship moving right", () -> ship().x > x);
        canvas.keyReleased(Canvas.KEY_NUM6);
        // The first tick lets the release take effect, and the position is then compared across
        // the next tick.
        waitForTick();
        int stopped = ship().x;
        waitForTick();
        assertEquals(stopped, ship().x);
    }

    @Test
    public void fireHitsAnEnemyTouchingTheShip() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM5);
        Enemy enemy = Host.hitAnEnemy(canvas, target -> {
            // Putting the ship on the enemy makes them touch when the shot is fired.
            ship().x = target.x;
            ship().y = target.y;
            canvas.keyPressed(Canvas.KEY_NUM5);
        });
        assertEquals(2, Host.score());
        int y = enemy.y;
        Host.waitFor("the enemy falling", () -> enemy.y > y);
    }

    @Test
    public void tapMovesTheShipUnderTheFingerAndFires() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.pointerPressed(60, 90);
        int half = ship().bodySprite.getWidth() / 2;
        // The ship's top-left is set half its width back from the tap. The y check uses that same
        // half width.
        assertEquals(60 - half, ship().x);
        assertEquals(90 - half, ship().y);
        // Tapping 5 px inside the enemy moves the ship there and fires.
        Host.hitAnEnemy(canvas, target -> canvas.pointerPressed(target.x + 5, target.y + 5));
        assertEquals(2, Host.score());
    }

    @Test
    public void pauseKeyPausesAndPauseIconResumes() {
        canvas.keyPressed(Canvas.KEY_NUM5);
        canvas.keyPressed(-6);
        assertEquals(0, GameCanvas.state);
        // The pause icon sits in the bottom-left corner.
        canvas.pointerPressed(1, canvas.getHeight() - 1);
        assertEquals(1, GameCanvas.state);
    }

    @Test
    public void lastLifeLostEndsTheGameAndTheHighScoreIsKept() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM5);
        Host.hitAnEnemy(canvas, target -> canvas.pointerPressed(target.x + 5, target.y + 5));
        // At speed 40 the enemies reach the ship quickly, so lives run out. State 4 is game over.
        GameScene.speed = 40;
        Host.waitFor("game over", () -> GameCanvas.state == 4);
        Host.waitFor("the high score stored", () -> Storage.load("HIGH_SCORE").equals("2"));

        // Overwriting the stored value before the new game shows that highScore is read back from
        // storage.
        Storage.save("HIGH_SCORE", "40");
        canvas.keyPressed(-5);
        assertEquals(2, GameCanvas.state);
        assertEquals(40, Host.field(GameScene.class, null, "highScore"));
    }
}
