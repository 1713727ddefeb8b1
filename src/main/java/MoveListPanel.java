import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.Font;
import java.awt.List;
import java.awt.Panel;

/**
 * Panel holding the move list, one item per full move. highlight must be set through setHighlight,
 * and boardDisplay through setDisplay, before selections or events arrive.
 */
class MoveListPanel extends Panel
{
  private List list = new List();
  private Checkbox highlight;
  private BoardDisplay boardDisplay;
  /**
   * -1 means no item is saved.
   */
  private int savedSelection = -1;
  public void setDisplay(BoardDisplay boardDisplay)
  {
    this.boardDisplay = boardDisplay;
  }
  /**
   * Reapplies the highlight setting. When checked, the saved item is selected again; otherwise the
   * current selection is cleared.
   */
  public void changeDisplay()
  {
    int newSelection = list.getSelectedIndex();
    if (highlight.getState())
    {
      if (savedSelection != -1)
      {
        list.select(savedSelection);
      }
    }
    else
    {
      // If nothing is selected, don't try to deselect something that isn't there.
      if (newSelection != -1)
      {
        list.deselect(newSelection);
      }
    }
  }
  public MoveListPanel()
  {
    setLayout(new BorderLayout());
    list.setFont(new Font("Courier", Font.BOLD, 12));
    list.setMultipleSelections(false);
    add("Center", list);
  }
  /**
   * The item is always scrolled into view but selected only when highlight is checked. The
   * previous item stays selected only if it is the same item and highlight is on.
   */
  public void select(int index)
  {
    // Deselect the last selected.
    int saved = list.getSelectedIndex();
    if (saved != index || !highlight.getState())
    {
      list.deselect(saved);
    }
    list.makeVisible(index);

    // If highlight is set, select current item.
    if (highlight.getState())
    {
      list.select(index);
    }

    // Save the last selection.
    savedSelection = index;
  }
  public void addItem(String item)
  {
    list.addItem(item);
  }
  /**
   * Puts the list refilled after clear() back into the panel and lays it out.
   */
  public void disp()
  {
    add("Center", list);
    validate();
  }
  public void setHighlight(Checkbox highlight)
  {
    this.highlight = highlight;
  }

  /**
   * The new list is not shown until disp(). Items added in between go into it.
   */
  public void clear()
  {
    removeAll();
    list = new List();
    list.setFont(new Font("Courier", Font.BOLD, 12));
    list.setMultipleSelections(false);

    // Ensure that we don't bomb on trying to unselect a selection that's no longer there.
    savedSelection = -1;
  }
  public boolean handleEvent(Event event)
  {
    if ((event.id == Event.LIST_SELECT) && (event.target == list))
    {

      int index = list.getSelectedIndex();
      // Item i is move i + 1, whose white move is half move 2i + 1, so item 0 goes to half move 1.
      boardDisplay.goToHalfMove(index * 2 + 1);
      return true;
    }
    return super.handleEvent(event);
  }
}
