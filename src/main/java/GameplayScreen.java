/*
 * Runs one stage of play: attachCanvas() sets lives, stage and energy from the menu choice or the
 * saved record, loads frames and builds the player, bullet, wave and boss managers for that stage,
 * and paint() then advances and draws them once per frame. Key presses only set flags in KeyState
 * or GameScreen, which paint() and the managers read later. Most shared state is static on
 * GameScreen, and its flags (hintShown, showMenu, stageCleared, newGame, running) decide which
 * branch paint() takes. When stageCleared is set, progress is saved through RecordStoreUtil and
 * this screen is switched to again; when newGame is set, the menu follows after a short delay.
 */
import java.util.Vector;

public final class GameplayScreen extends BaseScreen {
  PlayerSprite player;
  
  BulletManager bulletManager;
  
  WaveController waveController;
  
  SpawnManager spawnManager;
  
  /**
   * Base value for the energy bar passed to drawHud(); attachCanvas() fixes it at 25.
   */
  int barY;
  
  /**
   * Base value for the boss progress bar; attachCanvas() sets it per stage.
   */
  int hudY;
  
  static boolean paused;
  
  /**
   * Counts paint() calls spent on the win or lose screen; attachCanvas() sets it to 0.
   */
  int frameCounter;
  
  private Frame playerImage = null;
  
  private Frame smallPlayerImage = null;
  
  private Frame mapImage = null;
  
  private Frame bulletImage0 = null;
  
  private Frame bulletImage1 = null;
  
  private Frame digitsImage = null;
  
  private Frame bloodImage = null;
  
  private Frame enemyImage0 = null;
  
  private Frame enemyImage1 = null;
  
  private Frame enemyImage2 = null;
  
  private Frame enemyImage3 = null;
  
  private Frame flowerImage = null;
  
  private Frame enemyBulletImage0 = null;
  
  private Frame enemyBulletImage1 = null;
  
  private Frame bossBulletImage0 = null;
  
  private Frame bossBulletImage1 = null;
  
  private Frame bossImage = null;
  
  private Frame winImage = null;
  
  private Frame loseImage = null;
  
  /**
   * When set, menu entry 1 starts from default stats instead of the save, and attachCanvas()
   * clears it after use.
   */
  public static boolean restartRequested = false;
  
  /**
   * Fills frameFiles with the 23 image resources this screen uses.
   */
  public GameplayScreen() {
    this.frameFiles = new Vector();
    this.frameFiles.addElement("/res/player0.png");
    this.frameFiles.addElement("/res/playerbullet0.png");
    this.frameFiles.addElement("/res/playerbullet1.png");
    this.frameFiles.addElement("/res/blood.png");
    this.frameFiles.addElement("/res/bullet0.png");
    this.frameFiles.addElement("/res/bullet1.png");
    this.frameFiles.addElement("/res/boss0.png");
    this.frameFiles.addElement("/res/boss1.png");
    this.frameFiles.addElement("/res/boss2.png");
    this.frameFiles.addElement("/res/enemy0.png");
    this.frameFiles.addElement("/res/enemy1.png");
    this.frameFiles.addElement("/res/enemy2.png");
    this.frameFiles.addElement("/res/enemy3.png");
    this.frameFiles.addElement("/res/map0.png");
    this.frameFiles.addElement("/res/map1.png");
    this.frameFiles.addElement("/res/map2.png");
    this.frameFiles.addElement("/res/loose.png");
    this.frameFiles.addElement("/res/winscreen.png");
    this.frameFiles.addElement("/res/small_player.png");
    this.frameFiles.addElement("/res/Bossbullet0.png");
    this.frameFiles.addElement("/res/Bossbullet1.png");
    this.frameFiles.addElement("/res/shizi.png");
    this.frameFiles.addElement("/res/flower.png");
  }
  
