import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stacking rules: CardPile for the seven stack piles, RowTile for the four suit piles. */
public class RulesTest
{
  static CardPile pile(int... cards)
  {
    CardPile p = new CardPile(22, 0, 0, true);
    p.pushCardsRaw(cards);
    return p;
  }

  @Test
  public void stackPileTakesOneRankLowerOfTheOtherColourAndKingsWhenEmpty()
  {
    // Suits 0 and 2 are one colour, and 1 and 3 the other.
    CardPile sevenOfSuit1 = pile(13 + 6);
    assertTrue(sevenOfSuit1.canStackOn(5));          // a 6 of suit 0
    assertTrue(sevenOfSuit1.canStackOn(26 + 5));     // a 6 of suit 2
    assertFalse(sevenOfSuit1.canStackOn(39 + 5));    // suit 3: the same colour
    assertFalse(sevenOfSuit1.canStackOn(4));         // two ranks lower
    assertFalse(sevenOfSuit1.canStackOn(7));         // higher
    assertFalse(sevenOfSuit1.canStackOn(CardPile.NONE));
    // A face-down top takes nothing.
    assertFalse(pile(13 + 6 + CardPile.HIDDEN_FLAG).canStackOn(5));
    // An empty pile takes only a king: 38 is the king of suit 2, and 37 its queen.
    assertTrue(pile().canStackOn(26 + 12));
    assertFalse(pile().canStackOn(26 + 11));
  }

  @Test
  public void suitPileTakesAnAceWhenEmptyThenTheSameSuitOneRankHigher()
  {
    // An empty suit pile takes only an ace. 13 is the ace of suit 1, and 14 its 2.
    RowTile suit = new RowTile(15, 0, 0);
    assertFalse(suit.canStackOn(13 + 1));
    assertTrue(suit.canStackOn(13));
    suit.pushCard(13);
    assertTrue(suit.canStackOn(13 + 1));
    assertFalse(suit.canStackOn(13 + 2));
    assertFalse(suit.canStackOn(26 + 1));
    assertFalse(suit.canStackOn(1));
  }
}
