/*
 * The MIDlet that wires the app together. startApp builds the shared text, game canvas, menu
 * canvas and record store, and loads saved settings. It then creates commands and a settings form
 * whose options depend on the device type, and shows the logo screen carrying the menu command
 * set. Every command comes back to commandAction, which picks a branch by comparing the label with
 * Strings fields. Branches switch screens, change static SolitaireCanvas state and save settings.
 * addPlayCommands and addMenuCommands swap the logo screen between its in-game and menu command
 * sets.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class Zolitaire extends MIDlet implements CommandListener 
{
  Display display;
  SolitaireCanvas game;
  SaveStore saveStore;

  LogoCanvas logoScreen;

  Form settingsForm;
  Form newGameForm;
  Form exitForm;

  Command exitGameCommand,
          okCommand,
          giveUpCommand,
          helpCommand,
          newGameCommand,
          spareCommand,
          resumeGameCommand, 
          highScoresCommand,
          backCommand,
          continueCommand,
          settingsCommand,
          screenSaverCommand,
          chooseDeckCommand,
          yesCommand,
          noCommand,
          scoresCommand,
          mainMenuCommand;

  MenuCanvas menuScreen;
  ChoiceGroup settingsChoices;
  Strings strings;

  /**
   * Settings and money are saved before the display is released, so exiting through the confirm
   * form keeps them.
   */
  protected void destroyApp(boolean unconditional)
  {
      SaveStore.saveSettings();  //<-- saves settings/money information
      display.setCurrent(null);
      notifyDestroyed();
  }

  protected void pauseApp() { }

  /**
   * Order matters here: Strings fills the static labels that every Command below is built from,
   * and SolitaireCanvas must exist before SaveStore and before the settings form reads
   * game.fastAnimation.
   */
  protected void startApp()
  {
    try {
      System.gc();
      strings = new Strings();
      game = new SolitaireCanvas(this);

      display = Display.getDisplay(this);
            
      menuScreen = new MenuCanvas(this);
      // This must come after the SolitaireCanvas is built, because a first run writes
      // game.fastAnimation into the new record.
      saveStore = new SaveStore(game);     //writes the default settings on the first run
      // The stored settings are read before the settings form is built from them.
      // If the load fails, play starts with 500 money.
      if (!SaveStore.loadSettings())
      {
        SolitaireCanvas.money = 500;
      }

      // Each Command takes the very String object from Strings, which commandAction relies on when
      // it compares labels with ==. highScoresCommand and scoresCommand share a label and so reach
      // the same branch.
      exitGameCommand = new Command(Strings.exitGameLabel, Command.SCREEN, 4);
      okCommand = new Command(Strings.okLabel, Command.SCREEN, 1);
      resumeGameCommand = new Command(Strings.resumeGameLabel, Command.SCREEN, 0);
      giveUpCommand = new Command(Strings.giveUpLabel, Command.SCREEN, 1);
      helpCommand = new Command(Strings.helpLabel, Command.BACK, 1);
      newGameCommand = new Command(Strings.newGameLabel, Command.SCREEN, 1);
      highScoresCommand = new Command(Strings.highScoresLabel, Command.SCREEN, 3);
      backCommand = new Command(Strings.backLabel, Command.BACK, 0);
      continueCommand = new Command(Strings.continueLabel, Command.SCREEN, 0);
      screenSaverCommand = new Command(Strings.screenSaverLabel, Command.SCREEN, 2);
      chooseDeckCommand = new Command(Strings.chooseDeckLabel, Command.SCREEN, 2);
      yesCommand = new Command(Strings.yesLabel, Command.SCREEN, 1);
      noCommand = new Command(Strings.noLabel, Command.BACK, 1);
      scoresCommand = new Command(Strings.highScoresLabel, Command.SCREEN, 3);
      settingsCommand = new Command(Strings.settingsLabel, Command.SCREEN, 1);
      mainMenuCommand = new Command(Strings.mainMenuLabel, Command.SCREEN, 1);

      settingsForm = new Form("");

      settingsForm.addCommand(backCommand);
      settingsForm.setCommandListener(this);

      // Device types 2 and 4 get three options, type 1 gets two, and any other type gets one. The
      // back branch of commandAction reads the same indices, so it must change along with this
      // layout.
      if (SolitaireCanvas.deviceType == 2 ||
          SolitaireCanvas.deviceType == 4)
      {
        String[] settings = {Strings.fastAnimationLabel, Strings.soundsOnLabel, Strings.vibratorOnLabel};
        settingsChoices = new ChoiceGroup(Strings.settingsLabel, ChoiceGroup.MULTIPLE, settings, null);
        settingsChoices.setSelectedIndex(0, game.fastAnimation);
        settingsChoices.setSelectedIndex(1, SolitaireCanvas.soundEnabled);
        settingsChoices.setSelectedIndex(2, SolitaireCanvas.vibratorEnabled);
      }
      else if (SolitaireCanvas.deviceType == 1)
      {
        String[] settings = {Strings.fastAnimationLabel, Strings.soundsOnLabel};
        settingsChoices = new ChoiceGroup(Strings.settingsLabel, ChoiceGroup.MULTIPLE, settings, null);
        settingsChoices.setSelectedIndex(0, game.fastAnimation);
        settingsChoices.setSelectedIndex(1, SolitaireCanvas.soundEnabled);
      }
      else
      {
        String[] settings = {Strings.fastAnimationLabel};
        settingsChoices = new ChoiceGroup(Strings.settingsLabel, ChoiceGroup.MULTIPLE, settings, null);
        settingsChoices.setSelectedIndex(0, game.fastAnimation);
      }
      settingsForm.append(settingsChoices);

      logoScreen = new LogoCanvas("/logo.png");

			// The game is started while the logo screen is being set up, before either one is
			// shown.
			game.startGame();

			System.gc();

			display.setCurrent(logoScreen);


      // Device type 1 gets no Exit Game command on the logo screen.
      if (SolitaireCanvas.deviceType != 1)
      {
        logoScreen.addCommand(exitGameCommand);
      }

      // These commands form the menu set that addPlayCommands and addMenuCommands later swap
      // against the in-game set.
      logoScreen.addCommand(helpCommand);          
      logoScreen.addCommand(newGameCommand);
      logoScreen.addCommand(continueCommand);
      logoScreen.addCommand(highScoresCommand);
      logoScreen.addCommand(screenSaverCommand);
      logoScreen.addCommand(chooseDeckCommand);
      logoScreen.addCommand(settingsCommand);

      logoScreen.setCommandListener(this);
    }
    catch (Exception e)
    {
    }
  }

  public void commandAction(Command c, Displayable d)
  {
    // Labels are matched by reference, so a Command created from an equal but distinct String
    // would fall through every branch.
    String label = c.getLabel();

    if (label == Strings.okLabel)
    {
      display.setCurrent(menuScreen);
    }
    else if (label == Strings.settingsLabel)
    {
      display.setCurrent(settingsForm);
    }
    else if (label == Strings.backLabel)
    {
      // Copies the checked options back using the same per-device layout that built
      // settingsChoices, then saves them at once.
      if (SolitaireCanvas.deviceType == 2 ||
          SolitaireCanvas.deviceType == 4)
      {
        game.fastAnimation = settingsChoices.isSelected(0);
        SolitaireCanvas.soundEnabled = settingsChoices.isSelected(1);
        SolitaireCanvas.vibratorEnabled = settingsChoices.isSelected(2);
      }
      else if (SolitaireCanvas.deviceType == 1)
      {
        game.fastAnimation = settingsChoices.isSelected(0);
        SolitaireCanvas.soundEnabled = settingsChoices.isSelected(1);
      }
      else
      {
        game.fastAnimation = settingsChoices.isSelected(0);
      }

      SaveStore.saveSettings();
      display.setCurrent(logoScreen);
    }
    else if (label == Strings.yesLabel)
    {
      // d tells which confirmation form sent Yes. Both forms are rebuilt on each request, so the
      // comparison is against the latest instance.
      if (d == newGameForm)
      {
        // A confirmed new game resets money to 500 and saves it before play, so the previous
        // balance is gone even if the player quits straight away.
        SolitaireCanvas.money = 500;
        SaveStore.saveSettings();
        addPlayCommands();
        display.setCurrent(game);
        game.resetBoard();
      }
      else if (d == exitForm)
      {
        destroyApp(false);
      }


    }
    else if (label == Strings.noLabel)
    {
      display.setCurrent(logoScreen);
    }
    else if (label == Strings.exitGameLabel)
    {
      exitForm = new Form(Strings.warningTitle);
      StringItem s = new StringItem("", Strings.exitConfirmText);
      exitForm.append(s);
      exitForm.addCommand(noCommand);
      exitForm.addCommand(yesCommand);
      exitForm.setCommandListener(this);
      display.setCurrent(exitForm);
    }
    else if (label == Strings.mainMenuLabel)
    {
      display.setCurrent(logoScreen);
    }
    else if (label == Strings.highScoresLabel)
		{
			System.gc();
      game.showHighScores();
			display.setCurrent(game);
    }
    else if (label == Strings.resumeGameLabel)
    {
			display.setCurrent(game);
            }
    else if (label == Strings.chooseDeckLabel)
    {
      // The current deck offset becomes both the saved deck and the picker's starting choice.
      SolitaireCanvas.savedDeck = CardPile.deckOffset;
      SolitaireCanvas.deckChoice = SolitaireCanvas.savedDeck;
  		// The deck picker's state is set before the canvas is shown, so the first paint sees it.
  		game.state = SolitaireCanvas.STATE_CHOOSE_DECK;
      display.setCurrent(game);
    }
    else if (label == Strings.screenSaverLabel)
    {
      // Screen saver mode shows the game board and deals a fresh one with autoPlay on; no play
      // commands are added.
      display.setCurrent(game);
			SolitaireCanvas.autoPlay = true;
      game.resetBoard();
    }
    else if (label == Strings.newGameLabel)
    {
			// autoPlay is cleared as soon as a new game is requested, before the player answers
			// Yes or No.
			SolitaireCanvas.autoPlay = false;

      newGameForm = new Form(Strings.warningTitle);
      StringItem s = new StringItem("", Strings.newGameConfirmText);
      newGameForm.append(s);
      newGameForm.addCommand(noCommand);
      newGameForm.addCommand(yesCommand);
      newGameForm.setCommandListener(this);
      display.setCurrent(newGameForm);
    }
    else if (label == Strings.continueLabel)
    {
			SolitaireCanvas.autoPlay = false;
  		// Continue reloads the stored settings, so money and deck come from the last save rather
  		// than from memory.
  		SaveStore.loadSettings();

  		addPlayCommands();
      display.setCurrent(game);

      game.resetBoard();
    }
    else if (label == Strings.giveUpLabel)
    {
      // The bet is taken from money and the round's bonus paid in, saved at once, so giving up
      // cannot be undone by quitting.
      SolitaireCanvas.money -= game.betAmount;
      SolitaireCanvas.money += game.bonus;
      SaveStore.saveSettings();
      addMenuCommands();
      display.setCurrent(logoScreen);
    }
    else if (label == Strings.helpLabel)
    {
      display.setCurrent(menuScreen);
    }
  }

  public void showLogoScreen()
  {
    display.setCurrent(logoScreen);
  }

	/**
	 * Switches the logo screen to the in-game command set. MIDP ignores adding a command that is
	 * already present or removing one that is absent, so repeated calls are harmless.
	 */
	public void addPlayCommands()
	{
		logoScreen.addCommand(resumeGameCommand);
		logoScreen.addCommand(giveUpCommand);
      logoScreen.removeCommand(chooseDeckCommand);
      logoScreen.removeCommand(highScoresCommand);
			logoScreen.removeCommand(screenSaverCommand);
	}

	/**
	 * Reverses addPlayCommands; the Give up branch calls this to restore the menu set.
	 */
	public void addMenuCommands()
	{
		logoScreen.removeCommand(resumeGameCommand);
		logoScreen.removeCommand(giveUpCommand);
      logoScreen.addCommand(chooseDeckCommand);
      logoScreen.addCommand(highScoresCommand);
			logoScreen.addCommand(screenSaverCommand);
	}
}
