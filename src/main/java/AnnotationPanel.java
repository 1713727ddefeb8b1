import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Panel showing the last move and its annotation in a read-only text area, wrapped to the area's
 * width.
 */
class AnnotationPanel extends Panel
{
    private String annotationText;
    private String move;
    private TextArea textArea = new TextArea();
    private boolean reshape;
    public AnnotationPanel()
    {
      setLayout(new BorderLayout());
      add("Center", textArea);
      textArea.setEditable(false);
      textArea.setText("  ");
      textArea.setFont(new Font("Courier", Font.BOLD, 12));
    }

    // Called every time the panel is updated.
    public synchronized void paint(Graphics g)
    {
      // Wrapping is done in paint because it needs a Graphics for font metrics. reshape makes it
      // run once per showAnnotation. The move is put in front of the wrapped text, followed by a
      // blank line.
      if (reshape)
      {
        wrapText(g);

        // Display our move.
        if (move != null)
        {
          textArea.insertText(move + "\n\n", 0);
        }

        // Rewrite the first character of the text in place.
        String firstCharacter = textArea.getText().substring(0, 1);
        textArea.replaceText(firstCharacter, 0, 1);
      }
      super.paint(g);
    }
  void foolSymantec() { }
  /**
   * A null annotation becomes three spaces, so wrapText yields at least one line and paint always
   * finds a first character. Line breaks and tabs become spaces because wrapText inserts its own.
   */
  public void showAnnotation(String move, String annotation)
  {
    this.move = move;
    annotationText = annotation == null ? "   " : annotation;

    // Remove all carriage returns, tabs, etc. as they screw us up.
    annotationText = annotationText.replace('\r', ' ');
    annotationText = annotationText.replace('\n', ' ');
    annotationText = annotationText.replace('\t', ' ');
    reshape = true;
    show();
    repaint();
  }
  /**
   * Width in characters is the area width divided by a space's width, minus 5. When that is not
   * positive, as before layout, 200 pixels is assumed. For example, 300 pixels at 8 per character
   * gives 37 - 5 = 32.
   */
  private void wrapText(Graphics g)
  {
    // Compute a width in characters for our text area and then figure out the words for our text for each line and place each line in the text area.
    Dimension size = textArea.size();
    int letterWidth = g.getFontMetrics(textArea.getFont()).charWidth(' ');

    int width = size.width / letterWidth - 5;
    if (width <= 0)
    {
      width = 200 / letterWidth - 5;
    }
    int index = 0;
    String wrappedText = "";
    while (index < annotationText.length())
    {
      int limit = index + width > annotationText.length() ? annotationText.length() : index + width;
      int dividerIndex;
      if (limit < annotationText.length())
      {
        // Searches back from limit for a space, and the line breaks there. Each pass moves index
        // forward, because dividerIndex always ends above index.
        for (dividerIndex = limit; (dividerIndex > index) && (!Character.isSpace(annotationText.charAt(dividerIndex))); dividerIndex--) ;

        // If we're stuck with a really long word, we take the whole word on this line.
        if (dividerIndex == index)
        {
          for (dividerIndex = limit; (dividerIndex < annotationText.length()) && (!Character.isSpace(annotationText.charAt(dividerIndex))); dividerIndex++) ;
        }
      }
      else
      {
        dividerIndex = limit;
      }

      // Chop off the current line given the dividerIndex we found and get rid of any spaces on each end of our line text.

      String next = annotationText.substring(index, dividerIndex).trim();

      // And we stick on a carriage return at the end, so that each line will be placed at the next line of text by the text area.

      wrappedText += next + "\n";
      index = dividerIndex;
    }

    // Now set the contents of the text area to the lines of text we have laid out.
    textArea.setText(wrappedText);
    reshape = false;
  }
}
