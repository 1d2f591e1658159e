/*
 * Walks one path through the menu: open it from play, turn sound off, go back, and resume.
 */
package com.belvelio.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.SoundPlayer;
import unnamed.ToggleState;

public class MenuTest {

    @Test
    public void menuPausesTurnsSoundOffAndGoesBackToThePausedGame() throws Exception {
        GameCanvas canvas = Host.start();
        canvas.keyPressed(Canvas.KEY_NUM5);
        // -7 opens the menu and pauses the game.
        canvas.keyPressed(-7);
        Host.waitFor("the menu", () -> Host.shown() instanceof RenderCanvas);
        assertEquals(0, GameCanvas.state);

        RenderCanvas menu = (RenderCanvas) Host.shown();
        // The four rows are centred, so one pixel above the middle falls in the second row, Sound.
        menu.pointerPressed(menu.getWidth() / 2, menu.getHeight() / 2 - 1);
        assertFalse(ToggleState.isSoundOn());
        // Up moves from Sound to Back, and select returns to the game, still paused.
        menu.keyPressed(-1);
        menu.keyPressed(-5);
        Host.waitFor("the game", () -> Host.shown() == canvas);
        assertEquals(0, GameCanvas.state);

        canvas.keyPressed(-6);
        assertEquals(1, GameCanvas.state);
        Player music = (Player) Host.field(SoundPlayer.class, Host.midlet.objsound, "musicPlayer");
        // With sound off, resuming does not restart the music player.
        assertNotEquals(Player.STARTED, music.getState());
    }
}
