import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.util.Vector;

/**
 * Window listing the display's games. The list is filled once, in the constructor.
 */
class GameChooser extends Frame
{
  BoardDisplay boardDisplay;
  List gameList = new List();
  
  Button closeButton = new Button("Close Game Selection");
  public GameChooser() { }
  public GameChooser(BoardDisplay boardDisplay)
  {
    super("Game Selection");
    this.boardDisplay = boardDisplay;
    setLayout(new BorderLayout());
    setBackground(Color.lightGray);
    add("Center", gameList);
    add("South", closeButton);
    resize(400, 200);

    // Ask game/board to provide a vector of strings containing
    // the names of each game.
    Vector games = boardDisplay.getGames();
    for (int index = 0; index < games.size(); index++)
    {
      gameList.addItem((String) games.elementAt(index));
    }
  }
  /**
   * Closing only hides the window, and BoardDisplay keeps this instance to show again. List position p
   * selects game p + 1, matching getGames, which starts at element 1. Selection events are still
   * passed on to super.
   */
  public boolean handleEvent(Event event)
  {
    // Close the window.
    if (((event.id == Event.ACTION_EVENT) && (event.target == closeButton))
        || (event.id == Event.WINDOW_DESTROY))
    {
      hide();
      return true;
    }
    // Choose game.
    else if ((event.id == Event.LIST_SELECT) && (event.target == gameList))
    {
      boardDisplay.setGame(gameList.getSelectedIndex() + 1);
      boardDisplay.repaint();
    }
    return super.handleEvent(event);
  }
}