  /**
   * Must run before paint(), because it creates player, bulletManager, waveController and
   * spawnManager, and paint() uses them without null checks.
   */
  public final void attachCanvas(GameScreen game) {
    this.game = game;
    boolean restored = false;
    // Menu entry 0 starts a new game, but it resets lives, stage and energy only while gameActive is
    // set.
    if (MenuScreen.menuIndex == 0) {
      if (GameScreen.gameActive) {
        GameScreen.lives = 3;
        GameScreen.stage = 0;
        GameScreen.energy = 150;
        GameScreen.scoreValue = 10000;
      } 
    } else if (MenuScreen.menuIndex == 1) {
      if (restartRequested) {
        GameScreen.lives = 3;
        GameScreen.stage = 0;
        GameScreen.energy = 150;
        GameScreen.scoreValue = 10000;
        restartRequested = false;
      } else {
        // A saved game needs at least lives, stage and energy fields. An empty store reads back as
        // "0", which splits into one field and falls through to the defaults.
        if ((RecordStoreUtil.splitString(RecordStoreUtil.readRecord("game"), "#")).length > 2) {
          // The record is read a second time here. Its fields are lives#stage#energy#score as
          // toKey() writes them, and the fourth field, score, is not restored.
          String[] arrayOfString = RecordStoreUtil.splitString(RecordStoreUtil.readRecord("game"), "#");
          GameScreen.lives = Integer.parseInt(arrayOfString[0]);
          GameScreen.stage = Integer.parseInt(arrayOfString[1]);
          GameScreen.energy = Integer.parseInt(arrayOfString[2]);
          // The save counts as restored only while gameActive is set, which keeps the saved energy
          // below; otherwise that energy is replaced by 150.
          restored = GameScreen.gameActive;
        } else {
          GameScreen.lives = 3;
          GameScreen.stage = 0;
          // This 50 is replaced by 150 below, because restored stays false on this path.
          GameScreen.energy = 50;
          GameScreen.scoreValue = 10000;
        } 
      } 
    } 
    // Clears the overlay and end-of-stage flags so paint() starts on the gameplay branch.
    GameScreen.hintShown = false;
    GameScreen.stageCleared = false;
    GameScreen.newGame = false;
    GameScreen.showMenu = false;
    paused = false;
    // Drops any direction or fire flags still held from the previous screen.
    resetInputFlags();
    this.frameCounter = 0;
    this.winImage = this.game.getFrame(17);
    this.loseImage = this.game.getFrame(16);
    this.smallPlayerImage = this.game.getFrame(18);
    this.digitsImage = this.game.getFrame(21);
    this.flowerImage = this.game.getFrame(22);
    this.bossBulletImage1 = this.game.getFrame(20);
    BulletManager.mode = 2;
    // Each stage starts with full energy, but for a save that the menu's Continue has just restored.
    if (!restored)
      GameScreen.energy = 150;
    this.barY = 25;
    this.playerImage = this.game.getFrame(0);
    this.bulletImage0 = this.game.getFrame(1);
    this.bulletImage1 = this.game.getFrame(2);
    this.bloodImage = this.game.getFrame(3);
    // Stage must be 0 to 2, because paint() wraps past 2 back to 0. The branches differ only in
    // boss and map frames, the boss health (250, 300 or 350) and hudY (25, 30 or 35).
    if (GameScreen.stage == 0) {
      this.enemyImage0 = this.game.getFrame(9);
      this.enemyImage1 = this.game.getFrame(10);
      this.enemyImage2 = this.game.getFrame(11);
      this.enemyImage3 = this.game.getFrame(12);
      this.bossImage = this.game.getFrame(6);
      this.bossBulletImage0 = this.game.getFrame(19);
      this.enemyBulletImage0 = this.game.getFrame(4);
      this.enemyBulletImage1 = this.game.getFrame(5);
      this.mapImage = this.game.getFrame(13);
      this.player = new PlayerSprite(this.game, this.mapImage);
      this.player.init(GameScreen.stage, this.mapImage);
      this.waveController = new WaveController(this.game, this.enemyImage0, this.enemyImage1, this.enemyImage2, this.enemyImage3, this.bloodImage, this.enemyBulletImage0, this.enemyBulletImage1, this.digitsImage, this.flowerImage);
      // BulletManager receives waveController, so the wave controller has to be built first.
      this.bulletManager = new BulletManager(this.game, this.waveController, this.playerImage, this.bulletImage0, this.bulletImage1, this.bloodImage);
      this.spawnManager = new SpawnManager(this.game, this.bossImage, this.bossBulletImage0, this.bossBulletImage1, 250, 120, 40);
      this.hudY = 25;
    } else if (GameScreen.stage == 1) {
      this.enemyImage0 = this.game.getFrame(9);
      this.enemyImage1 = this.game.getFrame(10);
      this.enemyImage2 = this.game.getFrame(11);
      this.enemyImage3 = this.game.getFrame(12);
      this.bossImage = this.game.getFrame(7);
      this.bossBulletImage0 = this.game.getFrame(19);
      this.enemyBulletImage0 = this.game.getFrame(4);
      this.enemyBulletImage1 = this.game.getFrame(5);
      this.mapImage = this.game.getFrame(14);
      this.player = new PlayerSprite(this.game, this.mapImage);
      this.player.init(GameScreen.stage, this.mapImage);
      this.waveController = new WaveController(this.game, this.enemyImage0, this.enemyImage1, this.enemyImage2, this.enemyImage3, this.bloodImage, this.enemyBulletImage0, this.enemyBulletImage1, this.digitsImage, this.flowerImage);
      this.bulletManager = new BulletManager(this.game, this.waveController, this.playerImage, this.bulletImage0, this.bulletImage1, this.bloodImage);
      this.spawnManager = new SpawnManager(this.game, this.bossImage, this.bossBulletImage0, this.bossBulletImage1, 300, 120, 40);
      this.hudY = 30;
    } else if (GameScreen.stage == 2) {
      this.enemyImage0 = this.game.getFrame(9);
      this.enemyImage1 = this.game.getFrame(10);
      this.enemyImage2 = this.game.getFrame(11);
      this.enemyImage3 = this.game.getFrame(12);
      this.bossImage = this.game.getFrame(8);
      this.bossBulletImage0 = this.game.getFrame(19);
      this.enemyBulletImage0 = this.game.getFrame(4);
      this.enemyBulletImage1 = this.game.getFrame(5);
      this.mapImage = this.game.getFrame(15);
      this.player = new PlayerSprite(this.game, this.mapImage);
      this.player.init(GameScreen.stage, this.mapImage);
      this.waveController = new WaveController(this.game, this.enemyImage0, this.enemyImage1, this.enemyImage2, this.enemyImage3, this.bloodImage, this.enemyBulletImage0, this.enemyBulletImage1, this.digitsImage, this.flowerImage);
      this.bulletManager = new BulletManager(this.game, this.waveController, this.playerImage, this.bulletImage0, this.bulletImage1, this.bloodImage);
      this.spawnManager = new SpawnManager(this.game, this.bossImage, this.bossBulletImage0, this.bossBulletImage1, 350, 120, 40);
      this.hudY = 35;
    } else {
      // Any other stage returns with the sprites and managers left from an earlier call, or null
      // on the first call.
      return;
    } 
  }
  
