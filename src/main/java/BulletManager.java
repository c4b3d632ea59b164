/*
 * Runs the player's side of each frame. update moves the ship by the held keys, spawns and moves
 * its shots, runs the one blast that can be in flight, and draws them all, passing every shot and
 * the blast to WaveController.hit. The ship's position, its shots and its images are static, so
 * WaveController and SpawnManager can call moveBullets and shotsOn without an instance. Those
 * calls use whatever the latest constructor set.
 */
import java.util.Vector;

// The player's ship, moved by the keys within the screen, its shots and key 1's big move.
final class BulletManager {

    // Big moves left in this stage.
    static int mode;
    static int shipX;
    static int shipY;
    // Each shot: x, y.
    static Vector shots;
    /**
     * Static because shotsOn and moveBullets measure against them; each new BulletManager replaces
     * them.
     */
    private static Frame ship;
    private static Frame shot;
    private GameScreen game;
    private WaveController waves;
    private Frame blast;
    private int blastY;
    private int tick;

    BulletManager(GameScreen game, WaveController waves, Frame ship, Frame shot, Frame blast, Frame blood) {
        this.game = game;
        this.waves = waves;
        BulletManager.ship = ship;
        BulletManager.shot = shot;
        this.blast = blast;
        // As long as the blast is no taller than the screen, this puts it above the screen, so
        // update sees no blast in flight until key 1 sends one.
        blastY = -GameScreen.screenHeight;
        // Centred across and 30 pixels above the bottom: a 24 by 24 ship on the 176 by 208 screen
        // starts at x = 76, y = 154.
        shipX = (GameScreen.screenWidth - ship.getWidth()) / 2;
        shipY = GameScreen.screenHeight - ship.getHeight() - 30;
        shots = new Vector();
    }

    void update() {
        if (KeyState.left) {
            shipX -= 4;
        }
        if (KeyState.right) {
            shipX += 4;
        }
        if (KeyState.up) {
            shipY -= 4;
        }
        if (KeyState.down) {
            shipY += 4;
        }
        // Keeps the whole ship on screen: x = -3 goes back to 0, and the right limit is the screen
        // width minus the ship width.
        shipX = Math.max(0, Math.min(shipX, GameScreen.screenWidth - ship.getWidth()));
        shipY = Math.max(0, Math.min(shipY, GameScreen.screenHeight - ship.getHeight()));
        // Pre-increment, so a shot leaves on frames 4, 8, 12 and so on, whatever keys are held.
        if (++tick % 4 == 0) {
            shots.addElement(new int[] {shipX + (ship.getWidth() - shot.getWidth()) / 2, shipY - shot.getHeight()});
        }
        // Walks backwards so that removing a shot does not skip the next one.
        for (int index = shots.size() - 1; index >= 0; index--) {
            int[] position = (int[]) shots.elementAt(index);
            position[1] -= 8;
            // A shot that meets any enemy is spent even if the enemy survives; a shot already
            // above the screen is dropped before hit is asked.
            if (position[1] + shot.getHeight() < 0 || waves.hit(position[0], position[1], shot.getWidth(), shot.getHeight(), 1)) {
                shots.removeElementAt(index);
            } else {
                game.drawImageFrame(position[0], position[1], shot.getWidth(), shot.getHeight(), 0, 0, shot);
            }
        }
        // The big move: a blast across the screen rises from the ship and brings down every enemy it meets.
        if (KeyState.fire && mode > 0 && blastY <= -blast.getHeight()) {
            // The condition above starts a blast only once the last one has risen fully off the
            // top, and clearing fire stops a held key from sending the next one.
            KeyState.fire = false;
            mode--;
            blastY = shipY;
        }
        if (blastY > -blast.getHeight()) {
            blastY -= 8;
            // Deals 10 damage on every frame to every enemy it touches and ignores hit's result,
            // so the blast passes through and clears everything it meets.
            waves.hit(0, blastY, blast.getWidth(), blast.getHeight(), 10);
            game.drawImageFrame(0, blastY, blast.getWidth(), blast.getHeight(), 0, 0, blast);
        }
        game.drawImageFrame(shipX, shipY, ship.getWidth(), ship.getHeight(), 0, 0, ship);
    }

    // Removes the shots within the rectangle and tells how many there were.
    static int shotsOn(int x, int y, int width, int height) {
        // SpawnManager turns this count into damage: every shot removed here costs the boss 10
        // health.
        int count = 0;
        for (int index = shots.size() - 1; index >= 0; index--) {
            int[] position = (int[]) shots.elementAt(index);
            if (overlaps(position[0], position[1], shot.getWidth(), shot.getHeight(), x, y, width, height)) {
                shots.removeElementAt(index);
                count++;
            }
        }
        return count;
    }

    // Moves enemy bullets (x, y, dx, dy, image). One that meets the ship costs it energy; at none a
    // life goes and the energy refills, and the last life lost brings the buy-lives offer.
    static void moveBullets(GameScreen game, Vector bullets, Frame[] images) {
        // Backwards, as in update, so removals skip nothing.
        for (int index = bullets.size() - 1; index >= 0; index--) {
            int[] bullet = (int[]) bullets.elementAt(index);
            Frame image = images[bullet[4]];
            bullet[0] += bullet[2];
            bullet[1] += bullet[3];
            if (overlaps(bullet[0], bullet[1], image.getWidth(), image.getHeight(), shipX, shipY, ship.getWidth(), ship.getHeight())) {
                bullets.removeElementAt(index);
                // From a full 150, the third hit brings energy to 0: a life goes and energy
                // returns to 150.
                GameScreen.energy -= 50;
                if (GameScreen.energy <= 0) {
                    GameScreen.energy = 150;
                    if (--GameScreen.lives <= 0) {
                        GameScreen.screenId = 100;
                    }
                }
            } else if (!overlaps(bullet[0], bullet[1], image.getWidth(), image.getHeight(), 0, 0, GameScreen.screenWidth, GameScreen.screenHeight)) {
                // A bullet is dropped only once it is wholly off the screen; one still partly on
                // screen keeps moving and is drawn.
                bullets.removeElementAt(index);
            } else {
                game.drawImageFrame(bullet[0], bullet[1], image.getWidth(), image.getHeight(), 0, 0, image);
            }
        }
    }

    /**
     * The comparisons are strict, so rectangles that only share an edge do not overlap, and a
     * rectangle of zero width or height, such as an empty Frame's, never overlaps anything.
     */
    static boolean overlaps(int x, int y, int width, int height, int otherX, int otherY, int otherWidth, int otherHeight) {
        return x < otherX + otherWidth && otherX < x + width && y < otherY + otherHeight && otherY < y + height;
    }
}
