/*
 * Tests build an applet host from PGN text plus optional parameter name/value pairs, then click
 * controls, select list rows or paint the board into an image and check the result. Each test
 * makes its own host, so no state is shared between tests. What gets checked is the move list, the
 * half-move counter, the status line, the annotation text, the game chooser window and pixel
 * colours. Chooser windows are disposed in finally blocks, so they are released even when an
 * assertion fails.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.List;
import java.awt.TextArea;
import java.awt.image.BufferedImage;

import org.junit.Test;

/** Drives the applet as its host does, one test for each of its jobs. */
public class ViewerTest {
  /**
   * Two games: the first has tags, a brace comment that spans a line break and a 1-0 result, and
   * the second ends with *.
   */
  static final String GAMES =
      "[Event \"Test\"]\n[White \"Ann\"]\n[Black \"Bob\"]\n\n"
      + "1.e4 e5 2. Nf3 {Develops the\nknight.} Nc6 3. Bb5 a6 1-0\n\n"
      + "[White \"Cid\"]\n[Black \"Dan\"]\n\n1. d4 d5 *\n";

  // Top-left pixel of the square at column (0 is a) and row (0 is rank 1), as Square.paint draws it.
  static int squareX(int column) { return 21 + column * 35; }
  /**
   * Row 0 is rank 1 at the bottom, so y is flipped: row 0 gives 39 + 7 * 35 = 284 and row 7 gives
   * 39.
   */
  static int squareY(int row) { return 39 + (7 - row) * 35; }

  @Test
  public void loadsEveryGameOfTheCollectionAndReportsTheDownload() throws Exception {
    AppletHost host = new AppletHost(GAMES);

    assertEquals(java.util.Arrays.asList("1.  \"Ann\" vs.  \"Bob\"", "2.  \"Cid\" vs.  \"Dan\""),
        host.viewer.board.getGames());
    int bytes = 0;
    // split drops the newline characters, so this count holds only the characters of each line,
    // and the status text must report that same figure.
    for (String line : GAMES.split("\n")) bytes += line.length();
    assertEquals(bytes + " bytes downloaded from file games.pgn.   2 games parsed.", host.status);
  }

  @Test
  public void loaderSplitsMovesFromNumbersCommentsAndResults() throws Exception {
    AppletHost host = new AppletHost(GAMES);

    // Each row pairs White's and Black's move padded to a fixed width, and the result gets its own
    // numbered row. The brace comment does not appear in the list.
    assertArrayEquals(new String[] {"1. e4        e5", "2. Nf3       Nc6", "3. Bb5       a6", "4. 1-0      "},
        host.moveList().getItems());
  }

  @Test
  public void oneGameRemovesTheChooseGameButton() throws Exception {
    AppletHost host = new AppletHost("1. e4 e5 *\n");

    // A null parent means the button was taken out of its container.
    assertNull(host.viewer.chooseGameButton.getParent());
  }

  @Test
  public void nextAndPreviousStepOneHalfMoveAndStopAtTheStart() throws Exception {
    AppletHost host = new AppletHost(GAMES);
    host.click(host.viewer.nextButton);
    host.click(host.viewer.nextButton);
    // Two clicks from the start reach half-move 2. Further previous clicks at 0 leave it at 0.
    assertEquals(2, host.viewer.board.getCurrentHalfMove());

    host.click(host.viewer.previousButton);
    assertEquals(1, host.viewer.board.getCurrentHalfMove());
    host.click(host.viewer.previousButton);
    host.click(host.viewer.previousButton);
    assertEquals(0, host.viewer.board.getCurrentHalfMove());
  }

  @Test
  public void endStopsBeforeAnImpossibleMoveAndStartGoesBack() throws Exception {
    // Ra3 can't be played: the a2 pawn blocks the rook, so the game ends after 1... e5.
    AppletHost host = new AppletHost("1. e4 e5 2. Ra3 Nc6 *\n");
    // End stops at 2 because Ra3 cannot be played, and next at that point does not go past it.
    host.click(host.viewer.endButton);
    assertEquals(2, host.viewer.board.getCurrentHalfMove());
    host.click(host.viewer.nextButton);
    assertEquals(2, host.viewer.board.getCurrentHalfMove());

    host.click(host.viewer.startButton);
    assertEquals(0, host.viewer.board.getCurrentHalfMove());
  }

  @Test
  public void selectingAMoveShowsThePositionAfterItsWhiteMove() throws Exception {
    AppletHost host = new AppletHost(GAMES);
    // Row 1 is move 2, so the position shown is after e4, e5 and Nf3, which is half-move 3.
    host.select(host.moveList(), 1);

    assertEquals(3, host.viewer.board.getCurrentHalfMove());
  }

  @Test
  public void highlightMovesClearsAndRestoresTheSelection() throws Exception {
    AppletHost host = new AppletHost(GAMES);
    host.click(host.viewer.nextButton);
    host.click(host.viewer.nextButton);
    host.click(host.viewer.nextButton);
    // After three half-moves, the selected row is row 1, the row of 2. Nf3.
    assertEquals(1, host.moveList().getSelectedIndex());

    // AWT's setState fires no item event, so the host's click is what lets the viewer act on the
    // new state.
    host.viewer.highlightMoves.setState(false);
    host.click(host.viewer.highlightMoves);
    assertEquals(-1, host.moveList().getSelectedIndex());
    host.viewer.highlightMoves.setState(true);
    host.click(host.viewer.highlightMoves);
    assertEquals(1, host.moveList().getSelectedIndex());
  }