  public final void releaseFrames() {
    // Guards against releaseFrames() arriving before any attachCanvas() has set game.
    if (this.game != null)
      this.game.resetFrames(); 
  }
  
  /**
   * Codes -1 to -4 and 49 (the character '1') set held-direction and fire flags in KeyState, which
   * stay set until onKeyReleased() clears them; -6 and -7 drive the pause and quit-confirm
   * overlays.
   */
  public final void handleKey(int key) {
    switch (key) {
      case -6:
        // While the quit confirm is open, -6 accepts it and leaves for the menu; otherwise it
        // toggles the pause screen.
        if (GameScreen.showMenu) {
          GameScreen.showMenu = false;
          this.game.screenManager.switchScreen(this, this.game.menuScreen, true);
          break;
        } 
        GameScreen.hintShown = !GameScreen.hintShown;
        break;
      case -7:
        // -7 closes an open quit confirm, does nothing while paused, and otherwise opens the
        // confirm.
        if (GameScreen.showMenu) {
          GameScreen.showMenu = false;
          break;
        } 
        if (GameScreen.hintShown)
          break; 
        GameScreen.showMenu = true;
        break;
      case -1:
        KeyState.up = true;
        break;
      case -2:
        KeyState.down = true;
        break;
      case -3:
        KeyState.left = true;
        break;
      case -4:
        KeyState.right = true;
        break;
      case 49:
        KeyState.fire = true;
        break;
    } 
  }
  
  /**
   * Clears the flag that handleKey() set for the same code; -6 and -7 have no release action.
   */
  public final void onKeyReleased(int key) {
    switch (key) {
      case -6:
        return;
      case -1:
        KeyState.up = false;
        return;
      case -2:
        KeyState.down = false;
        return;
      case -3:
        KeyState.left = false;
        return;
      case -4:
        KeyState.right = false;
        return;
      case 49:
        KeyState.fire = false;
        break;
    } 
  }
  
