/*
 * Covers Continue, the lives offer after the last life, and the trial's purchase dialog. The tests
 * run in name order because they build on stored state: job12 needs the record store still empty,
 * and job16 needs no purview record yet. Connection.paid is switched on only around the presses
 * meant to succeed.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// Jobs 12, 15 and 16: Continue, buying lives and the trial's purchase dialog. The record stores
// start empty and the SMS stand-in unpaid; only these tests' own calls make it pay.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    static final int LOOSE = 0x5a5a5a;

    /**
     * Phone.start hands each new test instance the game that is already running.
     */
    GameScreen game = Phone.start();

    void loseTheLastLife() {
        // One life and 10 energy, so the shot from shootShip takes the last life.
        GameScreen.lives = 1;
        GameScreen.energy = 10;
        Phone.shootShip();
        Phone.waitFor("the buy-lives offer", () -> GameScreen.screenId == 100);
    }

    void openTheTrialDialog() {
        // Backdates idleSince by 30.1 seconds to bring the dialog up now.
        game.idleSince = System.currentTimeMillis() - 30100;
        Phone.waitFor("the purchase dialog", () -> GameScreen.screenId == 200);
        // Waits until 31.1 seconds have passed since idleSince before reading the dialog's pixels.
        Phone.waitFor("its check is over", () -> System.currentTimeMillis() - game.idleSince > 31100);
        assertEquals(0, Phone.pixel(160, 45));
        assertEquals(0xffff00, Phone.pixel(0, 60));
    }

    @Test
    public void job12ContinueResumesTheSavedStage() {
        // An empty store reads "0", so Continue starts at stage 0 with 3 lives.
        assertEquals("0", RecordStoreUtil.readRecord("game"));
        Phone.play(1);
        assertEquals(0, GameScreen.stage);
        assertEquals(3, GameScreen.lives);
        GameScreen.lives = 2;
        SpawnManager.finished = true;
        SpawnManager.progress = 5;
        Phone.waitFor("stage 1 starts", () -> GameScreen.stage == 1 && !GameScreen.stageCleared);
        Phone.toMenu();
        // Scrambles stage and lives so that only the saved record can bring back stage 1 and 2
        // lives.
        GameScreen.stage = 0;
        GameScreen.lives = 0;
        Phone.play(1);
        assertEquals(1, GameScreen.stage);
        assertEquals(2, GameScreen.lives);
        assertEquals(300, SpawnManager.progress);
        Phone.toMenu();
    }

    @Test
    public void job15TheLastLifeLostOffersLivesBySms() {
        Phone.play(0);
        loseTheLastLife();
        Phone.waitFor("the offer shows", () -> Phone.pixel(2, 100) == 0);
        // -6 tries to buy; unpaid, nothing is sent and the offer stays.
        Phone.press(-6);
        Phone.waitFor("unpaid, the offer comes back", () -> GameScreen.screenId == 100 && !GameScreen.smsPending);
        assertNull(Connection.sentText);
        Connection.paid = true;
        Phone.press(-6);
        // -99 means play has resumed, with 3 lives and full energy.
        Phone.waitFor("paid, play goes on", () -> GameScreen.screenId == -99);
        Connection.paid = false;
        assertEquals(3, GameScreen.lives);
        assertEquals(150, GameScreen.energy);
        assertEquals("sms://12345678", Connection.sentAddress);
        assertTrue(Connection.sentText.indexOf("\u751f\u547d") > 0);
        int scroll = game.startScreen.player.scroll;
        Phone.waitFor("the map scrolls again", () -> game.startScreen.player.scroll != scroll);
        // giving up: loose.png, the menu, and the saved game reset
        loseTheLastLife();
        Phone.press(-7);
        Phone.waitFor("loose.png", () -> Phone.pixel(20, 55) == LOOSE);
        Phone.waitFor("the menu", () -> game.screen == game.menuScreen);
        // These are the new-game values job6 sees, in the same order that toKey writes.
        assertEquals("3#0#150#10000", RecordStoreUtil.readRecord("game"));
    }

    @Test
    public void job16TheTrialAsksToBuyTheFullGame() {
        Connection.sentText = null;
        Phone.play(0);
        openTheTrialDialog();
        // Unpaid, -6 sends nothing and writes no purview record.
        Phone.press(-6);
        Phone.frames(5);
        assertEquals("unpaid, the dialog stays", 200, GameScreen.screenId);
        assertNull(Connection.sentText);
        assertFalse(RecordStoreUtil.hasPurviewRecords());
        Phone.press(-7);
        Phone.waitFor("the game ends to the menu", () -> game.screen == game.menuScreen);
        Phone.play(0);
        openTheTrialDialog();
        Connection.paid = true;
        // Paid, each -6 sends one of three messages, marked (1/3) to (3/3), after which the
        // purview record is written.
        for (int sms = 1; sms <= 3; sms++) {
            String count = "(" + sms + "/3)";
            Phone.press(-6);
            Phone.waitFor("SMS " + count + " is sent", () -> Connection.sentText != null && Connection.sentText.indexOf(count) > 0);
        }
        Connection.paid = false;
        Phone.waitFor("the purview record", RecordStoreUtil::hasPurviewRecords);
        // With the full game bought, -7 returns to play, and an idle time pushed back again no
        // longer opens the dialog.
        Phone.press(-7);
        assertEquals(-99, GameScreen.screenId);
        game.idleSince = System.currentTimeMillis() - 30100;
        Phone.frames(30);
        assertEquals("no dialog again", -99, GameScreen.screenId);
        Phone.toMenu();
    }
}
