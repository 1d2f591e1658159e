/*
 * Timer task run every tickPeriod milliseconds that drives the game according to GameCanvas.state.
 * While playing it updates positions on each tick and animates every few ticks. Between levels it
 * spawns the next wave and periodically shows the mid-level billboard. After game over it only
 * counts idle ticks.
 */
package unnamed;

import java.util.TimerTask;

import com.belvelio.essentials.GameCanvas;

final class GameTicker extends TimerTask {

    private GameScene game;

    private int animTicks = 0;
    private int idleTicks = 0;
    private int adTicks = 0;

    private int animInterval = 0;
    private int idleInterval = 0;
    private int adInterval = 0;

    /**
     * With tickPeriod 30, animInterval is 200/30 = 6 ticks, and the other two intervals are
     * 1500/30 = 50 ticks.
     */
    GameTicker(GameScene game) {
        this.game = game;

        // Convert millisecond intervals into tick counts
        this.animInterval = 200 / this.game.tickPeriod;
        this.idleInterval = 1500 / this.game.tickPeriod;
        this.adInterval = 1500 / this.game.tickPeriod;
    }

    public final void run() {
        // playing
        if (GameCanvas.state == 1) {
            this.game.update();

            animTicks++;
            if (animTicks >= animInterval) {
                animTicks = 0;
                this.game.animate();
            }
        }

        // between levels
        if (GameCanvas.state == 3) {
            // nextLevel runs on the tick where adTicks equals 2; adTicks resets only on reaching
            // adInterval.
            if (adTicks == 2) {
                this.game.nextLevel();
            }

            adTicks++;
            if (adTicks >= adInterval) {
                adTicks = 0;

                //some advertisement code
                this.game.app.midlet.showMidBillboard();
            }
        }

        // game over
        if (GameCanvas.state == 4) {
            idleTicks++;

            if (idleTicks >= idleInterval) {
                idleTicks = 0;
            }
        }
    }
}