  /**
   * Called once per frame, with branches in this order of priority: pause screen, quit confirm,
   * win delay, lose delay, and finally one step of play.
   */
  public final void paint() {
    if (GameScreen.hintShown) {
      this.game.drawPauseScreen();
      return;
    } 
    // The quit confirm is drawn only while running is set; if running is clear, play proceeds on
    // this frame.
    if (GameScreen.showMenu && GameScreen.running) {
      this.game.drawQuitConfirm();
    } else if (!GameScreen.hintShown) {
      if (GameScreen.stageCleared) {
        // Waits 20 frames, drawing only on even ones (10 draws), then advances the stage and
        // re-enters this same screen. frameCounter is reset only in attachCanvas(), so the count starts
        // when the flag is first seen.
        if (++this.frameCounter > 20) {
          GameScreen.stage++;
          if (GameScreen.stage > 2)
            GameScreen.stage = 0; 
          // Saves the stage after it has been advanced, so Continue resumes at the next one. For
          // example, clearing stage 0 with lives 2, energy 90 and score 10000 writes 2#1#90#10000.
          RecordStoreUtil.writeRecord("game", RecordStoreUtil.toKey(GameScreen.lives, GameScreen.stage, GameScreen.energy, GameScreen.scoreValue));
          GameScreen.gameActive = false;
          GameScreen.debugMode = false;
          GameScreen.frameTick = 0;
          this.game.screenManager.switchScreen(this, this, true);
        } else if (this.frameCounter % 2 == 0) {
          drawWinScreen();
        } 
      } else if (GameScreen.newGame) {
        // Same 20-frame delay as the win branch, with the lose screen drawn on even frames, then
        // back to the menu without saving.
        if (++this.frameCounter > 20) {
          this.game.screenManager.switchScreen(this, this.game.menuScreen, true);
        } else if (this.frameCounter % 2 == 0) {
          drawLoseScreen();
        } 
      } else {
        // Each frame updates the player, then the bullets, then rebinds the wave controller to
        // game and updates it.
        this.player.update(0, GameScreen.bonusCount, GameScreen.offsetX, GameScreen.offsetY);
        this.bulletManager.update();
        this.waveController.attach(this.game);
        this.waveController.update();
        // While SpawnManager.finished is set, spawnManager.reset() is called every frame and the
        // boss bar is drawn after it.
        if (SpawnManager.finished) {
          this.spawnManager.reset();
          drawHudBar();
        } 
      } 
    } else {
      this.game.drawPauseScreen();
    } 
    // The energy bar is drawn on every frame that does not return early at the pause check.
    drawPlayerBar();
    // On the first paint after running is cleared, the pause screen is raised for the next frame
    // and running is set again.
    if (!GameScreen.running) {
      GameScreen.hintShown = true;
      GameScreen.running = true;
    } 
    // Requests garbage collection once per frame.
    System.gc();
  }
  
  private void drawWinScreen() {
    this.game.drawImageFrame(15, 50, this.winImage.getWidth(), this.winImage.getHeight(), 0, 0, this.winImage);
  }
  
  private void drawLoseScreen() {
    // Clears a 176 by 220 area to black (colour 0) first, while drawWinScreen() draws over the
    // last frame.
    this.game.paintGfx.setColor(0);
    this.game.paintGfx.fillRect(0, 0, 176, 220);
    this.game.drawImageFrame(15, 50, this.loseImage.getWidth(), this.loseImage.getHeight(), 0, 0, this.loseImage);
  }
  
  private void drawPlayerBar() {
    // The bar position shrinks by energy / 5. With barY 25 and energy 100, the value passed
    // is 25 - 20 = 5.
    this.game.drawHud(5, GameScreen.screenHeight - 10, this.barY, 5, this.barY - GameScreen.energy / 5, this.smallPlayerImage, this.digitsImage);
  }
  
  private void drawHudBar() {
    // Example: hudY 30 and progress 150 pass 30 - 15 = 15.
    this.game.drawProgressBar(5, 10, this.hudY, 5, this.hudY - SpawnManager.progress / 10);
  }
  
  private static void resetInputFlags() {
    KeyState.left = false;
    KeyState.right = false;
    KeyState.up = false;
    KeyState.down = false;
    KeyState.fire = false;
  }
}
