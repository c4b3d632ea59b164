/*
 * Runs the enemies' side of each frame. update releases twenty enemies, five of each kind in turn,
 * moves and draws them, lets each one fire now and then, and moves their bullets through
 * BulletManager.moveBullets. hit is how ship shots and the blast damage enemies.
 */
import java.util.Vector;

// The waves of the four enemy kinds and their bullets; when the last wave is gone, the boss comes.
final class WaveController {

    private static final int WAVES = 4;
    private static final int WAVE_SIZE = 5;
    private GameScreen game;
    private Frame[] kinds;
    private Frame[] bulletImages;
    // Each enemy: kind, x, y, hp, x step.
    Vector enemies = new Vector();
    // Each bullet: x, y, dx, dy, image.
    Vector bullets = new Vector();
    /**
     * How many enemies have been released so far, from 0 to 20; tick paces the releases.
     */
    private int spawned;
    private int tick;

    WaveController(GameScreen game, Frame enemy0, Frame enemy1, Frame enemy2, Frame enemy3, Frame blood, Frame bullet0, Frame bullet1, Frame shizi, Frame flower) {
        this.game = game;
        kinds = new Frame[] {enemy0, enemy1, enemy2, enemy3};
        bulletImages = new Frame[] {bullet0, bullet1};
    }

    void attach(GameScreen game) {
        this.game = game;
    }

    void update() {
        // After the twentieth release, finished is set only once the last enemy has also gone.
        if (spawned == WAVES * WAVE_SIZE) {
            if (enemies.isEmpty()) {
                SpawnManager.finished = true;
            }
        } else if (++tick % 10 == 0) {
            // A wave is five enemies of one kind, one every 10 frames; kinds 2 and 3 also sweep sideways.
            int kind = spawned / WAVE_SIZE;
            // Spawned 12 gives kind 2, hp 3 and an x step of 1 - 0 = 1; spawned 13 gives a step of
            // -1, so the sideways movers alternate directions.
            enemies.addElement(new int[] {kind, game.randomInt(0, GameScreen.screenWidth - kinds[kind].getWidth()),
                    -kinds[kind].getHeight(), kind + 1, kind < 2 ? 0 : 1 - spawned % 2 * 2});
            spawned++;
        }
        for (int index = enemies.size() - 1; index >= 0; index--) {
            int[] enemy = (int[]) enemies.elementAt(index);
            Frame image = kinds[enemy[0]];
            enemy[1] += enemy[4];
            // Reverses at either edge; kinds 0 and 1 have step 0 and never move sideways.
            if (enemy[1] <= 0 || enemy[1] >= GameScreen.screenWidth - image.getWidth()) {
                enemy[4] = -enemy[4];
            }
            // Kinds 0 and 2 fall 2 pixels a frame; kinds 1 and 3 fall 3.
            enemy[2] += 2 + enemy[0] % 2;
            // An enemy that falls past the bottom is dropped and adds nothing to the score.
            if (enemy[2] > GameScreen.screenHeight) {
                enemies.removeElementAt(index);
                continue;
            }
            if (game.randomInt(0, 39) == 0) {
                // Kinds 0 and 1 fire image 0 and kinds 2 and 3 fire image 1, straight down at 4
                // pixels a frame from below the enemy's centre.
                Frame bullet = bulletImages[enemy[0] / 2];
                bullets.addElement(new int[] {enemy[1] + (image.getWidth() - bullet.getWidth()) / 2, enemy[2] + image.getHeight(), 0, 4, enemy[0] / 2});
            }
            game.drawImageFrame(enemy[1], enemy[2], image.getWidth(), image.getHeight(), 0, 0, image);
        }
        BulletManager.moveBullets(game, bullets, bulletImages);
    }

    // Damages every enemy within the rectangle; one brought down is gone and adds to the score.
    // Tells whether any was hit.
    boolean hit(int x, int y, int width, int height, int damage) {
        boolean hit = false;
        for (int index = enemies.size() - 1; index >= 0; index--) {
            int[] enemy = (int[]) enemies.elementAt(index);
            if (BulletManager.overlaps(x, y, width, height, enemy[1], enemy[2], kinds[enemy[0]].getWidth(), kinds[enemy[0]].getHeight())) {
                hit = true;
                enemy[3] -= damage;
                // Hit points run from 1 for kind 0 to 4 for kind 3, so the blast's 10 brings any
                // enemy down at once.
                if (enemy[3] <= 0) {
                    enemies.removeElementAt(index);
                    GameScreen.scoreValue += 100;
                }
            }
        }
        return hit;
    }
}
