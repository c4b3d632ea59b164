/*
 * Holds one image slot: load replaces it from a resource name, a failed load or clear leaves it
 * empty, and an empty slot reports zero width and height.
 */
import javax.microedition.lcdui.Image;

// One image slot of GameScreen; empty until a screen loads it.
final class Frame {

    Image image = null;

    void load(String name) {
        try {
            image = Image.createImage(name);
        } catch (Exception ex) {
            image = null;
        }
    }

    void clear() {
        image = null;
    }

    int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    int getHeight() {
        return image == null ? 0 : image.getHeight();
    }
}
