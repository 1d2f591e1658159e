/*
 * Runs one play session. It loads sprites, owns the player, two background layers and the current
 * enemy wave, and keeps score, level, high score and ten life slots in static fields. start resets
 * these, starts a GameTicker timer that calls update and animate while playing, and calls
 * nextLevel to spawn the first wave. paint draws everything and also detects hits; it adds points
 * and sets GameCanvas.state to 3 at each multiple of 100, after which the ticker calls nextLevel.
 * loseLife clears life slots and, once they run out, ends the game in state 4 and saves a beaten
 * high score.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.belvelio.essentials.GameCanvas;
import com.belvelio.essentials.UiImages;

public final class GameScene {

    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    /**
     * This is the smaller screen dimension; sprite sizes are fractions of it, so they fit on both
     * portrait and landscape screens.
     */
    private int cellSize;

    /**
     * Timer period in milliseconds; GameTicker divides its millisecond intervals by it to get tick
     * counts.
     */
    int tickPeriod = 30;

    private static int score = 0;
    private static int highScore = 0;
    private static String highScoreText;
    private static int level = 1;

    private java.util.Timer timer;


    GameCanvas app;
    public Player2 player;
    private ScrollingBackground[] backgrounds;
    private Enemy[] enemies;
    public static Sprite[] enemySprites;
    private static int enemyTypeCount = 3;
    public static int enemyCount = 0;
    public static int speed = 0;
    private static Sprite lifeSprite;
    /**
     * Slots are cleared from index 0 upward; the game ends on the first loss after all ten are
     * empty.
     */
    private static boolean[] lifeSlots = { true, true, true, true, true, true, true, true, true, true };
    /**
     * These are the eight frames of the life sheet, stepped by animate.
     */
    private static int[] lifeFrames = { 0, 1, 2, 3, 4, 5, 6, 7 };

    public GameScene(GameCanvas app) {

        this.app = app;

        if (screenWidth < screenHeight)
            this.cellSize = screenWidth;
        else
            this.cellSize = screenHeight;

        loadSprites();

        this.player = new Player2(this);

        this.backgrounds = new ScrollingBackground[2];

        for (int i = 0; i < this.backgrounds.length; i++) {
            ScrollingBackground bg = new ScrollingBackground(this, i + 1);
            this.backgrounds[i] = bg;
        }
    }

    public final void start() {
        score = 0;
        // level starts at 0 so that the nextLevel call below raises it to 1 and spawns the first
        // wave.
        level = 0;

        // An empty stored value means no high score yet; an unparsable one leaves highScore at its
        // previous value.
        highScoreText = Storage.load("HIGH_SCORE");
        if (highScoreText.length() == 0) {
            highScore = 0;
        } else {
            try {
                highScore = Integer.parseInt(highScoreText);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        player.reset();

        // The timer is created once and kept across restarts, so calling start again does not add
        // a second ticker.
        if (timer == null) {
            timer = new java.util.Timer();
            timer.schedule(new GameTicker(this), 100, tickPeriod);
        }
        nextLevel();

        int lifeCount = lifeSlots.length;
        for (int i = 0; i < lifeCount; i++) {
            lifeSlots[i] = true;
        }
    }

    /**
     * Advances the level and spawns a wave with a level-specific speed and count. For example,
     * level 4 gives speed 2 with 3 enemies, and every level from 12 on gives speed 4 with 4
     * enemies.
     */
    public final void nextLevel() {
        level++;

        if (level == 1) {
            spawnEnemies(2, 2);
            return;
        }
        if (level == 2) {
            spawnEnemies(1, 3);
            return;
        }
        if (level == 3) {
            spawnEnemies(2, 2);
            return;
        }
        if (level == 4) {
            spawnEnemies(2, 3);
            return;
        }
        if (level == 5) {
            spawnEnemies(3, 2);
            return;
        }
        if (level == 6) {
            spawnEnemies(3, 3);
            return;
        }
        if (level == 7) {
            spawnEnemies(3, 4);
            return;
        }
        if (level == 8) {
            spawnEnemies(2, 4);
            return;
        }
        if (level == 9) {
            spawnEnemies(4, 2);
            return;
        }
        if (level == 10) {
            spawnEnemies(2, 3);
            return;
        }
        if (level == 11) {
            spawnEnemies(4, 3);
            return;
        }
        if (level >= 12) {
            spawnEnemies(4, 4);
            return;
        }
    }

    private void spawnEnemies(int enemySpeed, int count) {
        // speed and enemyCount are static, so Enemy and Player2 read them directly. enemyCount
        // also bounds the loops in paint, animate and update.
        speed = enemySpeed;
        enemyCount = count;

        // The whole array is replaced, so the previous wave's enemies are dropped.
        enemies = new Enemy[enemyCount];
        for (int i = 0; i < enemyCount; i++) {
            enemies[i] = new Enemy(this);
        }

        int[] rnd = new int[enemyCount];
        int[] rnd2 = new int[enemyCount];
        // x values lie between 0 and the screen width minus the sprite width, keeping sprites on
        // screen. y values start one to two screen heights down, so the wave rises into view.
        rnd = ImageUtil.fillUniqueRandom(rnd, 0, screenWidth - enemySprites[0].getWidth());
        rnd2 = ImageUtil.fillUniqueRandom(rnd2, screenHeight, 2 * screenHeight);

        for (int i = 0; i < enemyCount; i++) {
            enemies[i].reset(rnd[i], rnd2[i]);
        }
    }

    private void loadSprites() {
        // Enemy sprites
        enemySprites = new Sprite[enemyTypeCount];
        for (int i = 0; i < enemyTypeCount; i++) {
            // Each sheet is 3 rows by 3 columns, matching Enemy.frames, and is scaled so that one
            // frame is 4/15 of cellSize.
            enemySprites[i] = ImageUtil.loadSprite("/images/game/enemy_" + (i + 1) + ".png", 3, 3,
                    (int) (cellSize * 0.26666666666666666), (int) (cellSize * 0.26666666666666666));
        }

        // Life indicator
        lifeSprite = ImageUtil.loadSprite("/images/game/life.png", 1, 8,
                (int) (cellSize * 0.06666666666666667), (int) (cellSize * 0.06666666666666667));
        // The life sheet is one row of 8 frames, each 1/15 of cellSize; nextFrame in animate steps
        // through this sequence.
        lifeSprite.setFrameSequence(lifeFrames);
    }

    public final void loseLife() {
        // only while playing
        if (GameCanvas.state != 1) {
            return;
        }

        int lastIndex = lifeSlots.length - 1;
        // While the last slot is still full, the lowest full slot is cleared; with slots 0 to 2
        // already empty, slot 3 goes next.
        if (lifeSlots[lastIndex]) {
            for (int i = 0; i < lifeSlots.length; i++) {
                if (lifeSlots[i]) {
                    lifeSlots[i] = false;
                    break;
                }
            }

            this.app.midlet.objsound.playSound(6);
        } else {
            // game over
            GameCanvas.state = 4;
            this.app.midlet.objsound.stopAll();
            this.app.midlet.objsound.playSound(3);

            if (score > highScore) {
                highScore = score;

                // The high score is saved only when beaten, as decimal text under HIGH_SCORE,
                // which start parses back.
                Storage.save("HIGH_SCORE", highScore + "");
            }
        }
    }

    /**
     * Hit detection runs here, once per repaint. An enemy counts as hit when its pixels overlap
     * the player body while the gun shows frame 1 (set by fire) and it is not already hit.
     */
    public final void paint(Graphics g) {

        backgrounds[0].draw(g);

        for (int i = 0; i < enemyCount; i++) {
            Enemy enemy = enemies[i];
            // The frame number comes from row enemy.frame and column enemy.frameIndex of
            // Enemy.frames.
            enemy.sprite.setFrame(enemy.frames[enemy.frame][enemy.frameIndex]);
            enemy.sprite.setPosition(enemy.x, enemy.y);
            enemy.sprite.paint(g);

            // check for collision
            if (enemies[i].sprite.collidesWith(player.bodySprite, true)
                    && !enemies[i].hit && Player2.gunFrame == 1) {

                enemies[i].hit = true;
                // Each hit gives 2 points, so the check below fires on every 50th hit; going from
                // 98 to 100 switches to state 3.
                score += 2;
                this.app.midlet.objsound.playSound(4);

                // every 100 points switch to the mid-level billboard state
                if (score % 100 == 0) {
                    GameCanvas.state = 3;
                }
            }
        }

        backgrounds[1].draw(g);

        //Life
        int x = screenWidth - (lifeSlots.length * lifeSprite.getWidth());
        int y = UiImages.barHeight + (lifeSprite.getHeight() / 2);

        for (int i = 0; i < lifeSlots.length; i++) {
            if (lifeSlots[i]) {
                lifeSprite.setPosition(x, y);
                lifeSprite.paint(g);
            }
            x += lifeSprite.getWidth();
        }

        player.paintBody(g);
        player.paintGun(g);

        g.setColor(0xffffff);
        if (GameCanvas.state != 4) {
            g.drawString("SCORE :" + score, 1, 2 + UiImages.barHeight, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
        }

        if (GameCanvas.state == 4) {
            g.setColor(0xffffff);
            g.drawString("Your score:" + score, 0, (screenHeight / 2) + (GameCanvas.gameOverImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
            g.drawString("High Score:" + highScore, screenWidth - app.font.stringWidth("High Score:" + highScore), (screenHeight / 2) + (GameCanvas.gameOverImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Called every animInterval ticks. It returns the gun to frame 0, steps the life icon
     * animation and advances each enemy's frame column, wrapping from 2 back to 0.
     */
    final void animate() {
        Player2.resetGunFrame();
        this.lifeSprite.nextFrame();

        for (int i = 0; i < enemyCount; i++) {
            Enemy enemy = enemies[i];

            enemy.frameIndex++;

            if (enemy.frameIndex > 2) {
                enemy.frameIndex = 0;
            }
        }
    }

    /**
     * Called every tick while playing; it moves the player, then each enemy of the current wave.
     */
    final void update() {
        player.move();

        for (int i = 0; i < enemyCount; i++) {
            enemies[i].move();
        }
    }
}
