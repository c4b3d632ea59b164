/*
 * Runs a phone game canvas: a worker thread repeatedly repaints the active BaseScreen, and key
 * events go to that screen unless screenId selects one of the SMS screens drawn and handled
 * directly here. Images come from a fixed pool of Frame objects that screens fill with addFrame
 * and read back in order with nextFrame. The drawing helpers write through gfx, which is set only
 * while paint delegates to the current screen. When a game has run about thirty seconds without a
 * stored purchase, the loop opens a dialog that sends a series of SMS messages, one per
 * confirmation, and then records the purchase.
 */
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class GameScreen extends GameCanvas implements Runnable, CommandListener {

    public static int scoreValue = 10000;
    public static int lives = 0;
    /**
     * Selects what paint and keyPressed handle: -99 means the active screen, 100 to 103 are
     * full-screen SMS pages, and 200 is the boxed SMS dialog described by dialogType and
     * dialogStep.
     */
    public static int screenId = -99;
    /**
     * While true, the run loop keeps going even after gameThread is cleared, so that a requested
     * SMS is still sent.
     */
    public static boolean smsPending = false;
    static boolean trialExpired = false;
    /**
     * Only type 2 is handled; step 1 waits for confirmation, 2 means all parts were sent, 3 leads
     * back to step 1, and 4 means a send is in progress.
     */
    private short dialogType = -1;
    private short dialogStep = -1;
    /**
     * Number of SMS parts sent so far, compared against totalCount to decide whether the dialog
     * asks again or finishes.
     */
    private byte sentCount = 0;
    private byte totalCount = 3;
    private boolean sendOk;
    public static boolean gameOver = false;
    public static int maxLives = 3;
    public static int bonusCount = 0;
    public static int stage = 0;
    public static int frameTick;
    public static int offsetX = -16;
    public static int offsetY = -8;
    public static int energy;
    public static boolean gameActive;
    public static boolean hintShown;
    public static boolean stageCleared;
    public static boolean running = true;
    public static boolean newGame;
    public static boolean showMenu;
    public static boolean debugMode = false;
    GameAppBase app;
    /**
     * Non-null only during paint's call to screen.paint; drawImageFrame draws nothing while it is
     * null.
     */
    public Graphics gfx = null;
    public Graphics paintGfx = null;
    short frameCount = 0;
    short frameIndex = 0;
    /**
     * Fixed pool of 25 reusable frames; the first frameCount slots hold the currently loaded
     * images.
     */
    Frame[] frames;
    public BaseScreen screen = null;
    Thread gameThread = null;
    private long startTime;
    private long pausedTime;
    static int screenHeight;
    static int screenWidth;
    GameplayScreen startScreen = null;
    MenuScreen menuScreen = null;
    ScreenManager screenManager = null;
    boolean hidden = false;
    private Random random = new Random();
    boolean quitRequested = false;
    /**
     * Time the player started a game from the menu, or -1 before that; the run loop measures the
     * purchase prompt delay from it.
     */
    long idleSince = -1L;

    /**
     * Takes the absolute value of a random int and reduces it into the inclusive range; for min 1
     * and max 6 the span is 6, so the remainder 0 to 5 plus 1 gives 1 to 6.
     */
    public final int randomInt(int min, int max) {
        int nextInt;
        if ((nextInt = random.nextInt()) < 0) {
            nextInt = -nextInt;
        }
        return nextInt % (max + 1 - min) + min;
    }

    public GameScreen(GameAppBase app) {
        super(false);
        // The dimensions are fixed at 176 by 208, not read from the device.
        setFullScreenMode(true);
        this.app = app;
        screenHeight = 208;
        screenWidth = 176;
        frames = new Frame[25];
        for (int index = 24;
                index >= 0;
                index--) {
            frames[index] = new Frame();
        }
        startScreen = new GameplayScreen();
        menuScreen = new MenuScreen();
        screenManager = new ScreenManager();
        screenManager.setCanvas(this);
        // Starts on the menu; screens after it are switched through screenManager.
        screenManager.switchScreen(null, menuScreen, false);
    }

    /**
     * Empties every slot and rewinds both counters, so the next addFrame fills slot 0 again.
     */
    protected final void resetFrames() {
        for (int index = frames.length - 1; index >= 0; index--) {
            frames[index].clear();
        }
        frameCount = 0;
        frameIndex = 0;
    }

    /**
     * Fills the next free slot and returns it; more than 25 loads without resetFrames run past the
     * end of the array.
     */
    protected final Frame addFrame(String name) {
        frames[frameCount].load(name);
        frameCount++;
        return frames[frameCount - 1];
    }

    /**
     * Hands out loaded frames round-robin: frameIndex counts 1 to frameCount and then wraps to 1,
     * so with three frames the calls return slots 0, 1, 2, 0 and so on. With nothing loaded it
     * returns slot 0.
     */
    protected final Frame nextFrame() {
        if (++frameIndex > frameCount) {
            frameIndex = 1;
        }
        return frames[frameIndex - 1];
    }

    protected final Frame getFrame(int index) {
        if (index >= 0 && index < frames.length) {
            return frames[index];
        }
        return null;
    }

    /**
     * Stops the game flag and marks the canvas hidden whenever the system takes the display away.
     */
    protected final void hideNotify() {
        running = false;
        repaint();
        if (hidden) {
            running = false;
            if (screen.equals(startScreen) && !showMenu) {
                running = false;
            }
        }
        hidden = true;
        repaint();
    }

    /**
     * Draws three yellow rectangles, each one pixel larger on every side; for 2, 30, 166, 100 they
     * are at (1,29,168,102), (0,28,170,104) and (-1,27,172,106).
     */
    private static void drawFrameBorder(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(16776960);
        for (int i = 0; i < 3; i++) {
            width += 2;
            height += 2;
            x--;
            y--;
            graphics.drawRect(x, y, width, height);
        }
    }

    public final void paint(Graphics g) {
        this.paintGfx = g;
        // The dialog is drawn over whatever was last painted rather than clearing the whole
        // screen.
        if (screenId == 200) {
            g.setColor(0);
            g.fillRect(2, 30, 167, 101);
            drawFrameBorder(g, 2, 30, 166, 100);
            String label;
            int labelX;
            int labelY;
            // Each step picks one extra label and position, drawn once after the switch; unknown
            // steps draw only the box.
            switch (dialogStep) {
                case 1:
                    switch (dialogType) {
                        case 2:
                            g.drawString("\u53d1\u77ed\u4fe1\u8d2d\u4e70\u6c38\u4e45\u6743\u9650", 8, 35, 0);
                            // The cost shown is totalCount multiplied by one, so it follows the
                            // number of parts.
                            g.drawString(new StringBuffer().append("\u8d44\u8d39:").append(totalCount * 1).append("\u5143,")
                                    .append("\u52063\u6761\u77ed\u4fe1\u53d1\u9001 ").toString(), 8, 55, 0);
                            // Progress is shown only after at least one part has gone through.
                            if (sentCount > 0) {
                                g.drawString(new StringBuffer().append("(").append(sentCount)
                                        .append("\u6761\u6210\u529f/\u5171").append(totalCount).append("\u6761)").toString(), 15,
                                        75, 0);
                            }
                            break;
                        default:
                            break;
                    }
                    g.drawString("\u53d1\u9001", 10, 110, 0);
                    label = "\u8fd4\u56de";
                    labelX = 130;
                    labelY = 110;
                    break;
                case 2:
                    g.drawString("\u53d1\u9001\u77ed\u4fe1\u6210\u529f!", 40, 70, 0);
                    label = "\u8fd4\u56de\u6e38\u620f";
                    labelX = 95;
                    labelY = 110;
                    break;
                case 3:
                    g.drawString("\u53d1\u9001\u77ed\u4fe1\u5931\u8d25", 40, 70, 0);
                    label = "\u8fd4\u56de";
                    labelX = 110;
                    labelY = 110;
                    break;
                case 4:
                    label = "\u6b63\u5728\u53d1\u9001\u77ed\u4fe1";
                    labelX = 40;
                    labelY = 70;
                    break;
                default:
                    return;
            }
            g.drawString(label, labelX, labelY, 0);
            return;
        }
        // Screens 100 to 103 clear the whole canvas and draw fixed text, with button labels
        // anchored to the bottom corners.
        if (screenId == 100) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
            g.drawString("\u53d1\u77ed\u4fe1\u8d2d\u4e70\u4e3b\u89d2", 20, 20, 20);
            g.drawString("\u751f\u547d\u7ee7\u7eed\u6e38\u620f,", 20, 50, 20);
            g.drawString("1\u5143\u94b14\u6761\u751f\u547d!", 20, 80, 20);
            g.drawString("\u53d1\u9001", 2, screenHeight - 20 - 10, 20);
            g.drawString("\u8fd4\u56de", screenWidth - 40 - 2, screenHeight - 20 - 10, 20);
            return;
        }
        if (screenId == 101) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
            g.drawString("\u6b63\u5728\u53d1\u9001", 20, 20, 20);
            g.drawString("\u8bf7\u7a0d\u540e!", 20, 50, 20);
            return;
        }
        if (screenId == 102) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
            g.drawString("\u77ed\u4fe1\u53d1\u9001\u5931\u8d25,", 20, 20, 20);
            g.drawString("\u8bf7\u8fd4\u56de!", 20, 50, 20);
            g.drawString("\u8fd4\u56de", screenWidth - 40 - 2, screenHeight - 20 - 10, 20);
            return;
        }
        if (screenId == 103) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
            g.drawString("\u77ed\u4fe1\u53d1\u9001\u6210\u529f", 20, 20, 20);
            g.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 30, screenHeight - 20 - 30, 20);
            return;
        }
        // Exposes the paint Graphics to the drawing helpers only for the length of the active
        // screen's paint.
        gfx = g;
        screen.paint();
        gfx = null;
    }

    public final void start() {
        // Starting a new thread makes the old one exit, because run keeps looping only while its
        // own thread is gameThread.
        pausedTime = System.currentTimeMillis() - startTime;
        gameThread = new Thread(this);
        gameThread.start();
    }

    private void pause() {
        startTime = System.currentTimeMillis() - pausedTime;
        // Clearing gameThread ends the run loop on its next check unless an SMS is pending.
        gameThread = null;
    }

    public final void requestQuit() {
        quitRequested = true;
    }

    private void refresh() {
        if (screen == null) {
            return;
        }
        // serviceRepaints blocks until paint has finished, so the frame time measured in run
        // includes drawing.
        repaint(0, 0, screenWidth, screenHeight);
        serviceRepaints();
        if (quitRequested) {
            // Quitting is handled on the worker thread after a full frame, not inside the key
            // handler that requested it.
            pause();
            app.notifyDestroyed();
        }
    }

    public final void drawImageFrame(int x, int y, int width, int height, int srcX, int srcY, Frame frame) {
        // Clips to the target rectangle and shifts the image so that the source area at (srcX,
        // srcY) lands there, which lets one image hold many sprites; the clip is then reset to the
        // full screen.
        if (frame.image != null && gfx != null) {
            gfx.setClip(x, y, width, height);
            gfx.drawImage(frame.image, x - srcX, y - srcY, 20);
            gfx.setClip(0, 0, screenWidth, screenHeight);
            return;
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        int code;
        // Turns an OK command into the -6 key code and any other command into -7, so screens see
        // commands as soft keys.
        if (command.getCommandType() == Command.OK) {
            code = -6;
        } else {
            code = -7;
        }
        screen.handleKey(code);
    }

    protected final void keyPressed(int key) {
        if (screenId == 200) {
            // Either code closes or backs out of the dialog, depending on the current step.
            if (key == -7 || key == -22) {
                switch (dialogType) {
                    case 2:
                        switch (dialogStep) {
                            case 1:
                                // resetGame also sets screenId to -99, so the extra assignment
                                // just below is only reached on this path.
                                resetGame();
                                screenId = -99;
                                return;
                            case 2:
                                // After a completed purchase the flag is set so the thirty-second
                                // prompt never opens again in this session.
                                trialExpired = true;
                                screenId = -99;
                                return;
                            case 3:
                                dialogStep = 1;
                                repaint();
                                return;
                            default:
                                return;
                        }
                    default:
                        break;
                }
                return;
            }
            // Confirmation only counts at step 1; step 4 makes the run loop send the next part.
            if ((key == -6 || key == -21) && dialogStep == 1) {
                switch (dialogType) {
                    case 2:
                        dialogStep = 4;
                        repaint();
                        break;
                    default:
                        break;
                }
                repaint();
                return;
            }
        } else if (screenId == 100) {
            // Moving to page 101 ignores further keys until the run loop finishes the send started
            // by smsPending.
            if (key == -6) {
                screenId = 101;
                smsPending = true;
                repaint();
                return;
            }
            if (key == -7) {
                System.out.println("3333333");
                screenId = -99;
                smsPending = false;
                newGame = true;
                lives = 3;
                stage = 0;
                energy = 150;
                scoreValue = 10000;
                // Saves the reset values of lives, stage, energy and score so a restart begins
                // from them.
                RecordStoreUtil.writeRecord("game", RecordStoreUtil.toKey(3, 0, 150, 10000));
                return;
            }
        } else if (screenId == 102) {
            if (key == -7) {
                screenId = 100;
                repaint();
                return;
            }
        } else {
            // Keys are ignored while the send page is up.
            if (screenId == 101) {
                return;
            }
            // All other keys reach the active screen after the keypad digits are translated.
            screen.handleKey(mapKey(key));
        }
    }

    protected final void keyReleased(int key) {
        screen.onKeyReleased(mapKey(key));
    }

    // Maps the numeric keypad (2/4/6/8) onto the direction key codes.
    private static int mapKey(int key) {
        // Any code not listed passes through unchanged; character codes 50, 52, 54 and 56 are the
        // keypad digits 2, 4, 6 and 8.
        System.out.println(key);
        switch (key) {
            case -7:
                return -7;
            case -6:
                return -6;
            case -4:
            case 54:
                return -4;
            case -3:
            case 52:
                return -3;
            case -2:
            case 56:
                return -2;
            case -1:
            case 50:
                return -1;
            default:
                return key;
        }
    }

    /**
     * Restores the fixed starting values (3 lives, stage 0, 150 energy, 10000 score) without
     * writing them to the record store.
     */
    private static void resetGame() {
        screenId = -99;
        smsPending = false;
        newGame = true;
        lives = 3;
        stage = 0;
        energy = 150;
        scoreValue = 10000;
    }

    private void setState(short type, short step) {
        dialogType = type;
        dialogStep = step;
    }

    public final void run() {
        Thread thread = Thread.currentThread();
        try {
            // The loop handles, in order: the timed purchase prompt, a pending dialog send, a
            // pending single send, and otherwise one paced frame.
            while (thread == gameThread || smsPending) {
                // About 30 seconds into play, ask for the full version unless it was already bought.
                if (idleSince != -1L && System.currentTimeMillis() - idleSince > 30000L && System.currentTimeMillis() - idleSince < 31000L
                        && screen.equals(startScreen)) {
                    if (!trialExpired) {
                        // A stored purchase record found here sets trialExpired, so the prompt is
                        // skipped from then on.
                        trialExpired = RecordStoreUtil.hasPurviewRecords();
                        if (!trialExpired) {
                            screenId = 200;
                            setState((short) 2, (short) 1);
                        }
                    }
                    // Skips the repaint and the wait for the rest of this pass.
                    continue;
                }
                // Step 4 sends exactly one part per pass, numbered sentCount + 1 of totalCount, so
                // three parts need three separate confirmations.
                if (screenId == 200 && dialogStep == 4) {
                    sendOk = sendSms("12345678",
                            new StringBuffer()
                            .append("GK 0000 YMM-8 \u73a9\u91ce\u86ee\u9b54\u5973\u8d2d\u4e70\u6c38\u4e45\u6743\u9650(")
                            .append(sentCount + 1).append("/").append(totalCount).append(") S60 6").toString());
                    if (sendOk) {
                        sentCount++;
                        sendOk = false;
                    }
                    // With totalCount 3, successes bring sentCount to 1 and 2 and then back to
                    // step 1; the third makes it 3, which reaches step 2 and stores the purchase.
                    // A failed send leaves sentCount unchanged and returns to step 1.
                    if (sentCount < totalCount) {
                        dialogStep = 1;
                    } else {
                        dialogStep = 2;
                        RecordStoreUtil.initPurview();
                    }
                    repaint();
                    continue;
                }
                if (smsPending) {
                    try {
                        boolean sent = sendSms("12345678",
                                "GK 0000 YMM-8 \u73a9\u91ce\u86ee\u9b54\u5973\u8d2d\u4e70\u751f\u547d S60 6");
                        System.out.println(new StringBuffer().append("ok::").append(sent).toString());
                        if (sent) {
                            // On success the game resumes with 3 lives and 150 energy; on failure
                            // page 100 is shown again so the player can retry or go back.
                            smsPending = false;
                            lives = 3;
                            energy = 150;
                            screenId = -99;
                            continue;
                        }
                        screenId = 100;
                        smsPending = false;
                        repaint();
                        continue;
                    } catch (Exception ex) {
                        System.out.println(new StringBuffer().append("runn:::").append(ex.toString()).toString());
                        continue;
                    }
                }
                // Frames are paced to about 50 ms: if refresh took 20 ms the thread waits 30 ms,
                // and if it took 50 ms or more it only yields.
                long currentTimeMillis = System.currentTimeMillis();
                refresh();
                long elapsed;
                if ((elapsed = System.currentTimeMillis() - currentTimeMillis) < 50L) {
                    synchronized (this) {
                        wait(50L - elapsed);
                        continue;
                    }
                }
                Thread.yield();
            }
            return;
        } catch (InterruptedException ex) {
            return;
        }
    }

    private static boolean sendSms(String number, String text) {
        MessageConnection connection = null;
        boolean ok = true;
        try {
            String address;
            TextMessage message;
            (message = (TextMessage) (connection = (MessageConnection) Connector.open(address = new StringBuffer()
                    .append("sms://").append(number).toString())).newMessage("text")).setAddress(address);
            message.setPayloadText(text);
            connection.send(message);
        } catch (Throwable ex) {
            ok = false;
        }
        // A true result needs both a successful send and a successful close; if no connection was
        // opened the result is false.
        if (connection != null) {
            try {
                connection.close();
                return ok;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Centers the prompt by subtracting half of its width in the default font from the screen
     * center, and puts the two choices at the lower left and lower right.
     */
    public final void drawQuitConfirm() {
        Font defaultFont = Font.getDefaultFont();
        gfx.setColor(255, 0, 0);
        gfx.drawString("\u786e\u5b9a\u8fd4\u56de\u4e3b\u83dc\u5355\u4e48\uff1f",
                screenWidth / 2 - defaultFont.stringWidth("\u786e\u5b9a\u8fd4\u56de\u4e3b\u83dc\u5355\u4e48\uff1f") / 2, screenHeight / 2,
                20);
        gfx.drawString("\u786e\u5b9a", 0, screenHeight - 40, 20);
        gfx.drawString("\u53d6\u6d88", screenWidth - defaultFont.stringWidth("\u53d6\u6d88"), screenHeight - 40, 20);
    }

    public final void drawPauseScreen() {
        Font defaultFont = Font.getDefaultFont();
        gfx.setColor(255, 0, 0);
        gfx.drawString("\u6682\u505c\u6e38\u620f", screenWidth / 2 - defaultFont.stringWidth("\u6682\u505c\u6e38\u620f") / 2, screenHeight / 2,
                20);
        gfx.drawString("\u6309\u5de6\u8f6f\u952e\u5f00\u59cb\u6e38\u620f",
                screenWidth / 2 - defaultFont.stringWidth("\u6309\u53f3\u8f6f\u952e\u5f00\u59cb\u6e38\u620f") / 2, screenHeight / 2 + 18, 20);
    }

    /**
     * Clamps top to 0 when it is negative or past the end of the array, then draws centered lines
     * from top downward, one font height apart, at most rows + 1 of them.
     */
    public final void drawTextList(String[] lines, int top) {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        gfx.setFont(font);
        int height = font.getHeight();
        int rows = screenWidth / height;
        gfx.setColor(255, 255, 255);
        gfx.fillRect(0, 0, screenWidth, screenHeight);
        gfx.setColor(0, 0, 0);
        if (top < 0) {
            top = 0;
        }
        if (top > lines.length) {
            top = 0;
        }
        for (int i = top; i < lines.length && i - top <= rows; i++) {
            gfx.drawString(lines[i], screenWidth / 2 - font.stringWidth(lines[i]) / 2, (i - top) * height, 20);
        }
        // A black 23-pixel strip at the bottom holds the single button label.
        gfx.setColor(0);
        gfx.fillRect(0, screenHeight - 23, screenWidth, 23);
        gfx.setColor(255, 12, 196);
        gfx.drawString("\u786e\u5b9a", 0, screenHeight - 20, 20);
    }

    // Draws a number using a strip of ten digit images.
    final void drawNumber(int x, int y, int value, Frame digits) {
        // The image holds the digits 0 to 9 side by side, so each is a tenth of its width; zero
        // and negative values draw nothing.
        int digitWidth = digits.getWidth() / 10;
        int digitHeight = digits.getHeight();
        if (value > 0) {
            for (int index = 0; index < String.valueOf(value).length(); index++) {
                // Each decimal digit selects its source column; for 305 with 8-pixel digits the
                // sources are 24, 0 and 40, drawn at x, x + 8 and x + 16.
                drawImageFrame(x + index * digitWidth, y, digitWidth, digitHeight, Integer.parseInt(String.valueOf(value).substring(index, index + 1)) * digitWidth, 0, digits);
            }
        }
    }

    private void drawScore(Frame digits) {
        int digitWidth = digits.getWidth() / 10;
        int digitHeight = digits.getHeight();
        // Centers the score horizontally: 10000 with 8-pixel digits is 40 pixels wide, so it
        // starts at 88 - 20 = 68, and it sits 5 pixels above the bottom edge.
        int x = screenWidth / 2 - String.valueOf(scoreValue).length() * digitWidth / 2;
        int y = screenHeight - digitHeight;
        if (scoreValue > 0) {
            for (int index = 0; index < String.valueOf(scoreValue).length(); index++) {
                drawImageFrame(x + index * digitWidth, y - 5, digitWidth, digitHeight, Integer.parseInt(String.valueOf(scoreValue).substring(index, index + 1)) * digitWidth, 0, digits);
            }
        }
    }

    /**
     * Draws a white outline, then amber, orange and red bands over the whole bar, its first two
     * thirds and its first third, and finally blacks out the rightmost filled pixels; with width
     * 60 and filled 15, pixels 45 to 60 turn black.
     */
    public final void drawProgressBar(int x, int y, int width, int height, int filled) {
        gfx.setColor(255, 255, 255);
        gfx.fillRoundRect(x - 1, y - 1, width + 2, height + 2, 5, 5);
        gfx.setColor(0, 0, 0);
        gfx.fillRoundRect(x, y, width, height, 5, 5);
        gfx.setColor(247, 183, 0);
        gfx.fillRoundRect(x, y, width, height, 5, 5);
        gfx.setColor(247, 119, 0);
        gfx.fillRoundRect(x, y, width * 2 / 3, height, 5, 5);
        gfx.setColor(247, 0, 0);
        gfx.fillRoundRect(x, y, width / 3, height, 5, 5);
        gfx.setColor(0, 0, 0);
        gfx.fillRoundRect(x + width - filled, y, filled, height, 5, 5);
    }

    /**
     * Draws the same banded bar as drawProgressBar, then the centered score, the life count and
     * the life icon in the lower right corner.
     */
    public final void drawHud(int x, int y, int width, int height, int filled, Frame icon, Frame digits) {
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        gfx.setColor(255, 255, 255);
        gfx.fillRoundRect(x - 1, y - 1, width + 2, height + 2, 5, 5);
        gfx.setColor(0, 0, 0);
        gfx.fillRoundRect(x, y, width, height, 5, 5);
        gfx.setColor(247, 183, 0);
        gfx.fillRoundRect(x, y, width, height, 5, 5);
        gfx.setColor(247, 119, 0);
        gfx.fillRoundRect(x, y, width * 2 / 3, height, 5, 5);
        gfx.setColor(247, 0, 0);
        gfx.fillRoundRect(x, y, width / 3, height, 5, 5);
        gfx.setColor(0, 0, 0);
        gfx.fillRoundRect(x + width - filled, y, filled, height, 5, 5);
        drawScore(digits);
        // The count sits 8 pixels left of the icon's left edge, so counts of more than one digit
        // can overlap the icon.
        drawNumber(screenWidth - iconWidth - 8, screenHeight - iconHeight, lives, digits);
        drawImageFrame(screenWidth - iconWidth, screenHeight - iconHeight - 5, iconWidth, iconHeight, 0, 0, icon);
    }
}
