/*
 * Drives one frame per timer tick: it repaints the render canvas, advances the background and
 * redraws the game canvas. It then counts ticks to fire ad requests and occasional billboards.
 */
package unnamed;

import com.belvelio.essentials.GameCanvas;
import com.belvelio.essentials.Midlet;
import com.belvelio.essentials.RenderCanvas;
import com.belvelio.essentials.UiImages;

import java.util.TimerTask;

public final class GameTimerTask extends TimerTask {

    private RenderCanvas canvas;
    private UiImages background;
    private GameCanvas gameView;
    private int adInterval;
    /**
     * The count starts at 5, so the first ad request comes 5 ticks early. With an interval of 240
     * it fires at tick 235, then every 240 ticks.
     */
    private int adTicks = 5;
    private Midlet midlet;
    private int billboardTicks = 0;
    private int billboardInterval;

    public GameTimerTask(Midlet midlet, RenderCanvas canvas, UiImages background, GameCanvas gameView) {
        this.canvas = canvas;
        this.background = background;
        this.gameView = gameView;
        this.midlet = midlet;
        // Both intervals are counts of ticks, taken as milliseconds divided by the frame period. For
        // example, at a period of 50 the ad interval is 240 ticks and the billboard interval is 2400
        // ticks.
        this.adInterval = 12000 / Midlet.framePeriod;
        this.billboardInterval = 120000 / Midlet.framePeriod;
    }

    /**
     * Each repaint is serviced before the next step, so the two canvases are drawn in this order
     * within the tick.
     */
    public final void run() {
        this.canvas.repaint();
        this.canvas.serviceRepaints();

        this.background.tick();

        this.gameView.requestRedraw();
        this.adTicks++;
        if (this.adInterval == this.adTicks) {
            this.adTicks = 0;
            this.midlet.VadRequest();
        }

        // The billboard counter advances only while billboards are on, and it resets only in
        // AD_STATE 1 or 2; a successful roll then shows one billboard.
        if (Midlet.billboardsOn) {
            this.billboardTicks++;
            if (this.billboardTicks >= this.billboardInterval && Midlet.AD_STATE == 1) {
                this.billboardTicks = 0;
                if (ImageUtil.rollChance(true)) {
                    this.showAdBillboard();
                }
            }
            if (this.billboardTicks >= this.billboardInterval && Midlet.AD_STATE == 2) {
                this.billboardTicks = 0;
                if (ImageUtil.rollChance(true)) {
                    this.showAdBillboard();
                }
            }
        }
    }

    /**
     * After a billboard is shown, the wait grows to 180000 / framePeriod ticks, which is 3600 at a
     * period of 50.
     */
    private void showAdBillboard() {
        midlet.showMidBillboard();
        Midlet.AD_STATE = 2;
        this.billboardInterval = 180000 / Midlet.framePeriod;
    }
}
