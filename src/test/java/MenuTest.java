/*
 * Checks the menu by keys alone, running the tests in name order. job1 to job4 each end back on
 * the menu, which the After method checks while the MIDlet still runs, and job5 quits it.
 * Phone.start returns the same running game for every test.
 */
import java.util.Arrays;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

// Jobs 1 to 5: the menu, run by the phone's keys. Quitting ends the MIDlet, so it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    static final int MENU = 0x28285a;
    static final int WHITE = 0xffffff;

    @After
    public void menuIsBack() {
        if (MIDletBridge.getCurrentMIDlet() instanceof GameAppBase) {
            assertSame(Phone.game.menuScreen, Phone.game.screen);
        }
    }

    @Test
    public void job1StartShowsTheMenu() {
        GameScreen game = Phone.start();
        Phone.frames(5);
        assertSame(game.menuScreen, game.screen);
        assertEquals(MENU, Phone.pixel(2, 2));
        // the highlighted entry of start.png, at menuY
        assertEquals(0xfad23c, Phone.pixel(88, 190));
        // The highlight shows at y 190 but not 10 pixels higher.
        assertEquals(MENU, Phone.pixel(88, 180));
        // the menu has taken both of its frames: the next one wraps to the first
        assertSame(game.getFrame(0), game.nextFrame());
    }

    @Test
    public void job2TheHighlightStepsAndWrapsBothWays() {
        Phone.start();
        // -1 from entry 0 wraps to 4, so the menu has five entries; -2 from 4 wraps back to 0.
        Phone.press(-1);
        assertEquals(4, MenuScreen.menuIndex);
        Phone.press(-2);
        assertEquals(0, MenuScreen.menuIndex);
        // 56, -4 and 54 each step down: from 0 to 1, to 2, to 3.
        Phone.press(56, -4, 54);
        assertEquals(3, MenuScreen.menuIndex);
        // 50, -3, 52 and 52 each step up: 3 to 2, to 1, to 0, then wrap to 4.
        Phone.press(50, -3, 52, 52);
        assertEquals(4, MenuScreen.menuIndex);
        Phone.press(-4);
        assertEquals(0, MenuScreen.menuIndex);
    }

    @Test
    public void job3HelpScrollsAndReturns() {
        Phone.start();
        Phone.press(-2, -2, -6);
        Phone.waitFor("the help lines", () -> Phone.pixel(2, 2) == WHITE);
        int[] top = Phone.screen();
        Phone.press(-1);
        assertTrue("up stops at the top", Arrays.equals(top, Phone.screen()));
        Phone.press(-2);
        assertFalse("down scrolls", Arrays.equals(top, Phone.screen()));
        // Together with the earlier -2, these 23 presses make 24 steps down, which bring the help
        // back to its top.
        for (int line = 1; line < 24; line++) {
            Phone.press(56);
        }
        assertTrue("scrolling past the end wraps to the top", Arrays.equals(top, Phone.screen()));
        Phone.press(-6);
        assertEquals(MENU, Phone.pixel(2, 2));
    }

    @Test
    public void job4AboutShowsAndReturns() {
        Phone.start();
        // Three steps down reach entry 3, and -5 both opens the about page and closes it.
        Phone.press(-2, -2, -2, -5);
        Phone.waitFor("the about lines", () -> Phone.pixel(2, 2) == WHITE);
        int[] screen = Phone.screen();
        int text = 0;
        for (int index = 0; index < 176 * 150; index++) {
            // Counts the fully opaque black pixels in the top 150 rows.
            text += screen[index] == 0xff000000 ? 1 : 0;
        }
        assertTrue("the about lines", text > 0);
        Phone.press(-5);
        assertEquals(MENU, Phone.pixel(2, 2));
        assertEquals(0, MenuScreen.menuIndex);
    }

    @Test
    public void job5QuitEndsTheMidlet() {
        GameScreen game = Phone.start();
        // -1 wraps to entry 4, which -5 chooses to quit; once the game ends its thread field is
        // null.
        Phone.press(-1, -5);
        Phone.waitFor("the MIDlet has ended", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameAppBase));
        assertEquals(null, game.gameThread);
    }
}
