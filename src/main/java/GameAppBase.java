/*
 * Builds the GameScreen on the first startApp, shows it and starts it; any later startApp reuses
 * it, and pause and destroy do nothing here.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The MIDlet: the phone starts the game here.
public final class GameAppBase extends MIDlet {

    private GameScreen game = null;

    protected void startApp() {
        if (game == null) {
            game = new GameScreen(this);
            Display.getDisplay(this).setCurrent(game);
            game.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
