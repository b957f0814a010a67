/*
 * Runs a solitaire game on a full-screen canvas. The game has seven tableau columns, a stock, a
 * waste pile and four foundations, with betting, a countdown bar, move hints, automatic play and a
 * high-score list. A thread started by startGame loops in run(): it wakes every 80 ms and switches
 * on the integer state, and most branches draw into the off-screen bufferImage and then call
 * flushFrame, which blocks until paint has copied the buffer to the screen. Key events arrive on
 * the UI thread. keyPressed either sets the held-direction flags that state 1 consumes, or calls
 * pickOrDrop, the hint methods or pause/resume, which change state for the loop to act on. Card
 * moves are animated in state 2 with coordinates scaled by 256, and the piles change only when the
 * last step has been drawn.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

class SolitaireCanvas extends FullCanvas implements Runnable
{
  Zolitaire midlet;
  /**
   * Seven columns, laid out per device type in resetBoard and filled by dealTableau.
   */
  CardPile tableau[];
  CardPile stock;
  CardPile waste;
  /**
   * Four foundation piles; RowTile is passed wherever a CardPile is expected.
   */
  RowTile foundation[];
  /**
   * Permutation of the card codes 0 to 51. shuffleDeck starts it from the identity and swaps
   * entries, then dealTableau reads it front to back: positions 0 to 27 go to the tableau and the
   * other 24 to the stock.
   */
  int deckOrder[] = new int[52];
  /**
   * Score shown by drawScore and offered to the high-score list on a win. updateScoreMove adds or
   * subtracts points per move, and moveStockToWaste takes 10 each time the waste is turned back
   * into the stock.
   */
  int bonus;
  /**
   * Length in seconds of the countdown drawn by updateTimer; it is 30 after resetBoard and is set
   * back to 30 whenever a countdown runs out.
   */
  int timeLimit;
  /**
   * Start of the current countdown in milliseconds; updateTimer derives the elapsed seconds from
   * it.
   */
  long startTime;
  int dealCount;
  int cursorX;
  int cursorY;
  /**
   * 0 for the top row and 1 for the tableau row. In the top row, cursorIndex 0 is the stock, 1 the
   * waste and 3 to 6 the foundations, while 2 is an empty gap the cursor skips. In the tableau
   * row, cursorIndex 0 to 6 names the column.
   */
  int cursorArea;
  int cursorIndex;
  boolean hasMoved;
  /**
   * Handshake between the game thread and paint. flushFrame sets it and spins until paint, on the
   * UI thread, clears it, so a frame is on screen before the loop draws the next one. It is
   * volatile so the spinning thread sees the change.
   */
  volatile boolean repaintPending;
  boolean paused;
  /**
   * Image that all game drawing goes to. paint only copies it to the screen and overlays the
   * moving cards, the win picture or the hand cursor.
   */
  Image bufferImage;
  Graphics bufferGraphics;
  Image handImage;
  Image congratsImage;
  /**
   * run() and paint() both switch on these values: 0 idle, 1 play, 2 cards moving, 5 win, 7 pause
   * picture, 8 redraw after resume, 11 shuffle and deal, 13 bet screen, 14 automatic play, 15 deck
   * choice, 16 deal animation, 17 high-score scroll.
   */
  int state;
  Thread gameThread;
  Font font;
  InputStream inputStream;
  private static Random random;
  Random rng;
  /**
   * Direction requests set by keyPressed. They are cleared either by moveCursorKeys once it has
   * acted on them or by keyReleased, so each press moves the cursor at most one step per loop
   * tick.
   */
  boolean leftHeld;
  boolean rightHeld;
  boolean upHeld;
  boolean downHeld;
  /**
   * Index within the tableau column under the cursor. -1 asks placeCursor for the top card, and
   * placeCursor then stores the real index.
   */
  int cursorCard;
  /**
   * Pile the held or moving cards come from; the cards from sourceIndex up to its top travel
   * together.
   */
  CardPile pickedPile;
  /**
   * Pile chosen by setSelection. It is the source while cards are held, and the destination once
   * pickOrDrop or previousMove starts a move.
   */
  CardPile selectedPile;
  int sourceIndex;
  int selectedIndex;
  /**
   * True between the press that picks cards up and the press that drops them; pickOrDrop takes its
   * second-press path while it is set.
   */
  boolean hasHeldCards;
  /**
   * Start, end, current position and per-frame step of the move animation, all in pixels times 256
   * so that integer division still leaves sub-pixel steps. paint divides the current position by
   * 256 before drawing.
   */
  int fromX;
  int fromY;
  int toX;
  int toY;
  int animX;
  int animY;
  int stepX;
  int stepY;
  /**
   * Frames a move animation lasts. pickOrDrop recomputes it for each move, while animateMove
   * reuses whatever value it already has.
   */
  int stepCount = 10;
  /**
   * Frames already drawn of the current move; state 2 finishes the move when this reaches
   * stepCount.
   */
  int stepIndex;
  int deck;
  /**
   * Index of the last recorded hint move, -1 when there is none. pushMove caps it at 9, so the
   * four parallel arrays below hold at most ten moves.
   */
  int moveCount;
  /**
   * For each hint move these arrays hold the source pile, the index of the first card that moves,
   * the target pile, and the target's top index when the move was recorded.
   */
  CardPile moveFromPile[] = new CardPile[10];
  int moveFromIndex[] = new int[10];
  CardPile moveTargetPile[] = new CardPile[10];
  int moveToIndex[] = new int[10];
  /**
   * Which recorded move replayHint shows next or previousMove last started; both step it around
   * the range 0 to moveCount.
   */
  int replayIndex;
  /**
   * Canvas position of the game area's top-left corner, applied to bufferGraphics through
   * translateGraphics.
   */
  int offsetX;
  int offsetY;
  int width;
  int height;
  public static int gameWidth;
  public static int gameHeight;
  /**
   * State to return to after a pause; pauseGame stores it and state 8 restores it after redrawing.
   */
  int savedState; 
  int moveTicks; 
  boolean fastAnimation; 
  HighScores highScores;
  Form highScoreForm; 
  TextField nameField; 
  Image highScoreImage; 
  /**
   * Y position of highScoreImage during the state 17 scroll, counting down from the canvas height
   * to 0.
   */
  int scrollY; 
  boolean frameDelayFlag;
  long lastSecond;
  /**
   * Ticks spent in automatic play; past 250 the board is reset, which leads to a new automatic
   * deal.
   */
  int frameDelay; 
  /**
   * Cards lifted from a pile by takeCards and handed to pushCardsRaw of the same pile or another
   * one.
   */
  int cardBuffer[]; 

  static boolean soundEnabled = false;
  
  boolean pageUpHeld;
  boolean pageDownHeld;
  boolean isFinished;  
  static boolean vibratorEnabled = false;
  /**
   * Stake for the next deal, in steps of 50, kept between 50 and money on the bet screen. It is
   * subtracted from money when a manual deal starts and added to money on a win.
   */
  int betAmount; 
  /**
   * Player's balance. It is static, read by the bet screen, and changed here when a manual deal
   * starts and when a game is won.
   */
  static int money; 
  static int savedMoney;
  static int bonusPending;
  /**
   * Deck chosen and saved on the deck screen; CardPile.deckOffset is set back to it after every
   * preview.
   */
  static int savedDeck; 
  /**
   * Deck highlighted on the deck screen. Keys move it without bounds, and state 15 clamps it to
   * the decks that exist before drawing.
   */
  static int deckChoice; 
  static boolean gameOver;
  static int frameCount;
  static int moveTargetIndex;
  BitmapFont bitmapFont;

  public static int deviceType; 
  public static final int DEVICE_FIRST = 1;
  public static final int DEVICE_128 = 2;
  public static final int DEVICE_96 = 3;
  public static final int DEVICE_160 = 4;

  public static final int MODE_NONE = 0;
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int MODE_FOUR = 4;
  public static final int MODE_FIVE = 5;

  /**
   * Folder prefix for every image resource, chosen from the screen size in the constructor.
   */
  static String resourcePath = "";
  /**
   * Static so that the static drawBackground can restore parts of the screen from it; device type
   * 2 fills a colour instead.
   */
  static Image backgroundImage;

  static Sound sound;

  public static final int DECK_DEFAULT = 0; 

  public static final int FONT_SMALL = 134;
  public static final int FONT_A = 904;
  public static final int FONT_B = 1674;
  public static final int FONT_C = 2444;
  public static final int FONT_D = 2556;
  public static final int FONT_E = 2702;
  public static final int FONT_F = 2832;
  public static final int FONT_G = 3122;
  public static final int FONT_H = 3268;
  public static final int FONT_I = 3558;
  public static final int FONT_J = 3848;
  public static final int FONT_K = 4138;
  public static final int FONT_L = 5180;

  private static final int TABLEAU_SIZE = 5;
  private static final int BUFFER_LIMIT = 5;
  private static final int SHUFFLE_ROUNDS = 300; 
  /**
   * When set, the loop uses state 14 instead of waiting for keys. No bet is taken, the bet screen
   * is passed straight through and sounds are muted.
   */
  static boolean autoPlay;
  public static final int MAX_PILES = 10;
  private static final int STATE_MENU = 0; 
  private static final int STATE_DEAL = 1; 
  private static final int STATE_PLAYING = 2; 
  private static final int STATE_MOVE = 3; 
  private static final int STATE_WIN = 4; 
  private static final int STATE_PAUSED = 5; 
  private static final int STATE_BET = 6; 
  private static final int STATE_BET_MENU = 7; 
  private static final int STATE_SCORE = 8; 
  private static final int STATE_ANIM = 9; 
  private static final int STATE_DECK_PICK = 10; 
  private static final int STATE_HIGHSCORE = 11; 
  private static final int STATE_REVEAL = 13;
  private static final int STATE_OVER = 14;
  public static final int STATE_CHOOSE_DECK = 15;
  public static final int STATE_DEAL_ANIMATION = 16;
  public static final int STATE_SCROLL_SCORES = 17;

  static byte soundData[];

  public static final int ACTION_UP = 2;
  public static final int ACTION_FIRE = 1;
  public static final int ACTION_SELECT = 1;
  

   /**
    * keyPressed treats this code as the back-to-menu key on the deck and bet screens and during
    * play.
    */
   public static final int KEY_SOFT_LEFT = -6;

   /**
    * Confirms on the deck and bet screens, the same as key 1.
    */
   public static final int KEY_SOFT_RIGHT = -7;

   public static final int KEY_UP_ALT = -2;

   public static final int KEY_DOWN_ALT = -10;

  

  /**
   * Picks a device type and resource folder from the exact canvas size, loads images and builds
   * the name-entry form. The loop thread is not started here but in startGame.
   */
  public SolitaireCanvas(Zolitaire midlet)
  {
    this.midlet = midlet;
    System.gc();
    this.width = getWidth();
    this.height = getHeight();
    // 176 wide with height 144 or 208 is type 1, 128 wide is type 2, 96 wide is type 4 and 160x120
    // is type 3. Any other size leaves deviceType and resourcePath as they were.
    if(this.width == 176 && this.height == 144 || this.width == 176 && this.height == 208)
    {
      gameWidth = this.width;
      gameHeight = this.height;
      deviceType = 1;
      resourcePath = "/7650";
    }
    else
    if(this.width == 128 && this.height == 96 || this.width == 128 && this.height == 128)
    {
      gameWidth = this.width;
      gameHeight = this.height;
      deviceType = 2;
      resourcePath = "/7210";
    }
    else
    if(this.width == 96 && this.height == 65 || this.width == 96 && this.height == 64)
    {
      gameWidth = this.width;
      gameHeight = this.height;
      deviceType = 4;
      resourcePath = "/3510";
    }
    else
    if(this.width == 160 && this.height == 120)
    {
      gameWidth = 160;
      gameHeight = 120;
      deviceType = 3;
    }
    else
    {
      gameWidth = this.width;
      gameHeight = this.height;
    }
    // Both differences are 0, because every branch above sets gameWidth and gameHeight equal to
    // the canvas size.
    this.offsetX = (this.width - gameWidth) / 2;
    this.offsetY = (this.height - gameHeight) / 2;
    this.bufferImage = Image.createImage(this.width, this.height);
    this.bufferGraphics = this.bufferImage.getGraphics();
    translateGraphics(this.bufferGraphics, this.offsetX, this.offsetY);
    try
    {
      // Type 2 never draws backgroundImage, because drawBackground fills a colour for it, so a 1x1
      // image is enough. If loading fails, the exception is swallowed and backgroundImage keeps
      // its previous value.
      if(deviceType != 2)
        backgroundImage = Image.createImage(resourcePath + "/background.png");
      else
        backgroundImage = Image.createImage(1, 1);
    }
    catch(Exception e) { }
    // Spacing between face-up cards in a tableau column, per device type; type 3 keeps CardPile's
    // own value.
    if(deviceType == 2)
      CardPile.faceUpStep = 6;
    else
    if(deviceType == 1)
      CardPile.faceUpStep = 9;
    else
    if(deviceType == 4)
      CardPile.faceUpStep = 2;
    // The buffer is made again at full canvas size and gameWidth and gameHeight are reset to it.
    // This second Graphics gets a full-canvas clip and the small font, but no translation.
    this.width = getWidth();
    this.height = getHeight();
    gameWidth = this.width;
    gameHeight = this.height;
    this.bufferImage = Image.createImage(this.width, this.height);
    this.bufferGraphics = this.bufferImage.getGraphics();
    this.bufferGraphics.setClip(0, 0, this.width, this.height);
    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    this.bufferGraphics.setFont(this.font);
    // Needs resourcePath set above, since every image path starts with it.
    loadImages();
    // Shown after a win with a high score; the field keeps at most 3 characters and the midlet
    // handles its commands.
    highScoreForm = new Form("New High Score");
    nameField = new TextField("Your name (max. 3 char):", null, 3, TextField.ANY);
    highScoreForm.append(nameField);
    highScoreForm.setCommandListener(midlet);
  }

  /**
   * Creates the shared Random used by randomInt and the bitmap font, then starts a loop thread in
   * idle state 0. Until this has run, randomInt returns 0, because its exception handler catches
   * the missing Random.
   */
  public void startGame()
  {
    System.gc();
    random = new Random();
    bitmapFont = new BitmapFont();
    // gameThread is cleared first, so every call starts a fresh thread.
    gameThread = null;
    state = 0;
    if(gameThread == null)
    {
      gameThread = new Thread(this);
      gameThread.start();
    }
    playSound(0);
  }

  public void onDestroy()
  {
  }

  /**
   * Builds empty piles for a new deal and resets the cursor, score, timer and hint state. It
   * leaves the loop on the bet screen (state 13); the cards are dealt later, in state 11.
   */
  public void resetBoard()
  {
    // Any exception while building the board is swallowed, leaving the remaining fields as they
    // were.
    try
    {
      System.gc();
      frameDelay = 0;
      tableau = new CardPile[7];
      foundation = new RowTile[4];
      // Column x positions per device type. Foundations sit above tableau columns 3 to 6, and the
      // stock and waste above columns 0 and 1. Only device types 2, 4 and 1 have a layout here.
      if(deviceType == 2)
      {
        tableau[0] = new CardPile(22, 1, CardPile.cardHeight + 2, true);
        tableau[1] = new CardPile(22, 18, CardPile.cardHeight + 2, true);
        tableau[2] = new CardPile(22, 36, CardPile.cardHeight + 2, true);
        tableau[3] = new CardPile(22, 54, CardPile.cardHeight + 2, true);
        tableau[4] = new CardPile(22, 72, CardPile.cardHeight + 2, true);
        tableau[5] = new CardPile(22, 90, CardPile.cardHeight + 2, true);
        tableau[6] = new CardPile(22, 108, CardPile.cardHeight + 2, true);
        foundation[0] = new RowTile(15, tableau[3].baseX, 1);
        foundation[1] = new RowTile(15, tableau[4].baseX, 1);
        foundation[2] = new RowTile(15, tableau[5].baseX, 1);
        foundation[3] = new RowTile(15, tableau[6].baseX, 1);
        stock = new CardPile(52, tableau[0].baseX, 1, false);
        waste = new CardPile(52, tableau[1].baseX, 1, false);
      } else
      if(deviceType == 4)
      {
        tableau[0] = new CardPile(22, 1, CardPile.cardHeight + 2, true); 
        tableau[1] = new CardPile(22, 15, CardPile.cardHeight + 2, true);
        tableau[2] = new CardPile(22, 27, CardPile.cardHeight + 2, true);
        tableau[3] = new CardPile(22, 39, CardPile.cardHeight + 2, true);
        tableau[4] = new CardPile(22, 51, CardPile.cardHeight + 2, true);
        tableau[5] = new CardPile(22, 63, CardPile.cardHeight + 2, true);
        tableau[6] = new CardPile(22, 75, CardPile.cardHeight + 2, true);
        foundation[0] = new RowTile(15, tableau[3].baseX, 1);
        foundation[1] = new RowTile(15, tableau[4].baseX, 1);
        foundation[2] = new RowTile(15, tableau[5].baseX, 1);
        foundation[3] = new RowTile(15, tableau[6].baseX, 1);
        stock = new CardPile(52, tableau[0].baseX, 1, false);
        waste = new CardPile(52, tableau[1].baseX, 1, false);
      } else
      if(deviceType == 1)
      {
        tableau[0] = new CardPile(22, 7, CardPile.cardHeight + 17, true);
        tableau[1] = new CardPile(22, 29, CardPile.cardHeight + 17, true);
        tableau[2] = new CardPile(22, 51, CardPile.cardHeight + 17, true);
        tableau[3] = new CardPile(22, 73, CardPile.cardHeight + 17, true);
        tableau[4] = new CardPile(22, 95, CardPile.cardHeight + 17, true);
        tableau[5] = new CardPile(22, 117, CardPile.cardHeight + 17, true);
        tableau[6] = new CardPile(22, 139, CardPile.cardHeight + 17, true);
        foundation[0] = new RowTile(15, tableau[3].baseX, 5);
        foundation[1] = new RowTile(15, tableau[4].baseX, 5);
        foundation[2] = new RowTile(15, tableau[5].baseX, 5);
        foundation[3] = new RowTile(15, tableau[6].baseX, 5);
        stock = new CardPile(52, tableau[0].baseX, 1, false);
        waste = new CardPile(52, tableau[1].baseX, 1, false);
      }
      leftHeld = false;
      rightHeld = false;
      upHeld = false;
      downHeld = false;
      hasHeldCards = false;
      hasMoved = false;
      bonus = 0;
      moveTicks = 0;
      moveCount = -1;
      timeLimit = 30;
      placeCursor(stock, 0);
      paused = false;
      drawBackground(bufferGraphics, 0, 0, gameWidth, gameHeight);
      betAmount = 50;
      state = 13;
      dealCount = 1;
      startTime = System.currentTimeMillis();
    }
    catch(Exception ignored) { }
  }

  /**
   * Restores the background inside the given rectangle. The image is drawn at 0,0 every time and
   * the clip cuts out the requested part. The clip stays set to the rectangle afterwards, so
   * callers drawing elsewhere must set their own clip.
   */
  public static void drawBackground(Graphics g, int x, int y, int width, int height)
  {
    if(deviceType == 2)
    {
      g.setColor(16761087);
      g.setClip(x, y, width, height);
      g.fillRect(x, y, width, height);
    } else
    {
      g.setClip(x, y, width, height);
      g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * One loop step per 80 ms runs the current state. Any exception ends the thread after printing
   * it, and the game then stops updating.
   */
  public void run()
  {
    System.gc();
    long lastFrame = System.currentTimeMillis();
    state = 0;
    try
    {
      do
      {
        // continue jumps to the loop condition, which is always true, so the thread spins here
        // until 80 ms have passed.
        if(System.currentTimeMillis() - lastFrame < 80L)
          continue;
        lastFrame = System.currentTimeMillis();
        switch(state)
        {
          case 0:
            sleep(500L);
            break;

          // Normal play: moves the cursor for held keys, redraws the countdown and pushes the
          // frame out.
          case 1:
            moveCursorKeys();
            updateTimer();
            flushFrame();
            break;

          // Each tick moves the flying cards one step; paint draws them at animX and animY over
          // the buffer.
          case 2:
            animX += stepX;
            animY += stepY;
            flushFrame();
            stepIndex++;
            // The cards stayed in pickedPile during the flight so paint could read them; only now
            // are cards sourceIndex to top moved onto selectedPile. For example, with top 5 and
            // sourceIndex 3, three cards move.
            if(stepIndex >= stepCount)
            {
              cardBuffer = pickedPile.takeCards(bufferGraphics, (pickedPile.top - sourceIndex) + 1);
              selectedPile.pushCardsRaw(cardBuffer);
              selectedPile.drawPile(bufferGraphics);
              pickedPile.drawPile(bufferGraphics);
              hasHeldCards = false;
              pickedPile = null;
              selectedPile = null;
              sourceIndex = -1;
              selectedIndex = -1;
              clearMoves();
              // In automatic play the loop goes back to state 14 after a move instead of waiting
              // for keys.
              if(!autoPlay)
                state = 1;
              else
                state = 14;
              // Checked after the state choice above, so a win overrides both play and automatic
              // play.
              if(isGameWon())
                state = 5;
              cursorCard = -1;
              updateCursor();
              playSound(2);
            }
            break;

          // Win: pays the bet into money and scatters 40 random cards, one every 80 ms. It then
          // asks for a name if bonus makes the high-score list, and the loop ends in idle state 0
          // either way.
          case 5:
            {
            bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
            money += betAmount;
            SaveStore.saveSettings();
            midlet.addMenuCommands();
            int n = 40;
            do
            {
              bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
              // Draws a card code from 0 to 52 at a random spot on the game area.
              CardPile.drawFaceCard(bufferGraphics, randomInt(0, gameWidth), randomInt(0, gameHeight), randomInt(0, 53));
              flushFrame();
              n--;
              sleep(80L);
            } while(state == 5 && n > 0);
            bitmapFont.drawText(bufferGraphics, "MENU", 0, gameHeight - BitmapFont.charHeight, 0);
            flushFrame();
            vibrate(500);
            sleep(1000L);
            if(highScores == null)
              highScores = new HighScores();
            if(highScores.isHighScore(bonus))
            {
              highScoreForm.addCommand(midlet.scoresCommand);
              midlet.display.setCurrent(highScoreForm);
            } else
            {
              state = 0;
            } 
            state = 0;
            }
            break;

          // Shows the pause picture centred on the game area, then goes to idle state 0 until
          // resumeGame sets state 8; a missing image only skips the picture.
          case 7: 
           {
            try
            {
              bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
              Image title = Image.createImage(resourcePath + "/paused.png");
              bufferGraphics.drawImage(title, (gameWidth - title.getWidth()) / 2, (gameHeight - title.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
              flushFrame();
              title = null;
            }
            catch(Exception ex3) { }
          
          System.gc();
          state = 0;
          break;
            }

          // Resume: redraws the whole board and the score, then returns to the state saved by
          // pauseGame.
          case 8: 
           {
            drawBackground(bufferGraphics, 0, 0, gameWidth, gameHeight);
            drawAll();
            drawScore();
            flushFrame();
            state = savedState;
            }
            break;

          // New deal: takes the bet (except in automatic play), shuffles, deals 28 cards to the
          // tableau and 24 to the stock, then hands over to the deal animation.
          case 11:
            if(!autoPlay)
              money -= betAmount;
            SaveStore.saveSettings();
            shuffleDeck();
            dealTableau();
            clearScreen(bufferGraphics);
            state = STATE_DEAL_ANIMATION;
            break;

          // Bet screen, redrawn every 500 ms so that amounts changed by keyPressed show up.
          // keyPressed makes the changes and the move to state 11, and device types 2, 1 and 4
          // each have their own layout.
          case 13:
            if(!autoPlay)
            {
              if(deviceType == 2)
              {
                // With betAmount above money, the screen only offers the way back to the menu;
                // keyPressed also refuses to start then.
                if(betAmount <= money)
                {
                  bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
                  clearScreen(bufferGraphics);
                  bitmapFont.drawText(bufferGraphics, "By How much", 5, 10, 0);
                  bitmapFont.drawText(bufferGraphics, "you want to bet?", 5, 25, 0);
                  bitmapFont.drawText(bufferGraphics, "You have  " + String.valueOf(money) + "$", 5, 40, 0);
                  bitmapFont.drawText(bufferGraphics, "Use up/down to set", 5, 50, 0);
                  bitmapFont.drawText(bufferGraphics, "bet: " + String.valueOf(betAmount) + "$", 5, 65, 0);
                  String s1 = "1.start";
                  bitmapFont.drawText(bufferGraphics, s1, (gameWidth - s1.length() * BitmapFont.charHeight) / 2, 85, 0);
                  String s2 = "2.back to menu";
                  bitmapFont.drawText(bufferGraphics, s2, (gameWidth - s2.length() * BitmapFont.charHeight) / 2, 100, 0);
                  flushFrame();
                  sleep(500L);
                } else
                {
                  bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
                  clearScreen(bufferGraphics);
                  bitmapFont.drawText(bufferGraphics, "Dont have enough money", 5, 10, 0);
                  bitmapFont.drawText(bufferGraphics, "you should start a new tour", 5, 20, 0);
                  bitmapFont.drawText(bufferGraphics, "Wish you better luck", 5, 40, 0);
                  bitmapFont.drawText(bufferGraphics, "menu", 0, gameHeight - BitmapFont.charHeight, 0);
                  flushFrame();
                  sleep(500L);
                }
              } else
              if(deviceType == 1)
              {
                if(betAmount <= money)
                {
                  bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
                  clearScreen(bufferGraphics);
                  bitmapFont.drawText(bufferGraphics, "By How much", 5, 10, 0);
                  bitmapFont.drawText(bufferGraphics, "you want to bet?", 5, 25, 0);
                  bitmapFont.drawText(bufferGraphics, "you have " + String.valueOf(money) + "$", 5, 45, 0);
                  bitmapFont.drawText(bufferGraphics, "use up,down: to set the ", 5, 50, 0);
                  bitmapFont.drawText(bufferGraphics, "bet: " + String.valueOf(betAmount) + "$", 5, 65, 0);
                  String s1 = "1.start";
                  bitmapFont.drawText(bufferGraphics, s1, (gameWidth - s1.length() * BitmapFont.charHeight) / 2, 85, 0);
                  String s2 = "2.back to menu";
                  bitmapFont.drawText(bufferGraphics, s2, (gameWidth - s2.length() * BitmapFont.charHeight) / 2, 100, 0);
                  flushFrame();
                  sleep(500L);
                } else
                {
                  bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
                  clearScreen(bufferGraphics);
                  bitmapFont.drawText(bufferGraphics, "Dont have enough money", 5, 10, 0);
                  bitmapFont.drawText(bufferGraphics, "you should start a new tour", 5, 20, 0);
                  bitmapFont.drawText(bufferGraphics, "Wish you better luck", 5, 40, 0);
                  bitmapFont.drawText(bufferGraphics, "menu", 0, gameHeight - BitmapFont.charHeight, 0);
                  flushFrame();
                  sleep(500L);
                }
              } else
              if(deviceType == 4)
              {
                if(betAmount <= money)
                {
                  bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
                  clearScreen(bufferGraphics);
                  bitmapFont.drawText(bufferGraphics, "By How much you want ", 5, 5, 0);
                  bitmapFont.drawText(bufferGraphics, "to bet? You have: " + String.valueOf(money) + "$", 5, 14, 0);
                  bitmapFont.drawText(bufferGraphics, "up,down: to set the ", 5, 22, 0);
                  bitmapFont.drawText(bufferGraphics, "bet: " + String.valueOf(betAmount) + "$", 5, 31, 0);
                  String s1 = "1.start";
                  bitmapFont.drawText(bufferGraphics, s1, (gameWidth - s1.length() * BitmapFont.charHeight) / 2, 40, 0);
                  String s2 = "2.back to menu";
                  bitmapFont.drawText(bufferGraphics, s2, (gameWidth - s2.length() * BitmapFont.charHeight) / 2, 50, 0);
                  flushFrame();
                  sleep(500L);
                } else
                {
                  bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
                  clearScreen(bufferGraphics);
                  bitmapFont.drawText(bufferGraphics, "Dont have enough money", 5, 10, 0);
                  bitmapFont.drawText(bufferGraphics, "you should start a new tour", 5, 20, 0);
                  bitmapFont.drawText(bufferGraphics, "Wish you better luck", 5, 40, 0);
                  bitmapFont.drawText(bufferGraphics, "menu", 0, gameHeight - BitmapFont.charHeight, 0);
                  flushFrame();
                  sleep(500L);
                }
              }
            } else
            {
              // automatic play skips the bet screen
              state = 11;
            }
            break;

          // Automatic play. Each tick first turns up any face-down top card, then either records
          // hints, starts one, or draws from the stock when there is nothing to do.
          case 14: 
           {
            int ix, jx;
            frameDelay++;
            // After 250 ticks, resetBoard sets state 13, which in automatic play moves straight on
            // to a new deal; the rest of this tick still runs on the new, empty board.
            if(frameDelay > 250) 
              resetBoard();
            // Subtracting HIDDEN_FLAG turns a card face up; the flag marks face-down cards
            // throughout this class.
            for(ix = 0; ix < 7; ix++)
            {
              if(tableau[ix].topCard() >= CardPile.HIDDEN_FLAG)
                tableau[ix].cards[tableau[ix].top] -= CardPile.HIDDEN_FLAG;
            }

            // With no hints recorded it looks for some, and the moves start on the next tick. If
            // there are none, a card is drawn from the stock, or the waste is turned over when the
            // stock is empty.
            if(moveCount == -1)
            {
              findHint();
              if(moveCount == -1)
                moveStockToWaste();
            } else
            if(moveCount != 0)
            {
              for(jx = 0; jx < moveCount; jx++)
              {
                previousMove();
              }
              drawScore();
            } else
            {
              previousMove();
              drawScore();
            }
            drawAll();
            flushFrame();
            sleep(200L);
            }
            break;

          // Deck choice. The number of decks is the width of CardPile.decksImage divided by
          // cardWidth+1, laid across the screen in slots width/(decks+1) apart, so four decks on a
          // 128-wide screen are 25 pixels apart. The saved deck is drawn alone above the row, and
          // deckChoice is clamped before its frame is drawn.
          case STATE_CHOOSE_DECK:
            if(deviceType == 4)
            {
              int deckCount;
                int slotWidth;
                  deckCount = CardPile.decksImage.getWidth() / (CardPile.cardWidth + 1);
                  slotWidth = width / (deckCount + 1);
                clearScreen(bufferGraphics);
                bitmapFont.drawText(bufferGraphics, "Choose deck:", 5, 10, 0);
                String s1 = "1. select";
                bitmapFont.drawText(bufferGraphics, s1, (width - (s1.length() * BitmapFont.charWidth)) / 2, 30, 0);
                String s2 = "2. back to menu";
                bitmapFont.drawText(bufferGraphics, s2, (width - s2.length() * BitmapFont.charWidth) / 2, 40, 0);
                bitmapFont.drawText(bufferGraphics, "Menu", 0, gameHeight - BitmapFont.charHeight, 0);
                String s3 = "Choose";
                bitmapFont.drawText(bufferGraphics, s3, gameWidth - s3.length() * BitmapFont.charWidth, gameHeight - BitmapFont.charHeight, 0);
                // deckOffset picks which deck drawSlot draws from. It is switched per slot below
                // and set back to savedDeck once the screen is drawn.
                CardPile.deckOffset = SolitaireCanvas.savedDeck;
                CardPile.drawSlot(bufferGraphics, 60, 20);
                for(int j1 = 0; j1 < deckCount; j1++)
                {
                  CardPile.deckOffset = j1;
                  CardPile.drawSlot(bufferGraphics, (j1 * slotWidth) + (CardPile.cardWidth / 2), 40);
                }

                // keyPressed moves deckChoice without bounds, so it is clamped here; with four
                // decks, a value of 5 becomes 3.
                if(deckChoice > deckCount - 1)
                  deckChoice = deckCount - 1;
                else
                if(deckChoice < 0)
                  deckChoice = 0;
                bufferGraphics.setColor(0);
                bufferGraphics.setStrokeStyle(Graphics.DOTTED);
                bufferGraphics.drawRect(((deckChoice * slotWidth) - 2 + (CardPile.cardWidth / 2)), 38, CardPile.cardWidth + 3, 2 + CardPile.cardHeight);
                bufferGraphics.setStrokeStyle(Graphics.SOLID);
            } else if(deviceType == 2 || deviceType == 3 || deviceType == 1)
            {
                int deckCount;
                int slotWidth;
                deckCount = CardPile.decksImage.getWidth() / (CardPile.cardWidth + 1);
                slotWidth = width / (deckCount + 1);
              clearScreen(bufferGraphics);
              bitmapFont.drawText(bufferGraphics, "Choose deck:", 5, 10, 0);
              String s1 = "1. select";
              bitmapFont.drawText(bufferGraphics, s1, (width - (s1.length() * BitmapFont.charWidth)) / 2, 20, 0);
              String s2 = "2. back to menu";
              bitmapFont.drawText(bufferGraphics, s2, (width - s2.length() * BitmapFont.charWidth) / 2, 30, 0);
              bitmapFont.drawText(bufferGraphics, "Menu", 0, gameHeight - BitmapFont.charHeight, 0);
              String s3 = "Choose";
              bitmapFont.drawText(bufferGraphics, s3, gameWidth - s3.length() * BitmapFont.charWidth, gameHeight - BitmapFont.charHeight, 0);
              CardPile.deckOffset = SolitaireCanvas.savedDeck;
              CardPile.drawSlot(bufferGraphics, 60, 58);
              for(int j1 = 0; j1 < deckCount; j1++)
              {
                CardPile.deckOffset = j1;
                CardPile.drawSlot(bufferGraphics, (j1 * slotWidth) + (CardPile.cardWidth / 2), 88);
              }

              if(deckChoice > deckCount - 1)
                deckChoice = deckCount - 1;
              else
              if(deckChoice < 0)
                deckChoice = 0;
              bufferGraphics.setColor(0);
              bufferGraphics.drawRect((deckChoice * slotWidth) - 1 + (CardPile.cardWidth / 2), 88, CardPile.cardWidth, CardPile.cardHeight);
              bufferGraphics.drawRect((deckChoice * slotWidth) - 1 + (CardPile.cardWidth / 2) - 1, 87, CardPile.cardWidth + 2, CardPile.cardHeight + 2);
              bufferGraphics.setStrokeStyle(Graphics.SOLID);
            }
            CardPile.deckOffset = SolitaireCanvas.savedDeck;
            flushFrame();
            sleep(300L);
            break;

          // Deal animation. Row k draws a slot on columns k to 6 at depth k*faceDownStep, giving
          // 7+6+...+1 = 28 draws 20 ms apart, the same count dealTableau placed. The real piles
          // are then drawn over them.
          case STATE_DEAL_ANIMATION: 
           {
            // deal animation, one row at a time
            for(int k2 = 0; k2 < 7; k2++)
            {
              for(int l = k2; l < 7; l++)
              {
                CardPile.drawSlot(bufferGraphics, tableau[l].baseX, tableau[l].baseY + (k2 * CardPile.faceDownStep));
                flushFrame();
                sleep(20L);
              }

            }

            drawAll();
            drawScore();
            flushFrame();
            if(!autoPlay)
              state = 1;
            else
              state = 14;
            }
            break;

          // High-score scroll: highScoreImage rises 2 pixels per tick from the bottom edge until
          // it reaches the top, then the loop goes idle.
          case STATE_SCROLL_SCORES:
            if(scrollY > 0)
            {
              bufferGraphics.drawImage(highScoreImage, 0, scrollY, Graphics.TOP | Graphics.LEFT);
              scrollY -= 2;
              flushFrame();
              if(scrollY <= 0)
                state = 0;
            }
            sleep(30L);
            break;
        }
      } while(true);
    }
    catch(Exception e)
    {
      System.out.println("run:" + e);
      e.printStackTrace();
      return;
    }
  }

  /**
   * The test is that the stock, the waste and all seven columns are empty; the foundations are not
   * examined.
   */
  public boolean isGameWon()
  {
    if(!stock.isEmpty())
      return false;
    if(!waste.isEmpty())
      return false;
    int k;
    for(k = 0; k < 7; k++)
      if(!tableau[k].isEmpty())
        return false;

    return true;
  }

  /**
   * Shows a please-wait box, resets deckOrder to 0..51 and makes 300 random swaps. Each swap draws
   * one number from 1 to 2703 and splits it into two positions from 0 to 51; 1000, for example,
   * gives 1000/52 = 19 and 1000%52 = 12. When the two positions are equal, the swap changes
   * nothing.
   */
  public void shuffleDeck()
  {
    clearScreen(bufferGraphics);
    bufferGraphics.setColor(0);
    bufferGraphics.drawString("Please wait...", (width - font.stringWidth("Please wait...")) / 2, 10, Graphics.TOP | Graphics.LEFT);
    bufferGraphics.drawRect(width / 4, height / 2, width / 2, height / 4);
    flushFrame();
    int i;
    for(i = 0; i < 52; i++)
      deckOrder[i] = i;

    for(int r = 0; r < 300; r++)
    {
      int i2 = randomInt(1, 2704);
      int f1 = i2 / 52;
      int f2 = i2 % 52;
      int temp = deckOrder[f1];
      deckOrder[f1] = deckOrder[f2];
      deckOrder[f2] = temp;
      // Every 30th round the progress fill grows by width/20; at round 150 it is width*150/600, a
      // quarter of the screen wide.
      if((r * 10) % 300 == 0)
      {
        bufferGraphics.fillRect(width / 4, height / 2, (r * width) / 600, height / 4);
        flushFrame();
      }
    }

  }

  /**
   * Column c gets the next c+1 codes from deckOrder, so the tableau takes 1+2+...+7 = 28 cards and
   * the remaining 24 go to the stock face down.
   */
  public void dealTableau()
  {
    int idx = 0;
    for(int c = 0; c < 7; c++)
    {
      int tmp[] = new int[c + 1];
      for(int j = 0; j <= c; j++)
        tmp[j] = deckOrder[idx++];

      tableau[c].pushCards(tmp);
    }

    int tmp2[] = new int[52 - idx];
    for(int idx2 = idx; idx2 < 52; idx2++)
      tmp2[idx2 - idx] = deckOrder[idx2];

    stock.pushCards(tmp2);
    stock.hideAll();
  }

  /**
   * Draws every pile into the buffer, foundations last.
   */
  public void drawAll()
  {
    int j;
    stock.drawPile(bufferGraphics);
    waste.drawPile(bufferGraphics);
    for(j = 0; j < 7; j++)
      tableau[j].drawPile(bufferGraphics);

    for(j = 0; j < 4; j++)
      foundation[j].drawPile(bufferGraphics);

  }

  /**
   * Blocks the calling thread until paint has run once with the current buffer, since paint clears
   * repaintPending at the end of every branch. Nothing here sleeps, so the thread spins while it
   * waits.
   */
  public void flushFrame()
  {
    repaintPending = true;
    repaint();
    serviceRepaints();
    // wait until paint() has drawn the frame
    do
    {
      if(!repaintPending)
        break;
    } while(true);
  }

  /**
   * Copies the buffer to the screen and adds an overlay that depends on state. During moves that
   * is the flying cards at the animation position divided by 256, and on a win the centred
   * congratulation picture. In every state not listed it is the hand cursor.
   */
  public void paint(Graphics g)
  {
    try
    {
      switch(state)
      {
        case 0:
        case 11:
        case 13:
        case 14:
        case STATE_CHOOSE_DECK:
        case STATE_SCROLL_SCORES:
        {
          g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          break;
        }
        case 2:
        {
          g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          // All moving cards are drawn at one point, each over the previous one, so the last card
          // of the run ends up visible.
          for(int j = sourceIndex; j <= pickedPile.top; j++)
            CardPile.drawFaceCard(g, animX / 256, animY / 256, pickedPile.cards[j]);
          break;
        }
        case 5:
        {
          g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          g.drawImage(congratsImage, (gameWidth - congratsImage.getWidth()) / 2, (gameHeight - congratsImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
          break;
        }
        default:
        {
          g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
          g.drawImage(handImage, cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
          repaintPending = false;
          break;
        }
      }
      repaintPending = false;
    }
    catch(Exception ignored) { }
  }

  /**
   * Puts the hand just above the bottom edge of the pile's first card. For a spread pile it moves
   * down by the offset of the chosen card, treats -1 or an index past the top as the top card, and
   * records the result in cursorCard. The hand is then kept inside the canvas bottom.
   */
  public void placeCursor(CardPile pile, int index)
  {
    cursorX = pile.baseX;
    cursorY = pile.baseY + CardPile.cardHeight - 2;
    if(pile.spread)
    {
      if(index == -1 || index > pile.top)
        index = pile.top;
      cursorY += pile.offsetOf(index);
      cursorCard = index;
    }
    if(cursorY > height - handImage.getHeight())
      cursorY = height - handImage.getHeight();
  }

  /**
   * Moves the hand to the pile named by the cursor fields. In the tableau it redraws the column
   * through drawPileCardAt with the pointed-at index, while clearCursor redraws it with plain
   * drawPile, so every cursor move calls clearCursor first. Top-row slot 2 has no pile and leaves
   * the hand where it was.
   */
  public void updateCursor()
  {
    if(cursorArea == 0)
    {
      if(cursorIndex == 0)
        placeCursor(stock, 0);
      if(cursorIndex == 1)
        placeCursor(waste, 0);
      if(cursorIndex >= 3 && cursorIndex <= 6)
        placeCursor(foundation[cursorIndex - 3], 0);
    }
    if(cursorArea == 1)
    {
      placeCursor(tableau[cursorIndex], cursorCard);
      tableau[cursorIndex].drawPileCardAt(bufferGraphics, cursorCard);
    }
  }

  public void clearCursor()
  {
    if(cursorArea == 0)
    {
      if(cursorIndex == 0)
        placeCursor(stock, 0);
      if(cursorIndex == 1)
        placeCursor(waste, 0);
      if(cursorIndex >= 3 && cursorIndex <= 6)
        placeCursor(foundation[cursorIndex - 3], 0);
    }
    if(cursorArea == 1)
    {
      placeCursor(tableau[cursorIndex], cursorCard);
      tableau[cursorIndex].drawPile(bufferGraphics);
    }
  }

  /**
   * Redraws the tableau column under the cursor through drawPileCardAt when the cursor is in the
   * tableau row; the pile argument is not read.
   */
  public void redrawPile(CardPile pile)
  {
    if(cursorArea == 1)
      tableau[cursorIndex].drawPileCardAt(bufferGraphics, cursorCard);
  }

  /**
   * Acts on each held direction once and clears its flag, so a key moves the cursor one step per
   * tick. Left and right stay within 0 to 6 and skip the top-row gap at slot 2. Up and down walk
   * the face-up cards of a column, and leave it for the top row past either end or at a face-down
   * card.
   */
  public void moveCursorKeys()
  {
    if(leftHeld)
    {
      clearCursor();
      if(cursorIndex > 0)
        cursorIndex--;
      if(cursorArea == 0 && cursorIndex == 2)
        cursorIndex--;
      cursorCard = -1;
      updateCursor();
      leftHeld = false;
    }
    if(rightHeld)
    {
      clearCursor();
      if(cursorIndex < 6)
        cursorIndex++;
      if(cursorArea == 0 && cursorIndex == 2)
        cursorIndex++;
      cursorCard = -1;
      updateCursor();
      rightHeld = false;
    }
    if(upHeld)
    {
      clearCursor();
      if(cursorArea == 0)
      {
        cursorCard = -1;
        cursorArea = 1;
      } else
      if(cursorCard > 0)
      {
        cursorCard--;
        // The card above is face down, so the cursor leaves the column; a column with cards 0 to 2
        // hidden and the cursor on card 3 sends it to the top row.
        if(cursorCard >= 0 && tableau[cursorIndex].cards[cursorCard] >= CardPile.HIDDEN_FLAG)
        {
          cursorArea = 0;
          cursorCard = -1;
        }
      } else
      {
        cursorArea = 0;
        cursorCard = -1;
      }
      updateCursor();
      upHeld = false;
    }
    if(downHeld)
    {
      clearCursor();
      if(cursorArea == 0)
      {
        cursorArea = 1;
        cursorCard = -1;
      } else
      {
        // Stepping past the top card returns to the top row, while stepping onto a face-down card
        // undoes the step.
        cursorCard++;
        if(tableau[cursorIndex].top < cursorCard)
        {
          cursorArea = 0;
          cursorCard = -1;
        } else
        if(tableau[cursorIndex].cards[cursorCard] >= CardPile.HIDDEN_FLAG)
          cursorCard--;
      }
      updateCursor();
      downHeld = false;
    }
  }

  /**
   * Two-press move. The first press picks up the card under the cursor and the cards above it, or
   * acts at once on the stock or on a face-down top card. The second press names the destination
   * and, if the lowest picked card may go there, starts the animated move; the other outcomes
   * cancel or keep the pick-up.
   */
  public void pickOrDrop()
  {
    if(hasHeldCards)
    {
      // The source chosen on the first press moves into pickedPile and sourceIndex, so that
      // setSelection can fill selectedPile with the destination.
      pickedPile = selectedPile;
      sourceIndex = selectedIndex;
      selectedPile = null;
      setSelection(cursorIndex, cursorArea, cursorCard);
      if(selectedPile == null)
      {
        playSound(2);
        cancelSelection();
        return;
      }
      if(selectedPile == pickedPile)
      {
        cancelSelection();
        playSound(2);
        return;
      }
      // Pointing at the stock draws a card, which also drops the held cards.
      if(selectedPile == stock)
      {
        moveStockToWaste();
        playSound(3);
        return;
      }
      if(selectedPile == waste)
      {
        playSound(2);
        cancelSelection();
        return;
      }
      // No move is made unless the cursor is on the destination's top card.
      if(selectedPile.top != selectedIndex)
        return;
      // canStackOn judges the lowest card of the held run, cards[sourceIndex]; the cards above it
      // follow.
      if(selectedPile.canStackOn(pickedPile.cards[sourceIndex]))
      {
        if(pickedPile.spread)
        {
          fromY = (pickedPile.baseY + pickedPile.offsetOf(sourceIndex)) * 256;
          fromX = pickedPile.baseX * 256;
        } else
        {
          fromY = pickedPile.baseY * 256;
          fromX = pickedPile.baseX * 256;
        }
        if(selectedPile.spread)
        {
          toY = (selectedPile.baseY + selectedPile.offsetOf(selectedIndex)) * 256;
          toX = selectedPile.baseX * 256;
        } else
        {
          toY = selectedPile.baseY * 256;
          toX = selectedPile.baseX * 256;
        }
        // One frame per 10 pixels of horizontal plus vertical distance (2560 = 10*256), plus 2,
        // capped at 7. For example, 12 pixels gives 3072/2560 + 2 = 3 frames, while 80 pixels
        // gives 10 and is cut to 7.
        stepCount = Math.min((Math.abs(fromX - toX) + Math.abs(fromY - toY)) / 2560 + 2, 7);
        stepX = (toX - fromX) / stepCount;
        stepY = (toY - fromY) / stepCount;
        animX = fromX;
        animY = fromY;
        stepIndex = 0;
        // The score is updated when the move starts, not when it lands.
        updateScoreMove();
        state = 2;
        // Takes the run off, draws the source without it, then puts it back. The buffer now shows
        // the gap, while the array still holds the cards that paint needs and that state 2 moves
        // at the end.
        cardBuffer = pickedPile.takeCards(bufferGraphics, (pickedPile.top - sourceIndex) + 1);
        pickedPile.drawPile(bufferGraphics);
        pickedPile.pushCardsRaw(cardBuffer);
      } else
      {
        cancelSelection();
      }
    } else
    {
      // First press: the cursor position becomes the source.
      selectedPile = null;
      setSelection(cursorIndex, cursorArea, cursorCard);
      if(selectedPile == null)
        return;
      if(cursorArea == 1 && tableau[cursorIndex].isEmpty())
        return;
      if(cursorArea == 0 && cursorIndex >= 3 && cursorIndex <= 6 && foundation[cursorIndex - 3].isEmpty())
        return;
      if(selectedPile == stock)
      {
        moveStockToWaste();
        playSound(3);
        return;
      }
      // Pressing on a face-down top card turns it face up instead of picking it up.
      if(selectedIndex == selectedPile.top && selectedPile.cards[selectedIndex] >= CardPile.HIDDEN_FLAG)
      {
        selectedPile.cards[selectedIndex] -= CardPile.HIDDEN_FLAG;
        selectedPile.drawPile(bufferGraphics);
        playSound(3);
        return;
      }
      playSound(1);
      hasHeldCards = true;
    }
  }

  /**
   * Adds the latest score under the typed name (first 3 characters; skipped when the name is
   * empty), then shows the list. Device types 2 and 4 draw it straight into the buffer and go
   * idle; the others render it into highScoreImage and let state 17 scroll it up. Errors are
   * swallowed, leaving the screen as drawn so far.
   */
  public void showHighScores()
  {
    try
    {
      System.gc();
      scrollY = 0;
      // With no HighScores yet, nothing is inserted; the list is only created for display.
      if(highScores != null)
      {
        if(!"".equals(nameField.getString()))
          if(nameField.getString().length() > 3)
            highScores.insertScore(bonus, nameField.getString().substring(0, 3));
          else
            highScores.insertScore(bonus, nameField.getString());
        nameField.setString("");
      } else
      {
        highScores = new HighScores();
      }
      if(deviceType == 2 || deviceType == 4)
      {
        int y = 0;
        try
        {
          bufferGraphics.setFont(font);
          bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
          bufferGraphics.setColor(16777215);
          bufferGraphics.fillRect(0, 0, gameWidth, gameHeight);
          Image title = null;
          try
          {
            title = Image.createImage(resourcePath + "/highscore.png");
          }
          catch(Exception ex) { }
          if(title != null)
            y = title.getHeight();
          // If highscore.png failed to load, title is null here and this call throws, so the catch
          // below draws a text heading instead.
          bufferGraphics.drawImage(title, (gameWidth - title.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
          bufferGraphics.setColor(0);
        }
        catch(Exception ex)
        {
          y = font.getHeight();
          bufferGraphics.setColor(255);
          bufferGraphics.drawString("High Scores", (gameWidth - font.stringWidth("High Scores")) / 2, 0, Graphics.TOP | Graphics.LEFT);
        }
        // Rows are 6/5 of a font height apart on type 2 and one font height plus a pixel on type
        // 4, with scores at x 70 and x 45.
        if(deviceType == 2)
        {
          for(int c = 0; c < highScores.names.length; c++)
          {
            bufferGraphics.drawString(String.valueOf(c + 1) + "." + highScores.names[c], 10, ((6 * c * font.getHeight()) / 5 + y) + 10, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawString(String.valueOf(highScores.scores[c]), 70, ((6 * c * font.getHeight()) / 5 + y) + 10, Graphics.TOP | Graphics.LEFT);
          }

        } else
        if(deviceType == 4)
          for(int c = 0; c < highScores.names.length; c++)
          {
            bufferGraphics.drawString(String.valueOf(c + 1) + "." + highScores.names[c], 10, c * (font.getHeight() + 1) + y, Graphics.TOP | Graphics.LEFT);
            bufferGraphics.drawString(String.valueOf(highScores.scores[c]), 45, c * (font.getHeight() + 1) + y, Graphics.TOP | Graphics.LEFT);
          }

        repaint();
        serviceRepaints();
        state = 0;
      } else
      {
        translateGraphics(bufferGraphics, offsetX, offsetY);
        bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
        bufferGraphics.setColor(16777215);
        bufferGraphics.fillRect(0, 0, gameWidth, gameHeight);
        highScoreImage = Image.createImage(gameWidth, gameHeight);
        Image title = Image.createImage(resourcePath + "/highscore.png");
        Graphics g = highScoreImage.getGraphics();
        g.setFont(font);
        g.drawImage(title, (gameWidth - title.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        for(int r = 0; r < highScores.names.length; r++)
        {
          g.drawString(String.valueOf(r + 1) + "." + highScores.names[r], 10, 6 * r * font.getHeight() / 5 + title.getHeight() + 10, Graphics.TOP | Graphics.LEFT);
          g.drawString(String.valueOf(highScores.scores[r]), 70, (6 * r * font.getHeight() / 5 + title.getHeight()) + 10, Graphics.TOP | Graphics.LEFT);
        }

        bufferGraphics.setColor(16777215);
        translateGraphics(bufferGraphics, offsetX, offsetY);
        bufferGraphics.setClip(0, 0, gameWidth, gameHeight);
        bufferGraphics.fillRect(0, 0, gameWidth, gameHeight);
        // Starts the image a full canvas height down, off screen; state 17 moves it up 2 pixels
        // per tick.
        scrollY = height;
        bufferGraphics.drawImage(highScoreImage, 0, scrollY, Graphics.TOP | Graphics.LEFT);
        state = STATE_SCROLL_SCORES;
      }
    }
    catch(Exception ex) { }
  }

  /**
   * Drops the held cards: redraws the source pile so it no longer shows them picked up, and clears
   * the selection. pickedPile must be set when this is called.
   */
  public void cancelSelection()
  {
    pickedPile.drawPile(bufferGraphics);
    selectedPile = null;
    pickedPile = null;
    sourceIndex = -1;
    selectedIndex = -1;
    hasHeldCards = false;
  }

  /**
   * Draws one stock card onto the waste, face up. With an empty stock it instead costs 10 bonus
   * points and moves the whole waste back into the stock face down. Either way, any held cards are
   * dropped and their pile redrawn.
   */
  public void moveStockToWaste()
  {
    try
    {
      if(stock.isEmpty())
      {
        bonus -= 10;
        drawScore();
        // waste.top + 1 is the waste size, so every waste card goes back.
        stock.pushCardsRaw(waste.takeCards(bufferGraphics, waste.top + 1));
        stock.hideAll();
        stock.drawPile(bufferGraphics);
        waste.drawPile(bufferGraphics);
        if(hasHeldCards)
          pickedPile.drawPile(bufferGraphics);
        hasHeldCards = false;
        pickedPile = null;
        selectedPile = null;
        sourceIndex = -1;
        selectedIndex = -1;
      } else
      {
        // revealTopCard turns the card that has just arrived face up.
        waste.pushCard(stock.popCard(bufferGraphics));
        waste.revealTopCard();
        waste.drawPile(bufferGraphics);
        stock.drawPile(bufferGraphics);
        if(hasHeldCards)
          pickedPile.drawPile(bufferGraphics);
        clearMoves();
        hasHeldCards = false;
        pickedPile = null;
        selectedPile = null;
        sourceIndex = -1;
        selectedIndex = -1;
      }
    }
    catch(Exception ignored) { }
  }

  /**
   * Maps the cursor to a pile and index: the stock with index -1, the top card of the waste or a
   * foundation, or the tableau card under the cursor. The top-row gap and an empty waste give
   * null. The three parameters are not read; the cursor fields are used instead.
   */
  public void setSelection(int index, int area, int card)
  {
    if(cursorIndex == 0 && cursorArea == 0)
    {
      selectedPile = stock;
      selectedIndex = -1;
      return;
    }
    if(cursorArea == 0)
    {
      if(cursorIndex == 1 && !waste.isEmpty())
      {
        selectedPile = waste;
        selectedIndex = waste.top;
        return;
      }
      if(cursorIndex >= 3 && cursorIndex <= 6)
      {
        selectedPile = foundation[cursorIndex - 3];
        selectedIndex = foundation[cursorIndex - 3].top;
        return;
      }
    }
    if(cursorArea == 1)
    {
      selectedPile = tableau[cursorIndex];
      selectedIndex = cursorCard;
    } else
    {
      selectedPile = null;
      selectedIndex = -1;
    }
  }

  /**
   * Starts the animation for a move taken from the hint list. It works like pickOrDrop, but flies
   * from the source's top card to the destination's top, uses the current stepCount and leaves
   * bonus unchanged. An exception, such as a null pile, is swallowed before state changes, so no
   * animation starts.
   */
  public void animateMove()
  {
    try
    {
      if(pickedPile.spread)
      {
        fromY = (pickedPile.baseY + pickedPile.offsetOf(pickedPile.top)) * 256;
        fromX = pickedPile.baseX * 256;
      } else
      {
        fromY = pickedPile.baseY * 256;
        fromX = pickedPile.baseX * 256;
      }
      if(selectedPile.spread)
      {
        toY = (selectedPile.baseY + selectedPile.offsetOf(selectedPile.top)) * 256;
        toX = selectedPile.baseX * 256;
      } else
      {
        toY = selectedPile.baseY * 256;
        toX = selectedPile.baseX * 256;
      }
      stepX = (toX - fromX) / stepCount;
      stepY = (toY - fromY) / stepCount;
      animX = fromX;
      animY = fromY;
      stepIndex = 0;
      state = 2;
      cardBuffer = pickedPile.takeCards(bufferGraphics, (pickedPile.top - sourceIndex) + 1);
      pickedPile.drawPile(bufferGraphics);
      pickedPile.pushCardsRaw(cardBuffer);
    }
    catch(Exception ignored) { }
  }

  /**
   * Scoring: waste to foundation +2, waste to tableau +1, tableau to foundation +1, foundation
   * back to tableau -2, and nothing for other moves. The waste is not a tableau pile, so a
   * waste-to-foundation move adds only the 2.
   */
  public void updateScoreMove()
  {
    if(pickedPile == waste)
    {
      if(isFoundationPile(selectedPile))
        bonus += 2;
      if(isTableauPile(selectedPile))
        bonus++;
    }
    if(isTableauPile(pickedPile) && isFoundationPile(selectedPile))
      bonus++;
    if(isTableauPile(selectedPile) && isFoundationPile(pickedPile))
      bonus -= 2;
    drawScore();
  }

  /**
   * Rebuilds the hint list in this order: waste top to each foundation, then waste top to each
   * column, then each face-up column top to each foundation. Last comes the run from each column's
   * first face-up card to every other column that accepts it. Returns true only for more than one
   * move, since moveCount is 0 after a single move.
   */
  public boolean findHint()
  {
    clearMoves();
    int wCard = waste.topCard();
    for(int k = 0; k < 4; k++)
      if(foundation[k].canStackOn(wCard))
        pushMove(waste, -1, foundation[k], -1);

    for(int j = 0; j < 7; j++)
      if(tableau[j].canStackOn(wCard))
        pushMove(waste, -1, tableau[j], -1);

    for(int j = 0; j < 7; j++)
    {
      int tc = tableau[j].topCard();
      if(tc < CardPile.HIDDEN_FLAG)
        for(int t = 0; t < 4; t++)
          if(foundation[t].canStackOn(tc))
            pushMove(tableau[j], -1, foundation[t], -1);

    }

    for(int p = 0; p < 7; p++)
    {
      if(tableau[p].top == -1)
        continue;
      int s = 0;
      boolean valid = false;
      // With a face-down bottom card, s walks up to the first face-up card, and a column that is
      // face down all the way gives no move; two hidden cards followed by a face-up card give s =
      // 2.
      if(tableau[p].cards[0] >= CardPile.HIDDEN_FLAG)
      {
        // skip the face-down cards to the first face-up one
        do
        {
          s++;
        } while(s <= tableau[p].top && tableau[p].cards[s] >= CardPile.HIDDEN_FLAG && s < tableau[p].cards.length);
        if(s <= tableau[p].top)
          valid = true;
      } else
      if(tableau[p].cards[0] % 13 != 12 && tableau[p].cards[0] != -1)
      {
        valid = true;
        s = 0;
      }
      if(valid)
      {
        int card = tableau[p].cards[s];
        if(card < CardPile.HIDDEN_FLAG)
          for(int t = 0; t < 7; t++)
            if(p != t && tableau[t].canStackOn(card))
              pushMove(tableau[p], s, tableau[t], -1);
      }
    }
    if(moveCount > 0)
      return true;
    else
      return false;
  }

  /**
   * Appends a move, turning -1 indices into the pile's current top. Once ten moves are stored,
   * moveCount stays at 9, so each further move overwrites slot 9.
   */
  public void pushMove(CardPile fromPile, int fromIndex, CardPile toPile, int toIndex)
  {
    if(moveCount < 9)
      moveCount++;
    moveFromPile[moveCount] = fromPile;
    if(fromIndex == -1)
      moveFromIndex[moveCount] = moveFromPile[moveCount].top;
    else
      moveFromIndex[moveCount] = fromIndex;
    moveTargetPile[moveCount] = toPile;
    if(toIndex == -1)
      moveToIndex[moveCount] = moveTargetPile[moveCount].top;
    else
      moveToIndex[moveCount] = toIndex;
  }

  /**
   * Shows the next hint without keeping it: moves the cards, holds the frame for 300 ms, moves
   * them back and redraws. It then advances replayIndex around 0 to moveCount. The calling thread
   * waits through both frames and the pause.
   */
  public void replayHint()
  {
    if(moveCount >= 0)
      try
      {
        int n = (moveFromPile[replayIndex].top - moveFromIndex[replayIndex]) + 1;
        cardBuffer = moveFromPile[replayIndex].takeCards(bufferGraphics, n);
        moveTargetPile[replayIndex].pushCardsRaw(cardBuffer);
        moveFromPile[replayIndex].drawPile(bufferGraphics);
        moveTargetPile[replayIndex].drawPile(bufferGraphics);
        flushFrame();
        sleep(300L);
        moveTargetPile[replayIndex].takeCards(bufferGraphics, n);
        moveFromPile[replayIndex].pushCardsRaw(cardBuffer);
        moveFromPile[replayIndex].drawPile(bufferGraphics);
        moveTargetPile[replayIndex].drawPile(bufferGraphics);
        flushFrame();
        if(replayIndex < moveCount)
          replayIndex++;
        else
          replayIndex = 0;
      }
      catch(Exception ignored) { }
  }

  public void sleep(long ms)
  {
    try
    {
      Thread.sleep(ms);
    }
    catch(Exception ignored) { }
  }

  public boolean isTableauPile(CardPile pile)
  {
    for(int j = 0; j < 7; j++)
      if(pile == tableau[j])
        return true;

    return false;
  }

  public boolean isFoundationPile(CardPile pile)
  {
    for(int j = 0; j < 4; j++)
      if(pile == foundation[j])
        return true;

    return false;
  }

  /**
   * Starts the hinted move before replayIndex, wrapping from 0 to moveCount; with moveCount 2 the
   * sequence is 2, 1, 0, 2. The move is really carried out when the state 2 animation ends.
   */
  public void previousMove()
  {
    if(moveCount >= 0)
    {
      if(moveCount != 0)
      {
        if(replayIndex == 0)
          replayIndex = moveCount;
        else
          replayIndex--;
      } else
      {
        replayIndex = 0;
      }
      try
      {
        pickedPile = moveFromPile[replayIndex];
        sourceIndex = moveFromIndex[replayIndex];
        selectedPile = moveTargetPile[replayIndex];
        selectedIndex = moveToIndex[replayIndex];
        animateMove();
      }
      catch(Exception ignored) { }
    }
  }

  /**
   * Hints hold pile positions, so they are dropped whenever a move finishes or a card is drawn
   * from the stock.
   */
  public void clearMoves()
  {
    moveCount = -1;
    replayIndex = 0;
  }

  /**
   * Runs on the UI thread. The deck and bet screens take their own keys first. Elsewhere the back
   * key opens the menu and keys are ignored while cards fly; the keypad maps to hint, pause,
   * cursor jumps, directions and pick/drop, with game actions as the fallback for other keys.
   */
  public void keyPressed(int key)
  {
    int action = 0;
    // Every key is ignored on the win screen.
    if(state == 5)
      return;
    if(state == 5 && key == KEY_SOFT_LEFT)
    {
      state = 0;
      midlet.showLogoScreen();
    }
    if(state == STATE_CHOOSE_DECK)
    {// choosing the card deck
      action = getGameAction(key);
      if(key == KEY_SOFT_LEFT || key == KEY_NUM2)
      {// back to menu
        CardPile.deckOffset = SolitaireCanvas.savedDeck;
        midlet.addMenuCommands();
        midlet.showLogoScreen();
        return;
      }
      // Any other key moves the choice, right or up forward and left or down back; state 15 clamps
      // it.
      if(key != KEY_SOFT_RIGHT && key != KEY_NUM1)
      {
        if(action == RIGHT || action == UP)
          SolitaireCanvas.deckChoice++;
        if(action == LEFT || action == DOWN)
          SolitaireCanvas.deckChoice--;
        return;
      }
      // select
      SolitaireCanvas.savedDeck = SolitaireCanvas.deckChoice;
      SaveStore.saveSettings();
      return;
    }
    if(state == 13)
    {// bet screen
      // Starts only when the stake is covered; state 11 then takes the stake and deals.
      if((key == KEY_SOFT_RIGHT || key == KEY_NUM1) && betAmount <= money)
      {// start
        state = 11;
      }
      if(key == KEY_SOFT_LEFT || key == KEY_NUM2)
      {// back to menu
        midlet.addMenuCommands();
        midlet.showLogoScreen();
        return;
      }
      action = getGameAction(key);
      // Up and down change the stake by 50, undone if it would exceed money or reach 0. With money
      // 120 and stake 100, up leaves 100; with stake 50, down leaves 50. There is no return, so
      // the key also reaches the general handling below.
      if(action == UP)
      {
        betAmount += 50;
        if(betAmount > money)
          betAmount -= 50;
      }
      if(action == DOWN)
      {
        betAmount -= 50;
        if(betAmount <= 0)
          betAmount += 50;
      }
    }
    if(key == KEY_SOFT_LEFT)
    {// back to menu
      midlet.showLogoScreen();
      return;
    }
    if(state == 2)
    {// a card is moving
      return;
    }
    switch(key)
    {
    // #
    case KEY_POUND:
    {
      previousMove();
      break;
    }
    // *
    case KEY_STAR:
    {
      // Hints are searched only when none are recorded; later presses replay the next one.
      if(moveCount < 0)
        findHint();
      replayHint();
      break;
    }
    // 0
    case KEY_NUM0:
    {
      // Key 0 toggles pause: pauseGame shows the pause picture, and resumeGame redraws and
      // restores the saved state.
      if(paused)
      {
        paused = false;
        resumeGame();
        break;
      }
      paused = true;
      pauseGame();
      break;
    }
    // 1
    case KEY_NUM1:
    {
      clearCursor();
      cursorArea = 0;
      cursorIndex = 0;
      cursorCard = -1;
      updateCursor();
      break;
    }
    // up
    case KEY_NUM2:
    {
      upHeld = true;
      break;
    }
    // 3
    case KEY_NUM3:
    {
      // Jumps to top-row slot 6, the last foundation.
      clearCursor();
      cursorIndex = 6;
      cursorArea = 0;
      updateCursor();
      cursorCard = -1;
      break;
    }
    // left
    case KEY_NUM4:
    {
      leftHeld = true;
      break;
    }
    case KEY_NUM5:
    {
      pickOrDrop();
      break;
    }
    // right
    case KEY_NUM6:
    {
      rightHeld = true;
      break;
    }
    // 7
    case KEY_NUM7:
    {
      clearCursor();
      cursorArea = 1;
      cursorIndex = 0;
      cursorCard = -1;
      updateCursor();
      break;
    }
    // down
    case KEY_NUM8:
    {
      downHeld = true;
      break;
    }
    // 9
    case KEY_NUM9:
    {
      clearCursor();
      cursorArea = 1;
      cursorIndex = 6;
      cursorCard = -1;
      updateCursor();
      break;
    }
    default:
    {
      action = getGameAction(key);
      switch(action)
      {
        case UP:
          upHeld = true;
          break;

        case LEFT:
          leftHeld = true;
          break;

        case RIGHT:
          rightHeld = true;
          break;

        case DOWN:
          downHeld = true;
          break;

        case FIRE:
          pickOrDrop();
          break;
      }
      break;
    }
    }   
  }

  /**
   * Clears the direction flag of the released key, so a press released before the next loop tick
   * is not acted on.
   */
  public void keyReleased(int key)
  {
    switch(key)
    {
      case KEY_NUM2:
        upHeld = false;
        break;

      case KEY_NUM4:
        leftHeld = false;
        break;

      case KEY_NUM6:
        rightHeld = false;
        break;

      case KEY_NUM7:
        pageUpHeld = false;
        break;

      case KEY_NUM8:
        downHeld = false;
        break;

      case KEY_NUM9:
        pageDownHeld = false;
        break;

      default:
        switch(getGameAction(key))
        {
          case UP:
            upHeld = false;
            break;

          case LEFT:
            leftHeld = false;
            break;

          case RIGHT:
            rightHeld = false;
            break;

          case DOWN:
            downHeld = false;
            break;
        }
        break;
    }
    
  }

  /**
   * Returns a value from start to end-1. The unsigned shift makes the random value non-negative
   * before the modulo; start 1 and end 2704 give 1..2703. Any exception, such as a missing Random
   * or start equal to end, yields 0.
   */
  public int randomInt(int start, int end)
  {
    try
    {
      int n = random.nextInt() >>> 1;
      return n % (end - start) + start;
    }
    catch(Exception ex)
    {
      return 0;
    }
  }

  
  /**
   * Sets an absolute translation by undoing the current one first.
   */
  public void translateGraphics(Graphics g, int x, int y)
  {
    g.translate(x - g.getTranslateX(), y - g.getTranslateY());
  }

  /**
   * Draws the countdown once per second: a white bar growing over the top-right quarter, and the
   * remaining time as m:ss. With 7 of 30 seconds gone it prints 0:23 and, on a 128-wide screen,
   * draws a bar 7*128/120 - 3 = 4 pixels long. When time runs out, the quarter is filled black
   * again and a new 30-second countdown starts.
   */
  public void updateTimer()
  {
    bufferGraphics.setClip(0, 0, width, height);
    long currentTime = (System.currentTimeMillis() - startTime) / 1000L;
    if(timeLimit > currentTime)
    {
      if(lastSecond != currentTime)
      {
        lastSecond = currentTime;
        bufferGraphics.setColor(16777215);
        bufferGraphics.fillRect((width * 3) / 4, 1, (int)((currentTime * width) / (4 * timeLimit)) - 3, 2);
        String s = String.valueOf((timeLimit - currentTime) / 60L) + ":";
        // Seconds below 10 get a leading zero, so 65 seconds remaining becomes 1:05.
        s = (timeLimit - currentTime) % 60L < 10L ? s + "0" + String.valueOf((timeLimit - currentTime) % 60L) : s + String.valueOf((timeLimit - currentTime) % 60L);
        bitmapFont.drawText(bufferGraphics, s, 50, height - BitmapFont.charHeight, 0);
      }
    } else
    {
      bufferGraphics.setColor(0);
      bufferGraphics.drawRoundRect(((width * 3) / 4) - 2, 0, width / 4 - 2, 4, 2, 2);
      bufferGraphics.fillRect(((width * 3) / 4) - 1, 0, width / 4 - 4, 4);
      timeLimit = 30;
      startTime = System.currentTimeMillis();
    }
  }

  /**
   * Repaints the background under the score text, then writes the text at the bottom left; the
   * clip stays on that strip afterwards.
   */
  public void drawScore()
  {
    String s = " Bonus:" + String.valueOf(bonus) + "  ";
    drawBackground(bufferGraphics, 0, gameHeight - font.getHeight(), font.stringWidth(s), font.getHeight());
    bufferGraphics.setColor(0);
    bufferGraphics.setClip(0, gameHeight - font.getHeight(), font.stringWidth(s), font.getHeight() + 3);
    bufferGraphics.drawString(s, 0, gameHeight - font.getHeight(), Graphics.TOP | Graphics.LEFT);
  }

  public void clearScreen(Graphics g)
  {
    drawBackground(g, 0, 0, gameWidth, gameHeight);
  }

  /**
   * Remembers the state for resumeGame and switches to the pause picture.
   */
  public void pauseGame()
  {
    savedState = state;
    state = 7;
  }

  public void resumeGame()
  {
    state = 8;
  }

  /**
   * Loads the hand, the win picture and the card images; a failing load prints the error and skips
   * the loads after it.
   */
  public void loadImages()
  {
    try
    {
      System.gc();
      handImage = Image.createImage(resourcePath + "/hand.png");
      congratsImage = Image.createImage(resourcePath + "/congratulation.png");
      CardPile.loadImages();
    }
    catch(Exception ex)
    {
      System.out.println("LoadImage:" + ex);
    }
  }

  /**
   * Plays one of five fixed sounds built from hex data, unless sound is off or automatic play is
   * running; unknown types and playback errors do nothing. The callers use 0 at start, 1 on
   * pick-up, 2 on drop, cancel or landing, and 3 on a stock draw or a card turned up.
   */
  public static void playSound(int type)
  {
    if(!soundEnabled)
      return;
    if(autoPlay)
      return;
    try
    {
      switch(type)
      {
        case 0: 
        {
          byte[] data = hexToBytes("024A3A45D004002B2845845861845861845841845845861845861845841845861845861845861800");
          sound = new Sound(data, 1);
          sound.init(data, 1);
          sound.play(1);
          break;
        }
        case 1: 
        {
          byte[] data = hexToBytes("024A3A45D004000F28A2342742B42D431400");
          sound = new Sound(data, 1);
          sound.init(data, 1);
          sound.play(1);
          break;
        }
        case 2: 
        {
          byte[] data = hexToBytes("024A3A45D004000F28A3142D42B427423400");
          sound = new Sound(data, 1);
          sound.init(data, 1);
          sound.play(1);
          break;
        }
        case 3:
        {
          byte[] data = hexToBytes("024A3A45D004000B28A2B42D431400");
          sound = new Sound(data, 1);
          sound.init(data, 1);
          sound.play(1);
          break;
        }
        case 4:
        {
          byte[] data = hexToBytes("024A3A45D0040017284584D85585986186185985584D845800");
          sound = new Sound(data, 1);
          sound.init(data, 1);
          sound.play(1);
          break;
        }
        default:
          break;
      }
    }
    catch(Exception ignored) {}
  }

  /**
   * Reads pairs of hex digits; input must be upper case and of even length.
   */
  public static byte[] hexToBytes(String sHex)
  {
    byte[] bData = new byte[sHex.length() / 2];
    int j = 0;
    for(int r = sHex.length() / 2; r > 0; r--)
    {
      // Each pair becomes high*16 + low, with '0'-'9' minus 48 and 'A'-'F' minus 65 plus 10; "4A"
      // gives 4*16 + 10 = 74. An odd final character is ignored, because the loop runs length/2
      // times.
      int i1 = 16 * (sHex.charAt(j) >= '0' && sHex.charAt(j) <= '9' ? sHex.charAt(j) - 48 : sHex.charAt(j) - 65 + 10) + (sHex.charAt(j + 1) >= '0' && sHex.charAt(j + 1) <= '9' ? sHex.charAt(j + 1) - 48 : sHex.charAt(j + 1) - 65 + 10);
      bData[j / 2] = (byte)i1;
      j += 2;
    }

    return bData;
  }

  public static void vibrate(int duration)
  {
    if(!vibratorEnabled)
      return;
  }
}