  @Test
  public void annotationShowsTheLastMoveAndItsComment() throws Exception {
    AppletHost host = new AppletHost(GAMES);
    host.click(host.viewer.nextButton);
    host.click(host.viewer.nextButton);
    host.click(host.viewer.nextButton);
    // The text area is read only after the annotation panel has been painted onto an offscreen
    // image.
    host.viewer.annotation.paint(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics());

    TextArea text = (TextArea) host.viewer.annotation.getComponent(0);
    // The comment's line break is expected to come back as a single space.
    assertEquals("2. Nf3\n\nDevelops the knight.\n", text.getText());
  }

  @Test
  public void chooseGameListsTheGamesShowsTheChosenOneAndCloses() throws Exception {
    AppletHost host = new AppletHost(GAMES);
    host.click(host.viewer.chooseGameButton);
    GameChooser chooser = host.viewer.board.chooser;
    try {
      assertTrue(chooser.isVisible());
      assertArrayEquals(host.viewer.board.getGames().toArray(), chooser.gameList.getItems());

      host.select(chooser.gameList, 1);
      // Choosing the second game reloads the move list with that game's one row.
      assertArrayEquals(new String[] {"1. d4        d5"}, host.moveList().getItems());
      host.click(chooser.closeButton);
      assertFalse(chooser.isVisible());
    } finally {
      chooser.dispose();
    }
  }

  @Test
  public void startMoveChoosesTheFirstPositionShown() throws Exception {
    // For the first game, last gives 7, white2 gives 3 (after White's second move) and Black2
    // gives 4. Both the lower-case and the capitalised spellings are accepted.
    assertEquals(7, new AppletHost(GAMES, "start_move", "last").viewer.board.getCurrentHalfMove());
    assertEquals(3, new AppletHost(GAMES, "start_move", "white2").viewer.board.getCurrentHalfMove());
    assertEquals(4, new AppletHost(GAMES, "start_move", "Black2").viewer.board.getCurrentHalfMove());

    // test steps every game to its end; the first game keeps its last position.
    AppletHost host = new AppletHost(GAMES, "start_move", "test");
    host.click(host.viewer.chooseGameButton);
    try {
      // Choosing game 0 again after test mode still shows half-move 7.
      host.select(host.viewer.board.chooser.gameList, 0);
      assertEquals(7, host.viewer.board.getCurrentHalfMove());
    } finally {
      host.viewer.board.chooser.dispose();
    }
  }

  @Test
  public void squareColorParametersPaintSquaresAndPieceBackgrounds() throws Exception {
    AppletHost host = new AppletHost(GAMES, "black_square_color", "ff0000",
        "white_square_color", "#00ff00");
    BufferedImage board = host.paintBoard();

    // The dark squares a1 and a3 take ff0000, given without '#'. The '#'-prefixed value leaves the
    // light squares b1 and b3 at the default white, both empty and behind a piece.
    int red = 0xffff0000, white = 0xffffffff;
    assertEquals(red, board.getRGB(squareX(0), squareY(2)));   // empty a3
    assertEquals(red, board.getRGB(squareX(0), squareY(0)));   // corner of the rook on a1
    assertEquals(white, board.getRGB(squareX(1), squareY(2))); // empty b3, the default colour
    assertEquals(white, board.getRGB(squareX(1), squareY(0))); // corner of the knight on b1
  }

  @Test
  public void fenTagSetsTheStartPosition() throws Exception {
    // Only with the FEN's lone rook on a1 can Ra8 be played.
    AppletHost host = new AppletHost("[FEN \"4k3/8/8/8/8/8/8/R3K3 w - - 0 1\"]\n1. Ra8+ Kd7 *\n");
    host.click(host.viewer.endButton);

    // Reaching half-move 2 means both moves were accepted from the FEN position.
    assertEquals(2, host.viewer.board.getCurrentHalfMove());
  }

  @Test
  public void boardIsDrawnWithA1DarkAndH1LightAndEvenRookNotches() throws Exception {
    BufferedImage board = new AppletHost(GAMES).paintBoard();
    // With no colour parameters, a1 is drawn light gray and h1 white.
    int dark = Color.lightGray.getRGB(), black = 0xff000000;
    int x = squareX(0), y = squareY(0);

    assertEquals(dark, board.getRGB(x, y));
    assertEquals(0xffffffff, board.getRGB(squareX(7), squareY(0)));
    // The white rook's two notches are columns 13-14 and 21-22 of rows 4 to 6, closed on row 7.
    for (int column : new int[] {13, 21}) {
      // Each notch is checked on its bottom row, where the square colour shows through, and on row
      // 7, where the black outline closes it.
      assertEquals(dark, board.getRGB(x + column, y + 6));
      assertEquals(black, board.getRGB(x + column, y + 7));
    }
  }

  @Test
  public void aWideEventOrDateWithoutTheOtherStillLetsTheBoardBeDrawn() throws Exception {
    // A long quoted tag value, given with only one of Event or Date.
    String wide = " \"at the long table of the club hall by the window on the east side of the town square\"]\n1. e4 *\n";
    for (String tag : new String[] {"[Event", "[Date"}) {
      BufferedImage board = new AppletHost(tag + wide).paintBoard();
      // The default dark colour on a1 shows that painting reached the squares.
      assertEquals(Color.lightGray.getRGB(), board.getRGB(squareX(0), squareY(0)));
    }
  }
}
