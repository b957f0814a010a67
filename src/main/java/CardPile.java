/*
 * Keeps one pile of solitaire cards as an int array with a top index, and draws it with MIDP
 * Graphics by clipping one cell out of a shared card sheet image. For each card value, value/13
 * picks a sheet row and value%13 picks a column, and HIDDEN_FLAG is added to mark a face-down
 * card. loadImages must run before any drawing, because it sets the shared images, the card size
 * and the vertical steps that offsetOf and the draw methods read. The push, take and pop calls
 * move top, and take and pop also erase the vacated spot on screen through drawPileSelection.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//A pile of cards drawn on screen
public class CardPile {
   //Properties
   int capacity; // How many cards
   int baseX, baseY; // Postiion on screen
   /**
    * Slots 0..top hold the pile from bottom to top; the loops here stop at top.
    */
   int cards[];
   public static final int TYPE_FREE = 0, TYPE_SUIT = 1, TYPE_STACK = 2, TYPE_DECK = 3;
   /**
    * Column of the card back in decksImage; drawSlot shifts the image left by
    * deckOffset*(cardWidth+1).
    */
   public static int deckOffset = 0;
   public static int faceUpStep; // Offset when cards are partially shown
   public static int faceDownStep;
   /**
    * A face-down card stores its value plus 256, so any value >= HIDDEN_FLAG is hidden and
    * subtracting the flag restores the card; NONE marks no card or no index.
    */
   public static final int HIDDEN_FLAG = 256, NONE = -1;
   public static int cardWidth, cardHeight; // Size of the cards
   /**
    * Index of the top card, or -1 when the pile is empty.
    */
   int top;
   public static Image cardsImage;
   public static Image decksImage;
   /**
    * When true, offsetOf fans the cards downward; otherwise every card is drawn at baseY over the
    * one below.
    */
   boolean spread;
   boolean overflow;
   
   //Methods
   public static void loadImages() {
      // Chooses image files and sizes by SolitaireCanvas.deviceType; any other type leaves them
      // unset, and a failed image load is swallowed.
      try{
         if (SolitaireCanvas.deviceType == 2) {
            cardsImage = Image.createImage(SolitaireCanvas.resourcePath + "/15x23cards.png");
            decksImage = Image.createImage(SolitaireCanvas.resourcePath + "/15x23decks.png");
            cardWidth = 15;
            cardHeight = 23;
            faceUpStep = 7;
            faceDownStep = 2;
         } else if (SolitaireCanvas.deviceType == 1) {
            cardsImage = Image.createImage(SolitaireCanvas.resourcePath + "/15x23cards.png");
            decksImage = Image.createImage(SolitaireCanvas.resourcePath + "/15x23decks.png");
            cardWidth = 15;
            cardHeight = 23;
            faceUpStep = 9;
            faceDownStep = 3;
         } else if (SolitaireCanvas.deviceType == 4) {
            cardsImage = Image.createImage(SolitaireCanvas.resourcePath + "/10x16cards.png");
            decksImage = Image.createImage(SolitaireCanvas.resourcePath + "/10x16decks.png");
            cardWidth = 10;
            cardHeight = 16;
            faceUpStep = 1;
            faceDownStep = 1;
         }
      } catch (Exception e) {}
   }
   public int spacing(int c) {
      return 0;
   }
   /**
    * Sums faceUpStep for each face-up card below index c and faceDownStep for each hidden one.
    * Example with deviceType 1 and a pile of hidden, hidden, face-up: offsetOf(3) = 3 + 3 + 9 =
    * 15.
    */
   public int offsetOf(int c) {
      int o = 0;
      // Both inner branches come down to one test: 8 extra pixels are added when the card directly
      // below c is face up.
      if (SolitaireCanvas.deviceType==4 && c >= 1) {
         if (c == 1) {
            if (cards[c-1]<HIDDEN_FLAG) o+=8;
         } else {
            if (cards[c-2]>= HIDDEN_FLAG && cards[c-1]<HIDDEN_FLAG) {
               o+=8;
            } else if (cards[c-2]< HIDDEN_FLAG && cards[c-1]<HIDDEN_FLAG) {
                o+=8;
            } 
         }
      }
      for(int i = c ; i>0; i--) {
          if (cards[i-1]<HIDDEN_FLAG)
             o += faceUpStep;
          else
             o += faceDownStep;
      }      
      return o;
   }
   public void drawCardAtColumn(Graphics g, int y, int c) {
      drawFaceCard(g, baseX, y, c);
   }
   /**
    * Draws face-up values only, using the sheet rows from 4 down, then outlines the card in colour
    * 255 and restores the full clip. Example at 15x23: value 27 gives row 4+2 and column 1, so the
    * image is drawn 16 px left of baseX and 144 px above y.
    */
   public void drawCard(Graphics g, int y, int c) {
      try {
         if (c < HIDDEN_FLAG) {
            int c1 = c / 13;
            int c2 = c % 13;
            g.setClip(baseX, y, cardWidth, cardHeight);
            g.drawImage(cardsImage, baseX - c2 * (cardWidth+1), y - (cardHeight+1) * (4 + c1),
             Graphics.TOP | Graphics.LEFT);
            g.setColor(255);
            g.drawRect(baseX, y, cardWidth - 1, cardHeight -1);
            g.setClip(0,0, SolitaireCanvas.gameWidth, SolitaireCanvas.gameHeight);
         }
      } catch (Exception e) {}
   }
   /**
    * Uses the same cell lookup as drawCard, but from the first sheet rows, with no hidden check
    * and no outline; cells sit cardWidth+1 by cardHeight+1 apart.
    */
   public static void drawFaceCard(Graphics g, int x, int y, int c) {
      int c1 = c / 13;
      int c2 = c % 13;
      g.setClip(x, y, cardWidth, cardHeight);
      g.drawImage(cardsImage, x - c2 * (cardWidth+1), y - (cardHeight+1) * c1, Graphics.TOP | Graphics.LEFT);
      g.setClip(0,0, SolitaireCanvas.gameWidth, SolitaireCanvas.gameHeight);
   }
   /**
    * NONE selects the top card, indexes above top are clamped to it, and an empty pile draws
    * nothing.
    */
   public void drawPileCardAt(Graphics g, int c) {
      try {
         if (c==NONE) c = top;
         if (c==NONE) return;
         if (c > top) c = top;
         if (spread) {
            drawCardAtColumn(g, baseY + offsetOf(c), cards[c]); 
         } else
           drawCardAtColumn(g, baseY, cards[c]);
      } catch (Exception e) {}
   }
   /**
    * Draws a card back for a hidden card or an empty place, plus a black outline.
    */
   public static void drawSlot(Graphics g, int x, int y) {
      g.setClip(x, y, cardWidth, cardHeight);
      g.drawImage(decksImage, x - deckOffset * (cardWidth+1), y, Graphics.TOP | Graphics.LEFT);
      g.setColor(0);
      g.drawRect(x, y, cardWidth-1, cardHeight-2);
      g.setClip(0, 0, SolitaireCanvas.gameWidth, SolitaireCanvas.gameHeight);
   }
   public void drawEmptySlot(Graphics g, int y) {
      drawSlot(g, baseX, y);
   }
   /**
    * Repaints the spot of card index c so that the card disappears. A spread pile only gets
    * background at its offset; a stacked pile gets a dotted outline and then the card below, or a
    * card back if that card is hidden.
    */
   public void drawPileSelection(Graphics g, int c) {
      int ys = baseY;
      if (c == NONE) c = top;
      if (c > top) c= top;
      if (spread) {
         ys += offsetOf(c);
         g.setColor(0x00ffffff);
         SolitaireCanvas.drawBackground(g, baseX, ys, cardWidth, cardHeight);      
         g.setClip(0 ,0 , SolitaireCanvas.gameWidth, SolitaireCanvas.gameHeight);
      } else {
         SolitaireCanvas.drawBackground(g, baseX, ys, cardWidth, cardHeight - 1);
         g.setClip(0 ,0 , SolitaireCanvas.gameWidth, SolitaireCanvas.gameHeight);
         g.setColor(0);
         g.setStrokeStyle(Graphics.DOTTED);
         g.drawRect(baseX, ys, cardWidth-1, cardHeight-2);
         g.setStrokeStyle(Graphics.SOLID);
         if (c>0) {
            if (cards[c-1] >= HIDDEN_FLAG)
               drawEmptySlot(g, ys);
            else
               drawCardAtColumn(g, ys, cards[c-1]);
         }         
      }
   }
   
   
   
   /**
    * Returns the raw value, including HIDDEN_FLAG, or -1 when the pile is empty.
    */
   public int topCard() {
      if (top!=-1) return cards[top];
      else return -1;
   }
   public void drawCardAtIndex(Graphics g,
    int c) {
      try {
         if (c==NONE) c = top;
         if (c > top) c = top;
         if (spread) {
            drawCard(g, baseY + offsetOf(c), cards[c]);
         } else {
            drawCard(g, baseY, cards[c]);
         }
      } catch (Exception e) {}
   }
   /**
    * capacity fixes the array size; pushing more cards than that throws an index exception.
    */
   public CardPile(int _capacity, int _baseX, int _baseY, boolean _spread) {
      capacity = _capacity;
      cards = new int[capacity];
      spread = _spread;
      for (int i=0;i<capacity;i++) cards[i] = 0;
      top = -1;
      this.baseX = _baseX;
      this.baseY = _baseY;
   }
   public void updateOverflow() {
      overflow = cardHeight + baseY + (faceUpStep) * (top) > SolitaireCanvas.gameHeight;
      overflow = false;
   }
   
   /**
    * Appends cIn in order, so its last element becomes the top. Then the whole pile is turned face
    * down and only the new top is turned up.
    */
   public void pushCards(int[] cIn) { // pushes array
      for (int c = 0;c<cIn.length;c++) {
         top++;
         cards[top] = cIn[c];
      }
      hideAll();
      revealTop();
      updateOverflow();
   }
   /**
    * Only values below the flag get it, so the flag is never added twice.
    */
   public void hideAll() {
      for (int c = 0; c<=top;c++) { 
         if (cards[c]<HIDDEN_FLAG)
            cards[c] += HIDDEN_FLAG;
      }
   }
   public void revealTop() {
      if (top>=0) if (cards[top]>= HIDDEN_FLAG)
         cards[top]-=HIDDEN_FLAG;
   }
   /**
    * Draws cards from the bottom up so that each one overlaps the previous card. Each y is
    * recomputed from offsetOf(c+1). An empty pile shows a dotted outline.
    */
   public void drawPile(Graphics g) {
      int y = baseY;
      if (top>=0) {
         for (int c = 0;c<=top;c++) {
            if (cards[c] < HIDDEN_FLAG)
               drawCardAtColumn(g, y, cards[c]);
            else
               drawEmptySlot(g, y);
            if (spread) {
               y = baseY + offsetOf(c+1);
            }
         }
      } else {
         SolitaireCanvas.drawBackground(g, baseX, baseY, cardWidth, cardHeight+1);
         g.setClip(0, 0, SolitaireCanvas.gameWidth, SolitaireCanvas.gameHeight);
         g.setColor(0);
         g.setStrokeStyle(Graphics.DOTTED);
         g.drawRect(baseX, baseY, cardWidth-1, cardHeight-1);
         g.setStrokeStyle(Graphics.SOLID);
      }
   }
   /**
    * Counts the unbroken run of hidden cards from the bottom. Example: hidden, hidden, face-up
    * gives 2.
    */
   public int countHidden() {
      int r = 0;
      if (top>-1) {
         if (cards[0]>= HIDDEN_FLAG) {
            do {
               r++;
            } while (r<=top && cards[r]>= HIDDEN_FLAG);
         }
      }
      return r;
   }
   public boolean isEmpty() {
      return top==-1;
   }
   
   /**
    * The top card must be face up, exactly one rank above c2, and in a sheet row that differs from
    * c2's row by an odd number. Example: top 14 (row 1, rank 1) accepts 0 (row 0, rank 0). An
    * empty pile accepts only rank index 12.
    */
   public boolean canStackOn(int c2) {
      if (c2==NONE) return false;
      if (top>=0) {
        int c1 = cards[top];
        if (c1>= HIDDEN_FLAG) return false;
        if ((c1 % 13) - (c2 % 13) == 1 &&
         Math.abs(((c1 / 13) - (c2 / 13)) % 2) == 1) {
            return true;
         }         
      } else {
         if ((c2 % 13)==12) { //must be king
            return true;
         }
      }
      return false;      
   }
   /**
    * Returns the top howMany cards bottom-first, so popped[0] is the deepest card taken, ready for
    * pushCards. Each spot is erased before top drops; howMany must not exceed top+1.
    */
   public int[] takeCards(Graphics g, int howMany) {
      int[] popped = new int[howMany];
      for (int c = howMany - 1; c >= 0; c--) {
         popped[c] = cards[top];
         drawPileSelection(g, top);
         cards[top] = 0;
         if (top>-1) top--;
      }
      updateOverflow();
      return popped;
   }
   /**
    * Returns the top card with its flag and erases it on screen; an empty pile returns NONE and
    * stays as it is.
    */
   public int popCard(Graphics g) {
      int c = NONE;
      if (top>=0) {
         c = cards[top];
         drawPileSelection(g, top);
         top--;
         updateOverflow();
         return c;
      }
      updateOverflow();
      return c;
   }
   
   /**
    * Same as pushCards, but each card keeps the hidden flag it came with.
    */
   public void pushCardsRaw(int[] cIn) { // pushes array
      for (int c = 0;c<cIn.length;c++) {
         top++;
         cards[top] = cIn[c];
      }
      updateOverflow();
   }
   
   /**
    * Negative values such as NONE are ignored, so the result of popping an empty pile adds
    * nothing.
    */
   public void pushCard(int c) {
      if (c>=0) {
         top++;
         cards[top] = c;
      }
      updateOverflow();
   }
   public void revealTopCard() {
      if (top>=0) if (cards[top]>= HIDDEN_FLAG)
         cards[top]-=HIDDEN_FLAG;
   }
   
}
