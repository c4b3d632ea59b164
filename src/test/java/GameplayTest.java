/*
 * Plays a real game through Phone. Each test starts a new game from the menu, then presses keys or
 * sets the game's static fields, waits for the state or the pixels it expects, and goes back to
 * the menu at the end. Because those statics are shared with the running game, such as
 * SpawnManager.finished and progress, a test can jump straight to the boss, a cleared stage or a
 * lost life.
 */
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

// Jobs 6 to 11, 13 and 14: a new game from the menu, played by the phone's keys.
public class GameplayTest {

    /**
     * Colours expected at known pixels, compared against Phone.pixel's 0xRRGGBB values.
     */
    static final int MAP0 = 0x143c1e;
    static final int MAP1 = 0x1e1e46;
    static final int SHIP = 0x3cc8ff;
    static final int BOSS0 = 0x962828;
    static final int WINSCREEN = 0xe6c850;

    GameScreen game;
    GameplayScreen play;

    @Before
    public void newGame() {
        // Entry 0 is a new game; the two extra frames let play paint before any test looks.
        game = Phone.start();
        Phone.play(0);
        play = game.startScreen;
        Phone.frames(2);
    }

    @After
    public void backToMenu() {
        // Tests that have already left play skip this step.
        if (game.screen != game.menuScreen) {
            Phone.toMenu();
        }
    }

