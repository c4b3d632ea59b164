/*
 * Runs the main menu as a BaseScreen: five entries chosen with the direction keys and confirmed
 * with a soft key, which start the game, show scrollable help text, show about text or request
 * quit. While help or about is shown, inMainMenu is false and the confirm key returns to the
 * entries. Drawing takes two frames from the canvas pool in order, a background and a strip of
 * five stacked highlighted entries, of which only the selected row is shown.
 */
import java.util.Vector;

public final class MenuScreen extends BaseScreen {

    private Frame background = null;
    private Frame highlight = null;
    /**
     * Selected entry from 0 to 4; it also decides which text is shown when inMainMenu is false.
     */
    public static int menuIndex;
    private static int menuY = 185;
    /**
     * Static, so the help scroll position stays the same across menu visits; attachCanvas resets
     * menuIndex but not this.
     */
    private static int helpLine;
    boolean inMainMenu = true;

    private static String[] helpLines = new String[]{
        "", "游戏说明", "关于邪恶的魔法师把小巫", "女的外婆抓走了。威胁老", "巫婆要她交出能看到未来", "世界的水晶球，老巫婆知", 
        "道水晶球一但被企图占据", "世界魔法师拿走将会有灾", "难来临，秘密的把水晶球", "藏在了外孙女的枕头底下，", "聪明任性的小巫女，知道", "外婆被魔法师抓走后愤怒", 
        "的骑上外婆的飞行扫把一", "定要给邪恶的魔法师一点", "颜色瞧瞧，任性可爱的小", "巫师能否打败邪恶的魔法", "师呢？", "２键（或上键）和", "８键（或下键）上下移动", "４键（或左键）和６键", "（或右键）：左和右移动", "1键：发大招", "左软键    ：确认", "右软键  　：返回"};

    public static final String[] aboutLines = new String[]{
        "", "", "游戏名称:野蛮魔女", "", "版本号: V1.0.0", "", "", ""};

    public MenuScreen() {
        frameFiles = new Vector();
        frameFiles.addElement("/res/menu.png");
        frameFiles.addElement("/res/start.png");
    }

    public final void attachCanvas(GameScreen canvas) {
        this.game = canvas;
        menuIndex = 0;
        inMainMenu = true;
        // nextFrame returns pooled frames in load order, so the first two loaded images become the
        // background and the highlight strip.
        background = this.game.nextFrame();
        highlight = this.game.nextFrame();
    }

    public final void releaseFrames() {
        if (this.game != null) {
            this.game.resetFrames();
        }
    }

    public final void handleKey(int key) {
        switch (key) {
            // From the help or about text this goes back to the entries with the first one
            // selected.
            case -6:
            case -5:
                if (!inMainMenu) {
                    menuIndex = 0;
                    inMainMenu = true;
                } else {
                    switch (menuIndex) {
                        case 0:
                            // Entries 0 and 1 do the same thing; both start the timer the canvas
                            // uses for its thirty-second purchase prompt.
                            game.idleSince = System.currentTimeMillis();
                            GameScreen.gameActive = true;
                            GameScreen.frameTick = 0;
                            game.screenManager.switchScreen(this, game.startScreen, true);
                            break;
                        case 1:
                            game.idleSince = System.currentTimeMillis();
                            GameScreen.gameActive = true;
                            GameScreen.frameTick = 0;
                            game.screenManager.switchScreen(this, game.startScreen, true);
                            break;
                        case 2:
                            inMainMenu = false;
                            break;
                        case 3:
                            inMainMenu = false;
                            break;
                        case 4:
                            game.requestQuit();
                            break;
                    }
                }
                break;
            case -4:
                // Keys -4 and -2 behave the same, as do -3 and -1: one moves forward, the other
                // backward, through the entries or the help lines.
                if (inMainMenu) {
                    menuIndex++;
                    if (menuIndex > 4) {
                        menuIndex = 0;
                    }
                    return;
                }
                if (menuIndex == 2) {
                    helpLine++;
                    if (helpLine > helpLines.length - 1) {
                        helpLine = 0;
                        return;
                    }
                }
                break;
            case -3:
                if (inMainMenu) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 4;
                        return;
                    }
                } else if (menuIndex == 2) {
                    helpLine--;
                    if (helpLine <= 0) {
                        helpLine = 0;
                        return;
                    }
                }
                break;
            case -2:
                if (inMainMenu) {
                    menuIndex++;
                    if (menuIndex > 4) {
                        menuIndex = 0;
                    }
                    return;
                }
                if (menuIndex == 2) {
                    helpLine++;
                    if (helpLine > helpLines.length - 1) {
                        helpLine = 0;
                        return;
                    }
                }
                break;
            case -1:
                if (inMainMenu) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = 4;
                        return;
                    }
                } else if (menuIndex == 2) {
                    helpLine--;
                    if (helpLine <= 0) {
                        helpLine = 0;
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    public final void onKeyReleased(int key) {
    }

    public final void paint() {
        if (this.inMainMenu) {
            drawBackground();
        } else {
            boolean helpMode;
            if (menuIndex == 2) {
                helpMode = true;
            } else {
                // Entries other than help and about draw nothing while inMainMenu is false.
                if (menuIndex != 3) {
                    return;
                }
                helpMode = false;
            }
            showTextList(helpMode);
        }
    }

    // Shows the help text (scrollable) or the about text.
    private void showTextList(boolean helpMode) {
        String[] lines;
        int line;
        if (helpMode) {
            lines = helpLines;
            line = MenuScreen.helpLine;
        } else {
            lines = aboutLines;
            line = 0;
        }
        this.game.drawTextList(lines, line);
    }

    private void drawBackground() {
        this.game.drawImageFrame(0, 0, this.background.getWidth(), this.background.getHeight(), 0, 0, this.background);
        drawMenuItems();
    }

    // The highlight image holds five stacked menu entries; only the selected one is drawn.
    private void drawMenuItems() {
        // Picks one fifth of the strip by height: for a 100-pixel strip and entry 3 the source row
        // starts at 60 and is 20 pixels tall, drawn centered at y 185.
        this.game.drawImageFrame((GameScreen.screenWidth - this.highlight.getWidth()) / 2, menuY, this.highlight.getWidth(), this.highlight.getHeight() / 5, 0, menuIndex * (this.highlight.getHeight() / 5), this.highlight);
    }
}
