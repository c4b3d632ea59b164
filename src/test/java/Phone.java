/*
 * Starts the MIDlet once per run and gives the tests timed helpers. press and frames wait by
 * wall-clock time, waitFor polls a condition until a deadline, and pixel and screen read the
 * emulator's display image. play and toMenu only send keys and then wait for GameScreen.screen to
 * change.
 */
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertTrue;

// The game run in MicroEmulator in-process, as the phone runs it: keys go to the GameScreen that
// the Display shows, and what it paints is read back from the emulator's screen.
final class Phone {

    /**
     * Shared by every test class, so later start calls skip the launch.
     */
    static GameScreen game;

    static GameScreen start() {
        if (game == null) {
            // The system class loader gives the MIDlet and the tests one copy of each class, which
            // is how tests read and set the game's static fields.
            Headless.main(new String[] {"--appclassloader", "system", "GameAppBase"});
            waitFor("the MIDlet shows the GameScreen", () -> {
                MIDlet midlet = MIDletBridge.getCurrentMIDlet();
                return midlet instanceof GameAppBase && Display.getDisplay(midlet).getCurrent() instanceof GameScreen;
            });
            game = (GameScreen) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
        }
        return game;
    }

    // A key pressed and released, each followed by a few frames of the game loop.
    static void press(int... keys) {
        for (int key : keys) {
            // Each key stays down for two frames so the game loop sees it before the release.
            game.keyPressed(key);
            frames(2);
            game.keyReleased(key);
            frames(2);
        }
    }

    // Play started from the menu's entry (0 new game, 1 continue).
    static void play(int entry) {
        for (int step = 0; step < entry; step++) {
            press(-2);
        }
        press(-5);
        waitFor("play starts", () -> game.screen == game.startScreen);
    }

    // Right soft key, then left soft key on the confirm prompt.
    static void toMenu() {
        press(-7, -6);
        waitFor("the menu", () -> game.screen == game.menuScreen);
    }

    // An enemy bullet of the first kind set on the ship.
    static void shootShip() {
        // The bullet starts 4 pixels above the ship and moves down 4 a frame, so its first move
        // puts it on the ship's top edge, 8 pixels in.
        game.startScreen.waveController.bullets.addElement(new int[] {BulletManager.shipX + 8, BulletManager.shipY - 4, 0, 4, 0});
    }

    static void frames(int count) {
        try {
            // A frame here is 50 ms of sleep; nothing ties it to the game loop's own ticks.
            Thread.sleep(count * 50L);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Fails the test with the given description once 15 seconds have passed.
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            frames(1);
        }
    }

    // The colour the phone's screen shows at (x, y), as 0xRRGGBB.
    static int pixel(int x, int y) {
        // Masks off the alpha byte so results compare against plain 0xRRGGBB colours.
        return display().getRGB(x, y) & 0xFFFFFF;
    }

    static int[] screen() {
        // The whole 176 by 208 screen, row by row, with alpha included.
        return display().getRGB(0, 0, 176, 208, null, 0, 176);
    }

    private static BufferedImage display() {
        return (BufferedImage) ((J2SEMutableImage) ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage()).getImage();
    }
}