    static boolean rowShows(int y, int colour) {
        // 176 is the screen width that Phone.screen reads.
        for (int x = 0; x < 176; x++) {
            if (Phone.pixel(x, y) == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void job6NewGameScrollsStageZeroBehindTheShip() {
        assertEquals(0, GameScreen.stage);
        assertEquals(3, GameScreen.lives);
        assertEquals(150, GameScreen.energy);
        assertEquals(10000, GameScreen.scoreValue);
        // The scroll must change over three frames, which shows the game loop is running.
        int scroll = play.player.scroll;
        Phone.frames(3);
        assertNotEquals(scroll, play.player.scroll);
        assertEquals(MAP0, Phone.pixel(1, 100));
        assertEquals(SHIP, Phone.pixel(BulletManager.shipX + 12, BulletManager.shipY + 12));
        // the HUD: the energy bar, the score and the lives in the digit strip
        assertEquals(0xf70000, Phone.pixel(7, 200));
        assertEquals(0xffffff, Phone.pixel(70, 195));
        assertEquals(0xffffff, Phone.pixel(157, 198));
    }

    @Test
    public void job7TheShipFliesWithinTheScreenAndItsShotsBringEnemiesDown() {
        // Holding -3 and 56 for 30 frames drives the ship into the bottom-left corner, where
        // clamping holds it.
        game.keyPressed(-3);
        game.keyPressed(56);
        Phone.frames(30);
        game.keyReleased(-3);
        game.keyReleased(56);
        assertEquals(0, BulletManager.shipX);
        assertEquals(208 - 24, BulletManager.shipY);
        Phone.press(54);
        assertTrue(BulletManager.shipX > 0);
        // A one-hit kind-0 enemy with no sideways step, placed at the ship's x so the straight-up
        // shots reach it; bringing it down lifts the score from 10000.
        int[] enemy = {0, BulletManager.shipX, 40, 1, 0};
        play.waveController.enemies.addElement(enemy);
        Phone.waitFor("the shots bring the enemy down", () -> !play.waveController.enemies.contains(enemy));
        assertTrue(enemy[3] <= 0);
        assertTrue(GameScreen.scoreValue >= 10100);
    }

    @Test
    public void job8KeyOneSendsTwoBigMovesAStage() {
        assertEquals(2, BulletManager.mode);
        // a tough enemy far left of the ship's shots
        int[] enemy = {3, 0, 60, 4, 0};
        play.waveController.enemies.addElement(enemy);
        // 49 is key 1; the full-width blast reaches the enemy at x 0, which the shots cannot.
        Phone.press(49);
        Phone.waitFor("the big move brings the enemy down", () -> !play.waveController.enemies.contains(enemy));
        assertTrue(enemy[3] <= 0);
        assertEquals(1, BulletManager.mode);
        // Waits for the first blast to rise off the screen, since a second one cannot start before
        // then.
        Phone.frames(30);
        Phone.press(49);
        assertEquals(0, BulletManager.mode);
        Phone.frames(30);
        Phone.press(49);
        assertEquals(0, BulletManager.mode);
    }

    @Test
    public void job9EnemiesComeAndFireAndHitsCostEnergyThenALife() {
        Phone.waitFor("the first wave comes", () -> !play.waveController.enemies.isEmpty());
        Phone.waitFor("the enemies fire", () -> !play.waveController.bullets.isEmpty());
        Phone.shootShip();
        Phone.waitFor("a hit lowers the energy", () -> GameScreen.energy < 150);
        // With energy at 10, the next hit takes it below 0, costing a life and refilling energy to
        // 150.
        GameScreen.energy = 10;
        Phone.shootShip();
        Phone.waitFor("at none a life goes", () -> GameScreen.lives == 2);
        assertTrue(GameScreen.energy > 100);
    }

    @Test
    public void wavesBringTheFourKindsInTurnThenTheBoss() {
        // Paused, the running waves stand still while a controller of the same frames runs alone.
        Phone.press(-6);
        // After -6 pauses the game, the ship is moved far above the screen so this controller's
        // bullets never meet it.
        BulletManager.shipY = -1000;
        WaveController waves = new WaveController(game, game.getFrame(9), game.getFrame(10), game.getFrame(11), game.getFrame(12),
                game.getFrame(3), game.getFrame(4), game.getFrame(5), game.getFrame(21), game.getFrame(22));
        String kinds = "";
        // Records each kind when it first becomes the newest enemy; because kinds arrive in turn
        // the string reads 0123, and finished follows once every enemy has gone.
        for (int frame = 0; frame < 10000 && !SpawnManager.finished; frame++) {
            waves.update();
            if (!waves.enemies.isEmpty()) {
                String kind = String.valueOf(((int[]) waves.enemies.lastElement())[0]);
                kinds += kinds.endsWith(kind) ? "" : kind;
            }
        }
        assertEquals("0123", kinds);
        assertTrue(SpawnManager.finished);
        // finished is shared with the paused game, so it is cleared before -6 resumes play.
        SpawnManager.finished = false;
        Phone.press(-6);
    }

    @Test
    public void job10TheBossComesWithItsBarAndShotsLowerIt() {
        // Row 11 holds the boss's health bar, so at first it shows none of the bar's red.
        assertFalse(rowShows(11, 0xf70000));
        SpawnManager.finished = true;
        Phone.waitFor("the boss comes", () -> rowShows(20, BOSS0));
        assertTrue("its health bar", rowShows(11, 0xf70000));
        Phone.waitFor("the shots lower its health", () -> SpawnManager.progress < 250);
    }

    @Test
    public void job11BeatingTheBossClearsTheStageAndSavesTheNext() {
        // Health 5 falls at the first shot; lives 2 and stage 1 are then what the save must hold.
        GameScreen.lives = 2;
        SpawnManager.finished = true;
        SpawnManager.progress = 5;
        Phone.waitFor("the stage-clear screen", () -> GameScreen.stageCleared && Phone.pixel(20, 55) == WINSCREEN);
        Phone.waitFor("stage 1 starts", () -> GameScreen.stage == 1 && !GameScreen.stageCleared);
        assertFalse(SpawnManager.finished);
        assertEquals(300, SpawnManager.progress);
        Phone.frames(3);
        assertEquals(MAP1, Phone.pixel(1, 100));
        String[] saved = RecordStoreUtil.splitString(RecordStoreUtil.readRecord("game"), "#");
        assertEquals("2", saved[0]);
        assertEquals("1", saved[1]);
        // after stage 2 comes stage 0 again
        GameScreen.stage = 2;
        SpawnManager.finished = true;
        SpawnManager.progress = 5;
        // Clearing stage 2 wraps back to stage 0, whose boss has 250 health again.
        Phone.waitFor("stage 0 starts", () -> GameScreen.stage == 0 && SpawnManager.progress == 250);
    }

    @Test
    public void job13PauseFreezesThePlayUntilLeftSoft() {
        // -6 pauses: the scroll stays put for five frames and the pause text shows until -6 is
        // pressed again.
        Phone.press(-6);
        assertTrue(GameScreen.hintShown);
        int scroll = play.player.scroll;
        Phone.frames(5);
        assertEquals(scroll, play.player.scroll);
        assertTrue("the pause text", rowShows(112, 0xff0000));
        Phone.press(-6);
        Phone.waitFor("play goes on", () -> play.player.scroll != scroll);
        // the phone hiding the game pauses it too
        game.hideNotify();
        Phone.waitFor("the pause screen", () -> GameScreen.hintShown);
        Phone.press(-6);
        assertFalse(GameScreen.hintShown);
    }

    @Test
    public void job14RightSoftAsksBeforeGoingBackToTheMenu() {
        // -7 raises the confirm prompt, and a second -7 dismisses it, leaving play as it was.
        Phone.press(-7);
        assertTrue(GameScreen.showMenu);
        assertTrue("the confirm prompt", rowShows(110, 0xff0000));
        Phone.press(-7);
        assertFalse(GameScreen.showMenu);
        assertEquals(game.startScreen, game.screen);
        Phone.toMenu();
    }
}
