/**
 * Holds all user-visible text as static fields filled in by the constructor, so one instance must
 * be constructed before any Command is built from them. Zolitaire compares command labels with
 * these fields by reference, so each label must stay the same String object once commands exist;
 * assigning an equal new string would stop every match. helpTopics holds four topic titles. Fields
 * with identical text, such as the two save error messages, are still separate objects.
 */
public class Strings
{
	public static String 
		okLabel,
		newGameLabel,
		exitGameLabel,
		resumeGameLabel,
		doneLabel,
		giveUpLabel,
		highScoresLabel,
		helpLabel,
		settingsLabel,
		backLabel,
		mainMenuLabel,
		yesLabel,
		noLabel,
		fastAnimationLabel,
		professionalLabel,
		soundsOnLabel,
		vibratorOnLabel,
		warningTitle,
		exitConfirmText,
		loadLabel,
		saveLabel,
		screenSaverLabel,

    errorTitle,
    saveErrorMessage,
    gameSavedTitle,
    gameSavedText,
    saveFailedMessage,
		noSavedGameText,
  
    continueLabel,
    chooseDeckLabel,

    helpTopics[] = new String[4],
    gameHelpText,
    scoringText,
    keyGuideText,
    aboutText,
    aboutWebText,
		newGameConfirmText;

	public static String[] spareStrings;

	public Strings()
	{
    gameHelpText = "To access the MENU at any time press the Left soft key. AlphaMania is a columns-like game but with letters falling instead of blocks. \nYou should try to drop letters so that the dropping letter would make a new word of two, three or four letters.Try to make horizontal and vertical words from left-to-right and up-to-down.\nA fun and educational game at the same time. Words of two letters are only accepteble up to level two, after that only words of three or four letters are accpeted.";
    scoringText = "On the first level: for each disappearing letter you will gain basically 5 points; i.e. 10 points for 2 letter words, 15 points for 3 letter words. . .. etc.There's a bonus of 2 points for each level, so on level 5 the previous scoring will be 15,20.";
    keyGuideText = "(4) move the falling letter to the left\n (6) move the falling letter to the right\n (5) fast drop the falling letter.\n (0) pause/resume the game\n.";
aboutText =
      "Name: " + "AlphaMania" + " MIDlet.\n Version: " + "1.3" + "." + "1" + ".\n Build: " + "0.\n AlphaMania is a column-like word game. This MIDlet is copyrighted to Example Studio 2002.\nWarning: This computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program or any portion of it may result in severe civil and criminal penalties and will be prosecuted to the maximum extend possible under the law.";
    aboutWebText =
      "Name: " + "AlphaMania" + " MIDlet.\n Version: " + "1.3" + "." + "1" + ".\n Build: " + "0.\n AlphaMania is a column-like word game. This MIDlet is copyrighted to Example Studio 2002.\nWeb: www.studio.example.\n Email: support@studio.example" + "Warning: This computer program is protected by copyright law and international treaties. Unauthorized reproduction or distribution of this program or any portion of it may result in severe civil and criminal penalties and will be prosecuted to the maximum extend possible under the law.";
newGameConfirmText = "You are about to start a new game. This will override the previous game that you were playing. Are you sure?";
    helpTopics[0] = "Objective";
    helpTopics[1] = "About";
    helpTopics[2] = "Scoring";
    helpTopics[3] = "Key Guide";
		
    continueLabel = "Continue";
    chooseDeckLabel = "Choose Deck";

		helpLabel = "Help. .";
		okLabel = "Ok";
		newGameLabel = "New Game";
		exitGameLabel = "Exit Game";
		resumeGameLabel = "Resume Game";
		doneLabel = "Done";
		giveUpLabel = "Give up";
		highScoresLabel = "High Scores";
		helpLabel = "Help. .";
		settingsLabel = "Settings. .";
		backLabel = "Back";
		mainMenuLabel = "Main Menu";
		yesLabel = "Yes";
		noLabel = "No";
		fastAnimationLabel = "Fast Animation";
		professionalLabel = "Professional";
		soundsOnLabel = "Sounds On";
		vibratorOnLabel = "Vibrator On";
		warningTitle = "Warning!";
		exitConfirmText = "You are about to exit the program! Are you sure?";
		loadLabel = "Load";
		saveLabel = "Save";
		screenSaverLabel = "Screen Saver";


    errorTitle = "Error";
    saveErrorMessage = "There was an error while trying to save the game!\n";
    gameSavedTitle = "Game Saved!";
    gameSavedText = "Your game was saved!\n";
    saveFailedMessage = "There was an error while trying to save the game!\n";
		noSavedGameText = "Currently there's no saved game\n";
	}
}
