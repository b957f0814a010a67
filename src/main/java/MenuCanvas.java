/*
 * Shows a four-entry help menu on a canvas, moves the highlight with the UP and DOWN game actions,
 * and answers the Select and Back commands. The first three entries put one of the help texts into
 * a shared Form and show it, and that Form sends its Ok command to the Zolitaire object. The
 * Keyguide entry sets showingKeyguide; paint then draws the keyguide image instead of the list,
 * and keyPressed only tracks a digit sequence. Back clears the keyguide view, or from the list it
 * shows game.logoScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

public class MenuCanvas extends Canvas implements CommandListener {

   public static final int LEFT_SOFT_KEY = -6, RIGHT_SOFT_KEY = -7;
   /**
    * Must equal the index of Keyguide in menuItems, so that commandAction picks the image view.
    */
   private static final int KEYGUIDE_INDEX = 3;

   //Properties
   int selected, helpStep, canvasHeight, canvasWidth;
   Zolitaire game;
   BitmapFont screen;
   Font font;
   Form infoForm;
   StringItem infoItem;
   Command okCommand;
   /**
    * showingKeyguide switches both paint and keyPressed over to the keyguide view.
    */
   boolean showingKeyguide, dismissed;
   int spare;

   public static final int LAST_ITEM = 3;
   private static final String OBJECTIVE_TEXT =
      "To access the MENU at any time press the Left soft key.\n Zolitaire is a"+
      " solitaire card game where the goal is to rearrange the cards from the deck into"+
      " the free piles at the top (called suit piles). You can use 7 temporary piles" +
      " called stack piles. You place cards on stack piles from top card (king) and"+
      " downwards in alternative colors.\n While playing the game, you control a small hand" +
      " to move card. Move the hand with keypad numbers (read keyguide), select a card by"+
      " pressing (5). To select multiple cards then move the hand to your top card selection and select it, then the card you" +
      " selected and all cards below it are selected.";
   /**
    * Set in the constructor, so each new MenuCanvas reassigns this shared static.
    */
   private static String ABOUT_TEXT;
   private static final String HOW_TO_PLAY_TEXT = 
      "You will start the game with 500$. In each Round you can bet as much as you want in chunks of " +  
      "50$. During each round you will be awarded according to your play, so don't" + 
      " worry if you loose the round, because if you played correctly then you" + 
      " will be rewarded. Bonus for movements is:\n " + 
      String.valueOf(2) + 
      '$' + " when moving a card from the deck to suit.\n " + 
      String.valueOf(1) + 
      '$' + " when moving a card from the deck to stack.\n " + 
      String.valueOf(1) + 
      '$' + " when moving a card from the stack to suit.\n " + 
      String.valueOf(-2) + 
      '$' + " as a penalty for moving a card from suit to stack.\n " + 
      String.valueOf(-10) + 
      '$' + " as a penalty for when moving a card from the open pile to the lower piles.\n";
   String title = "";
   /**
    * Position in the key sequence: -1 before the first key, then 0 to 4 as keys match.
    */
   int keyStep;
   /**
    * While this is true, paint draws only the white background.
    */
   boolean keyguideDone;
   String menuItems[] = {"Objective", "About", "How to Play", "Keyguide"};

   //Methods

   public MenuCanvas(Zolitaire _game) {
      ABOUT_TEXT = "Name: Zolitaire Midlet\n Version: 1.3\n Build: 0\n Company: This MIDlet is " +
       "copyrighted to Acme Games 2002.\n";
      game = _game;
      helpStep = 0;
      showingKeyguide = false;
      okCommand = new Command("Ok", Command.BACK, 1);
      // The font chosen here sets the row height that drawMenuItem uses.
      if (SolitaireCanvas.deviceType == 1) {
         font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
      } else if (SolitaireCanvas.deviceType == 2) {
         font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      } else if (SolitaireCanvas.deviceType == 4) {
         font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
      }
      infoItem = new StringItem("", "");
      infoForm = new Form("");
      infoForm.addCommand(okCommand);
      infoForm.append(infoItem);
      // The Form's Ok goes to game, so leaving a help text is handled there.
      infoForm.setCommandListener(game);
      keyStep = -1;
      Command selectCommand = new Command("Select", Command.SCREEN, 0);
      Command backCommand = new Command("Back", Command.BACK, 1);
      addCommand(selectCommand);
      addCommand(backCommand);
      setCommandListener(this);
   }
   public void commandAction(Command c, Displayable d) {
      String label = c.getLabel();      
      // == works here because the labels and the command titles are the same string literals, and
      // Java interns equal literals.
      if (label=="Select") {
         switch(selected) {
            case 0:
               System.gc();
               infoItem.setText(OBJECTIVE_TEXT);
               infoForm.setTitle("Objective");
               game.display.setCurrent(infoForm);
               break;
            case 1:
               System.gc();
               infoItem.setText(ABOUT_TEXT);
               infoForm.setTitle("About");
               game.display.setCurrent(infoForm);
               break;
            case 2:
               System.gc();
               infoItem.setText(HOW_TO_PLAY_TEXT);
               infoForm.setTitle("How to Play");
               game.display.setCurrent(infoForm);
               break;
            case KEYGUIDE_INDEX:
               showingKeyguide = true;
               repaint();
               break;
            default:
               break;
         }
      } else if (label=="Back") {
         // From the keyguide, Back returns to the list; from the list, it leaves the menu.
         if (showingKeyguide) {
            showingKeyguide=false;
            keyguideDone = false;
            repaint();
         } else
            game.display.setCurrent(game.logoScreen);
      }
   }
   /**
    * Clears to white on each repaint, then draws either the list or the centred keyguide image.
    * The image is reloaded on every paint, and if the load fails the screen stays blank.
    */
   public void paint(Graphics g) {
      g.setColor(0x00ffffff);
      canvasHeight = getHeight();
      canvasWidth= getWidth();
      g.fillRect(0,0, canvasWidth, canvasHeight);
      g.setColor(0);
      if (!keyguideDone) {
         if (!showingKeyguide)  {
            for (int i = 0; i < menuItems.length; i++) {
               drawMenuItem(g, i);
            }
         }
         else {
            try {
               System.gc();
               Image keyguideImg = Image.createImage(
                SolitaireCanvas.resourcePath + "/keyguide.png");
               g.drawImage(keyguideImg, (canvasWidth - keyguideImg.getWidth()) / 2, (canvasHeight - 
                keyguideImg.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            } catch (Exception e) {}
            
         }         
      }
         
   }
   /**
    * Row i sits (i+1) font heights down, which leaves the top row empty. The selected row is black
    * with white text, and the others are the reverse. Example: with a 20 px font, item 2 fills y
    * 60 to 80.
    */
   public void drawMenuItem(Graphics g, int i) {
      if (i==selected) g.setColor(0);
      else g.setColor(0x00ffffff);
      g.fillRect(0, (i + 1) * font.getHeight(), canvasWidth, font.getHeight());
      if (i==selected) g.setColor(0x00ffffff);
      else g.setColor(0);
      g.drawString(menuItems[i], (getWidth() -
       font.stringWidth(menuItems[i])) / 2, (i + 1) * font.getHeight(), Graphics.TOP | Graphics.LEFT);
      
   }
   public void keyPressed(int keyCode) {
      // Every key goes into the sequence and menu navigation is ignored. A wrong key resets
      // keyStep to -1, and the sixth matching key sets SolitaireCanvas.gameOver.
      if (showingKeyguide) {
         // Secret key sequence 9-4-7-6-8-7 while the keyguide is shown
         switch(keyStep) {
            case -1:
               if (keyCode==Canvas.KEY_NUM9) keyStep++;
               break;
            case 0:
               if (keyCode==Canvas.KEY_NUM4) keyStep++;
               else keyStep = -1;
               break;
            case 1:
               if (keyCode==Canvas.KEY_NUM7) keyStep++;
               else keyStep = -1;
               break;
            case 2:
               if (keyCode==Canvas.KEY_NUM6) keyStep++;
               else keyStep = -1;
               break;
            case 3:
               if (keyCode==Canvas.KEY_NUM8) keyStep++;
               else keyStep = -1;
               break;
            case 4:
               if (keyCode==Canvas.KEY_NUM7) {
                  SolitaireCanvas.gameOver = true;
                  repaint();               
               } else keyStep = -1;
               break;
         }
         return;
      }
      // Selection wraps around: UP from 0 goes to the last item, and DOWN from the last item goes
      // to 0.
      switch(getGameAction(keyCode)) {
         case Canvas.UP:
            selected--;
            if (selected<0) selected = menuItems.length - 1;
            repaint();
            break;
         case Canvas.DOWN:
            selected++;
            if (selected==menuItems.length) selected = 0;
            repaint();
            break;
      }
   }
}
