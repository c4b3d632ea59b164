/**
 * Switches GameScreen to another screen. setCanvas must be called first, because switchScreen adds
 * each of the new screen's frame files to that canvas, attaches the canvas, and only then makes
 * the screen current.
 */
final class ScreenManager {

    private GameScreen game = null;

    void setCanvas(GameScreen canvas) {
        game = canvas;
    }

    // Releases the old screen's frames (when asked), loads the new screen's in list order and shows it.
    void switchScreen(BaseScreen from, BaseScreen to, boolean release) {
        if (release) {
            from.releaseFrames();
        }
        for (int index = 0; index < to.frameFiles.size(); index++) {
            game.addFrame((String) to.frameFiles.elementAt(index));
        }
        to.attachCanvas(game);
        game.screen = to;
    }
}
