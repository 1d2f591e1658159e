package com.belvelio.essentials;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Enemy;
import unnamed.GameScene;

/**
 * Starts the Midlet headless in MicroEmulator, as the host does, once per test JVM, and reads the
 * running game. The game runs on its own timers, so outcomes are waited for with a deadline.
 */
final class Host {

    static Midlet midlet;

    static GameCanvas start() throws Exception {
        // The system class loader gives the MIDlet the same classes as the tests, so the static
        // fields read here are the game's own.
        Headless.main(new String[]{"--usesystemclassloader", "com.belvelio.essentials.Midlet"});
        midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
        // The display stays empty until startApp has shown the game.
        waitFor("the first screen", () -> shown() != null);
        return (GameCanvas) shown();
    }

    static Displayable shown() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    static Object field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException ex) {
            // Rethrown unchecked, so a renamed field fails the test without throws clauses at each
            // caller.
            throw new AssertionError(ex);
        }
    }

    static GameScene scene(GameCanvas canvas) {
        return (GameScene) field(GameCanvas.class, canvas, "engine");
    }

    static int score() {
        return (Integer) field(GameScene.class, null, "score");
    }

    static Enemy firstEnemy(GameCanvas canvas) {
        return ((Enemy[]) field(GameScene.class, scene(canvas), "enemies"))[0];
    }

    /**
     * Shoots at the first enemy, held in the middle of the screen, until it is hit. A shot counts
     * only if a frame is drawn with the ship in place before the gun resets, so it may take more
     * than one, as it may for a player.
     */
    static Enemy hitAnEnemy(GameCanvas canvas, Consumer<Enemy> shot) throws InterruptedException {
        Enemy enemy = firstEnemy(canvas);
        waitFor("a hit", () -> {
            // Set again on every poll, since each tick moves the enemy on.
            enemy.y = canvas.getHeight() / 2;
            shot.accept(enemy);
            return enemy.hit;
        });
        return enemy;
    }
}
