/*
 * Sets out what GameScreen asks of every screen: take the canvas, give back its frames when left,
 * answer key presses and releases, and paint each frame.
 */
import java.util.Vector;

// A screen of the game: GameScreen shows one at a time and hands it the keys and the painting.
abstract class BaseScreen {

    GameScreen game;
    // The images the screen uses, loaded by ScreenManager in this order.
    Vector frameFiles;

    abstract void attachCanvas(GameScreen canvas);

    abstract void releaseFrames();

    abstract void handleKey(int key);

    abstract void onKeyReleased(int key);

    abstract void paint();
}
