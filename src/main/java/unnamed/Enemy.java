/*
 * Moves one enemy sprite upward while bouncing it between the left and right screen edges. When it
 * escapes off the top, or falls off the bottom after being hit, it is sent back below the screen.
 * GameScene creates enemies, places them via reset and calls move each tick. To paint an enemy it
 * reads x, y, frame, frameIndex and sprite. An escape costs the player a life through
 * GameScene.loseLife.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

public final class Enemy {

    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;

    private int movingLeft = 1;
    private int movingRight = 2;

    private int state = 0;

    public int x;
    public int y;

    private GameScene game;

    Sprite sprite;
    public boolean hit;

    /**
     * Rows are picked by frame (0 moving left, 1 moving right, 2 hit) and columns by frameIndex,
     * which GameScene.animate cycles through 0, 1 and 2.
     */
    int[][] frames = new int[][]{
        new int[]{0, 1, 2},
        new int[]{3, 4, 5},
        new int[]{6, 7, 8}
    };

    int frame = 0;
    int frameIndex = 0;

    public Enemy(GameScene game) {
        this.game = game;
        sprite = GameScene.enemySprites[0];
    }

    final void reset(int x, int y) {
        hit = false;

        this.x = x;
        this.y = y;
        frame = 0;
        frameIndex = 0;

        // The parity of the start x picks the direction: x=40 starts moving left with frame row 0,
        // while x=41 moves right with row 1.
        if (x % 2 == 0) { //even
            state = movingLeft;
            frame = 0;
        } else { //odd
            state = movingRight;
            frame = 1;
        }

        // randomInt(0, 3) yields 0, 1 or 2, matching the three loaded enemy sprite types.
        int randomSprite = ImageUtil.randomInt(0, 3);
        sprite = GameScene.enemySprites[randomSprite];
    }

    private void respawn() {
        int[] rnd = new int[GameScene.enemyCount];
        int[] rnd2 = new int[GameScene.enemyCount];
        // A full set of enemyCount unique values is generated but only the first is used. y is
        // drawn from one to two screen heights, so the enemy reappears below the visible area.
        rnd = ImageUtil.fillUniqueRandom(rnd, 0, screenWidth - sprite.getWidth());
        rnd2 = ImageUtil.fillUniqueRandom(rnd2, screenHeight, 2 * screenHeight);

        reset(rnd[0], rnd2[0]); //use the first generated values
    }

    public final void move() {
        if (!hit) {
            if (state == movingLeft) {
                x -= GameScene.speed;
                if (x <= 0) {
                    state = movingRight;
                    frame = 1;
                }
            } else if (state == movingRight) {
                x += GameScene.speed;
                if (x + sprite.getWidth() > screenWidth) {
                    state = movingLeft;
                    frame = 0;
                }
            }

            // The enemy rises one pixel more than the horizontal step each tick.
            y = y - GameScene.speed - 1;
            if (y < -sprite.getWidth()) {
                respawn();
                this.game.loseLife();
            }
        } else {
            // A hit enemy shows its hit row and falls; reaching the bottom respawns it without
            // costing a life.
            frame = 2;
            y = y + GameScene.speed + 1;
            if (y > screenHeight) {
                respawn();
            }
        }
    }
}
