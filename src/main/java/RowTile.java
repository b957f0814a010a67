public class RowTile extends CardPile
{
  public RowTile(int X, int Y, int initX)
  {
    super(X, Y, initX, false);

    this.top = -1;    //starts empty
  }


	/**
	 * A card value splits into suit (value / 13) and rank (value % 13). An empty tile takes only
	 * rank 0. Otherwise the card must match the top card's suit and be exactly one rank higher.
	 */
	public boolean canStackOn(int removedT)
	{
		int destinationVerticalSlot = removedT / 13;
		int removedHorizontal = removedT % 13;

		if (top == -1)
		{
			if (removedHorizontal == 0)
				return true;
		}
		else
		{
			int destT = this.cards[top];
      int destinationTopVertical = destT / 13;
			int destinationTopHorizontal = destT % 13;

      if ((destinationVerticalSlot - destinationTopVertical) == 0)
			{
      	if ((removedHorizontal - destinationTopHorizontal) == 1)
					return true;
			}
		}

		return false;
	}
}
