// The stage's map: the scrolling background, drawn first each frame.
final class PlayerSprite {

    private GameScreen game;
    private Frame map;
    /**
     * How many pixels the map has moved down, from 0 to the map height minus one; tests watch it
     * to tell whether play is running.
     */
    int scroll;

    PlayerSprite(GameScreen game, Frame map) {
        this.game = game;
        this.map = map;
    }

    /**
     * Swaps in the new map and restarts the scroll at 0.
     */
    void init(int stage, Frame map) {
        this.map = map;
        scroll = 0;
    }

    // Draws the map at (x + offsetX, y + offsetY), moved down by the scroll and repeated above it.
    void update(int x, int y, int offsetX, int offsetY) {
        int height = map.getHeight();
        // The frames are empty while a screen change reloads them.
        if (height == 0) {
            return;
        }
        // With a 208-pixel map the scroll goes 206, 207, 0; the copy drawn one map height higher
        // fills the top gap left by the lower copy.
        scroll = (scroll + 1) % height;
        game.drawImageFrame(x + offsetX, y + offsetY + scroll - height, map.getWidth(), height, 0, 0, map);
        game.drawImageFrame(x + offsetX, y + offsetY + scroll, map.getWidth(), height, 0, 0, map);
    }
}
