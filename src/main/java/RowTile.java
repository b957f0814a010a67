/**
 * A pile that starts empty and accepts a card only if it is the next rank in the top card's suit,
 * with suit = card/13 and rank = card%13; an empty pile accepts only rank 0, for example card 26.
 */
public class RowTile extends CardPile
{
  public RowTile(int capacity, int x, int y)
  {
    super(capacity, x, y, false);

    this.top = -1;    //starts empty
  }


	public boolean canStackOn(int card)
	{
		int suit = card / 13;
		int rank = card % 13;

		if (top == -1)
		{
			if (rank == 0)
				return true;
		}
		else
		{
			int topCard = this.cards[top];
      int topSuit = topCard / 13;
			int topRank = topCard % 13;

      if ((suit - topSuit) == 0)
			{
      	if ((rank - topRank) == 1)
					return true;
			}
		}

		return false;
	}
}
