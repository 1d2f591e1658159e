/*
 * Drives the running MIDlet through its ad paths: a score that reaches a level-up, the banner
 * arrow keys, and a banner request. The MIDlet is shared through Host, and each test starts play
 * again. hostLog gathers emulator log messages, so a test can see that a page was opened at the
 * host.
 */
package com.belvelio.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.log.Logger;

import unnamed.GameScene;

public class AdsTest {

    private static GameCanvas canvas;
    private static final List<String> hostLog = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The appender runs on emulator threads while the tests read the list, which is why a
        // copy-on-write list is used.
        Logger.addAppender(event -> hostLog.add(event.getMessage()));
        canvas = Host.start();
    }

    @Before
    public void play() {
        canvas.reset();
        // From the ready screen, the first key only starts play.
        canvas.keyPressed(Canvas.KEY_NUM5);
    }

    @Test
    public void hundredPointsBringLevelUpThenTheNextWaveAndTheBillboardPauses() throws Exception {
        Field score = GameScene.class.getDeclaredField("score");
        score.setAccessible(true);
        // One hit is worth 2 points, so 98 becomes 100.
        score.set(null, 98);
        Host.hitAnEnemy(canvas, target -> canvas.pointerPressed(target.x + 5, target.y + 5));
        Host.waitFor("the level-up screen", () -> GameCanvas.state == 3);
        Host.waitFor("the second wave", () -> GameScene.enemyCount == 3 && GameScene.speed == 1);
        Host.waitFor("the billboard", () -> Host.shown() instanceof Alert);
        // The billboard hides the game, and the game pauses as it is hidden.
        Host.waitFor("the game paused behind it", () -> GameCanvas.state == 0);
        Host.waitFor("the game again", () -> Host.shown() == canvas);
        // From the paused state, -6 resumes play.
        canvas.keyPressed(-6);
        assertEquals(1, GameCanvas.state);
    }

    @Test
    public void arrowWrapsRoundPausingOnBannersResumingOnPlayAndSelectOpensThePublisherPage() throws Exception {
        // From play, -1 moves onto a banner and pauses. A second press lands on another banner,
        // and the third wraps back round to play, which resumes.
        canvas.keyPressed(-1);
        assertEquals(0, GameCanvas.state);
        canvas.keyPressed(-1);
        assertEquals(0, GameCanvas.state);
        canvas.keyPressed(-1);
        assertEquals(1, GameCanvas.state);
        canvas.keyPressed(-2);
        assertEquals(0, GameCanvas.state);
        // Select on a banner asks the host to open the publisher's page, which shows up in the
        // log.
        canvas.keyPressed(-5);
        Host.waitFor("the publisher's page at the host",
                () -> hostLog.stream().anyMatch(line -> line.endsWith("http://www.publisher.example")));
    }

    @Test
    public void bannerRequestWithNoAdLeavesTheGamesOwnBanner() {
        // A preset image makes the assertion prove that the request cleared it. AdService reports
        // the failure inside requestBanner, so no wait is needed.
        Midlet.adImgV = Image.createImage(1, 1);
        Host.midlet.VadRequest();
        assertNull(Midlet.adImgV);
    }
}
