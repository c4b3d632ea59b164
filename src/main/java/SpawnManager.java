/*
 * Drives the boss once the waves are over. reset runs every frame: it lowers the boss into place,
 * sweeps it between 0 and maxX, spawns its bullets, takes 10 health for each ship shot it meets,
 * and draws it. When health reaches 0 it sets GameScreen.stageCleared.
 */
import java.util.Vector;

// The stage's boss, once the waves are over: it comes down, sweeps across the top and fires, and the
// ship's shots wear down its health.
final class SpawnManager {

    /**
     * WaveController sets it once every wave has come and gone; each new SpawnManager clears it.
     */
    static boolean finished;
    // The boss's health, shown by GameplayScreen's bar at the top.
    static int progress;
    private GameScreen game;
    private Frame boss;
    private Frame[] bulletImages;
    // Each bullet: x, y, dx, dy, image.
    private Vector bullets = new Vector();
    private int maxX;
    private int top;
    private int bossX;
    private int bossY;
    private int step = 2;
    private int tick;

    SpawnManager(GameScreen game, Frame boss, Frame bullet0, Frame bullet1, int hp, int maxX, int top) {
        this.game = game;
        this.boss = boss;
        bulletImages = new Frame[] {bullet0, bullet1};
        this.maxX = maxX;
        this.top = top;
        // The boss starts centred on its sweep, just above the screen, with full health.
        bossX = maxX / 2;
        bossY = -boss.getHeight();
        progress = hp;
        finished = false;
    }

    // Called each frame once the waves are over.
    void reset() {
        int width = boss.getWidth();
        int height = boss.getHeight();
        // Comes down 2 pixels a frame until it reaches top; only then does it sweep and fire.
        if (bossY < top) {
            bossY += 2;
        } else {
            bossX += step;
            if (bossX <= 0 || bossX >= maxX) {
                step = -step;
            }
            if (++tick % 20 == 0) {
                bullets.addElement(new int[] {bossX + (width - bulletImages[0].getWidth()) / 2, bossY + height, 0, 5, 0});
            }
            // Every 30th tick, two angled bullets leave from its left and right edges; on tick 60
            // the straight bullet also fires, so three leave together.
            if (tick % 30 == 0) {
                bullets.addElement(new int[] {bossX, bossY + height, -2, 4, 1});
                bullets.addElement(new int[] {bossX + width - bulletImages[1].getWidth(), bossY + height, 2, 4, 1});
            }
        }
        // Shots count even while the boss is still coming down, so a boss with 250 health takes 25
        // shots.
        progress -= 10 * BulletManager.shotsOn(bossX, bossY, width, height);
        if (progress <= 0) {
            progress = 0;
            GameScreen.stageCleared = true;
        }
        BulletManager.moveBullets(game, bullets, bulletImages);
        game.drawImageFrame(bossX, bossY, width, height, 0, 0, boss);
    }
}
