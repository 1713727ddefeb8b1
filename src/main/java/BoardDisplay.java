import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Canvas that draws the board, the labels and the headers of the current game, and owns the list
 * of games. Each Game in the vector keeps its own move history. current is the one shown, and most
 * calls below forward to it.
 */
class BoardDisplay extends Canvas
{
  /**
   * Board geometry in pixels. Eight 35-pixel squares span 280 pixels, so the right border is at 20
   * + 280 + 1 = 301 and the bottom border at 38 + 280 + 1 = 319.
   */
  public static final int SQUARE_WIDTH = 35;
  public static final int SQUARE_HEIGHT = 35;
  public static final int BOARD_TOP = 38;
  public static final int BOARD_LEFT = 20;
  private static final int LEFT_MARGIN = 20;
  private static final int BOARD_RIGHT = 301;
  private static final int TOP_EDGE = 38;
  private static final int BOARD_BOTTOM = 319;

  Piece blackPawn;
  Piece whitePawn;

  Piece blackRook;
  Piece whiteRook;

  Piece blackKnight;
  Piece whiteKnight;

  Piece whiteBishop;
  Piece blackBishop;

  Piece blackQueen;
  Piece whiteQueen;

  Piece blackKing;
  Piece whiteKing;

  public Piece[][] initialPieces;

  /**
   * Piece codes passed to Piece. Each white code is its black code plus 6, so 0 to 5 are black and 6
   * to 11 are white. So WHITE_KING is 11, and PIECE_COUNT counts the 12 codes.
   */
  public static final int BLACK_PAWN = 0;
  public static final int BLACK_ROOK = 1;
  public static final int BLACK_KNIGHT = 2;
  public static final int BLACK_BISHOP = 3;
  public static final int BLACK_QUEEN = 4;
  public static final int BLACK_KING = 5;
  public static final int WHITE_PAWN = BLACK_KING + 1;
  public static final int WHITE_ROOK = WHITE_PAWN + 1;
  public static final int WHITE_KNIGHT = WHITE_ROOK + 1;
  public static final int WHITE_BISHOP = WHITE_KNIGHT + 1;
  public static final int WHITE_QUEEN = WHITE_BISHOP + 1;
  public static final int WHITE_KING = WHITE_QUEEN + 1;
  public static final int PIECE_COUNT = WHITE_KING+  1;
  /**
   * Element 0 is never listed by getGames. Chooser position p shows and selects element p + 1.
   */
  private Vector game = new Vector();
  private Game current;
  private MoveListPanel moveList;
  private MistyBeachPGNViewer chessViewer;
  GameChooser chooser;
  private Image offscreen;
  private Graphics offscreenGraphics;

  public int getBottom()  { return BOARD_BOTTOM; }
  /**
   * Letter case is ignored, so 'n' and 'N' both give a knight. Colour is compared by reference
   * with Color.white, and any other colour yields the black piece. Letters other than P, R, N, B,
   * Q and K give null.
   */
  public Piece pieceFor(char ch, Color color) {
    // Return the appropriate piece for the given alphabetic character.

    switch (Character.toUpperCase(ch)) {
      case 'P': return color == Color.white ? whitePawn: blackPawn;

      case 'R': return color == Color.white ? whiteRook : blackRook;

      case 'Q': return color == Color.white ? whiteQueen : blackQueen;

      case 'B': return color == Color.white ? whiteBishop : blackBishop;

      case 'K': return color == Color.white ? whiteKing : blackKing;

      case 'N': return color == Color.white ? whiteKnight : blackKnight;

      default: return null;
    }
  }

  /**
   * This is 302, one pixel past the drawn right border.
   */
  public int getRightEdge() {
    return BOARD_RIGHT + 1;
  }
  /**
   * Row 1 gives 319, and each higher row is 35 pixels up, so row 8 gives 319 - 7 * 35 = 74.
   */
  public int getRowHeight(int row) {
    // Rows are numbered from 1 to 8, bottom to top.
    return BOARD_BOTTOM - SQUARE_HEIGHT * (row - 1);
  }
  public void setStatus(String status) {
    current.setStatus(status);
  }
  public void setMovePair(int index, String pair) {
    current.setMovePair(index, pair);
  }
  public int getGameCount() { return game.size(); }
  /**
   * The move list has one item per full move. Half moves 1 and 2 both map to item 0, and 3 and 4
   * map to item 1. At half move 0, Java's truncating division gives (0 - 1) / 2 = 0.
   */
  public void goToHalfMove(int move) {
    current.goToHalfMove(move);
    showAnnotation(current.getAnnotation());

    // Select the item in the move list which corresponds to the move
    // in our current half move.
    int index = (current.getHalfMove() - 1) / 2;
    moveList.select(index);
    repaint();
  }
  /**
   * This steps one half move forward. If Game cannot play the next move it stays where it is, and the
   * annotation and list selection are refreshed anyway.
   */
  public void nextMove() {
    current.nextMove();
    showAnnotation(current.getAnnotation());

      // Select the item in the move list which corresponds to the move
      // in our board display
    moveList.select((current.getHalfMove() - 1) / 2);
    repaint();
  }
  /**
   * Needs a half move of at least 1. Half move 4 reads moves[3], a black move, and gives "2.  ...
   * " followed by it. Half move 3 gives "2. " followed by the white move.
   */
  private String makeLastMoveString() {
    String moveString;
    int halfMove = current.getHalfMove() - 1;

    // A white move is shown as it is.
    if (halfMove % 2 == 0) {
      moveString = current.getMoves()[halfMove];
    }

    // A black move gets an ellipsis in front of it.
    else {
      moveString = " ... " + current.getMoves()[halfMove];
    }

    // Add move number at the beginning of move string.
    moveString = "" + (halfMove / 2 + 1) + ". " + moveString;
    return moveString;
  }
  /**
   * Draws in a fixed order: title, status line, header 6 above the board, border, file and rank
   * labels, header 5 and the date line below, then the 64 squares. All positions come from the
   * board constants, not from the canvas size.
   */
  public void paint(Graphics g) {
    g.setColor(Color.black);
    g.setFont(new Font("Dialog", Font.BOLD, 14));
    FontMetrics boldMetrics = g.getFontMetrics();
    int boldStringLen = boldMetrics.stringWidth(chessViewer.title);
    int boldHeight = boldMetrics.getHeight();
    // The title is centred over the 281-pixel board span: x = 20 + (281 - width) / 2.
    g.drawString(chessViewer.title, LEFT_MARGIN + ((BOARD_RIGHT - LEFT_MARGIN) - boldStringLen) / 2, boldHeight);
    g.setFont(new Font("Dialog", Font.BOLD, 10));
    FontMetrics metrics = g.getFontMetrics();
    int letterWidth = metrics.charWidth(' ');
    int letterHeight = metrics.getHeight();

    // At half move 0 the status is blanked with spaces. Otherwise it is rebuilt only when a
    // position is cached for the previous half move; if not, the old status stays.
    if (current.getHalfMove() == 0) {
      setStatus("                  ");
    }
    else if (current.boards[current.getHalfMove() - 1] != null) {
      setStatus(makeLastMoveString());
    }
    g.drawString(current.getStatus(), LEFT_MARGIN, getBottom() + 3 * metrics.getHeight() + 6);

      // Header 6, which getGames treats as Black's name, is centred just above the top border. It
      // is lifted by the font descent plus 2 pixels.
      if (current.getHeader(6) != null) {
        int pixelLength = metrics.stringWidth(current.getHeader(6));
        g.drawString(current.getHeader(6), LEFT_MARGIN + (BOARD_RIGHT - LEFT_MARGIN - pixelLength) / 2, BOARD_TOP - metrics.getMaxDescent() - 2);
      }
  
    // Draw the outside border.
    g.drawLine(BOARD_LEFT, BOARD_TOP, BOARD_RIGHT, BOARD_TOP);
    g.drawLine(BOARD_LEFT, BOARD_TOP, BOARD_LEFT, BOARD_BOTTOM);
    g.drawLine(BOARD_RIGHT, BOARD_BOTTOM, BOARD_RIGHT, BOARD_TOP);
    g.drawLine(BOARD_RIGHT, BOARD_BOTTOM, BOARD_LEFT, BOARD_BOTTOM);

    char column;

    // Label the columns. We always assume this is a normal chess board,
    // where column 3 is 2 cells to the right of the left edge of the board.
    for (column = 'a'; column <= 'h'; column++) {
      // column - 97 is the offset from 'a', so 'c' lands 2 * 35 = 70 pixels right of the first
      // file, centred in its square.
      g.drawString(String.valueOf(column), BOARD_LEFT + (SQUARE_WIDTH - letterWidth) / 2 + ((column - 97) * SQUARE_WIDTH), BOARD_BOTTOM + metrics.getHeight() + 2);
    }

    char row;

    // Label the rows.
    for (row = '1'; row <= '8'; row++) {
      // 56 is the code of '8', so rank 8 is drawn in the top square row and rank 1 seven rows
      // lower. Labels sit at x = 0, inside the 20-pixel left margin.
      g.drawString(String.valueOf(row), 0, BOARD_TOP + (56 - row) * SQUARE_HEIGHT + (SQUARE_HEIGHT + letterHeight) / 2);
    }
    // Header 5, which getGames treats as White's name, is centred two text lines below the bottom
    // border.
    if (current.getHeader(5) != null) {
      int pixelLength = metrics.stringWidth(current.getHeader(5));
      g.drawString(current.getHeader(5), BOARD_LEFT + (BOARD_RIGHT - BOARD_LEFT - pixelLength) / 2, getBottom() + 2 * metrics.getHeight() + 4);
    }
    // Headers 0 and 2 share one line, separated by two spaces.
    String date = "";
    if (current.getHeader(0) != null) {
      date = date + current.getHeader(0);
    }

    if (current.getHeader(2) != null) {
      date = date + "  " + current.getHeader(2);
    }

    int pixelLength = metrics.stringWidth(date);

    // If the combined text is too long, try each part on its own, and if
    // that's still too long display nothing.
    if (pixelLength > BOARD_RIGHT - BOARD_LEFT && current.getHeader(0) != null) {
      date = current.getHeader(0);
      pixelLength = metrics.stringWidth(date);
    }
    // Header 2 alone is tried only if the text so far is still wider than 281 pixels.
    if (pixelLength > BOARD_RIGHT - BOARD_LEFT && current.getHeader(2) != null) {
      date = current.getHeader(2);
      pixelLength = metrics.stringWidth(date);
    }
    if (pixelLength > BOARD_RIGHT - BOARD_LEFT) {
      date = "";
      pixelLength = metrics.stringWidth(date);
    }
    g.drawString(date, BOARD_LEFT + (BOARD_RIGHT - BOARD_LEFT - pixelLength) / 2, getBottom() + 4 * metrics.getHeight() + 8);

    // Paint each of the 64 squares.
    int squareColumn = 0;
    // Squares are drawn after the border and labels. Each Square at squares[column][row] paints itself.
    do {
      int squareRow = 0;
      do {
          current.getBoard().squares[squareColumn][squareRow].paint(g);
      } while (++squareRow < 8);
    } while (++squareColumn < 8);
  }
  /**
   * This is always 384, independent of the component's actual size.
   */
  public int getHeight() {
    return 384;
  }
  public void setMove(int index, String move) {
    current.setMove(index, move);
  }
  public void setHeader(int index, String header) {
    current.setHeader(index, header);
  }
  /**
   * The twelve pieces are made once here and shared by every game and square. initialPieces is
   * indexed [column][row]. Row 0 is the white back rank, row 1 the white pawns, and rows 6 and 7
   * the black pieces. Column 3 holds the queens and column 4 the kings. Game reads this array in its
   * constructor, so it must be filled before any game is created.
   */
  public BoardDisplay(MistyBeachPGNViewer chessViewer, MoveListPanel moveList) {
    this.moveList = moveList;
    this.chessViewer = chessViewer;
    blackPawn = new Piece(chessViewer, BLACK_PAWN);
    whitePawn = new Piece(chessViewer, WHITE_PAWN);
    blackRook = new Piece(chessViewer, BLACK_ROOK);
    whiteRook = new Piece(chessViewer, WHITE_ROOK);
    blackKnight = new Piece(chessViewer, BLACK_KNIGHT);
    whiteKnight = new Piece(chessViewer, WHITE_KNIGHT);
    blackBishop = new Piece(chessViewer, BLACK_BISHOP);
    whiteBishop = new Piece(chessViewer, WHITE_BISHOP);
    blackQueen = new Piece(chessViewer, BLACK_QUEEN);
    whiteQueen = new Piece(chessViewer, WHITE_QUEEN);
    blackKing = new Piece(chessViewer, BLACK_KING);
    whiteKing = new Piece(chessViewer, WHITE_KING);
    initialPieces = new Piece[][] {
      {
        whiteRook, whitePawn, null, null,
        null, null, blackPawn, blackRook
      },
      {
        whiteKnight, whitePawn, null, null,
        null, null, blackPawn, blackKnight
      },
      {
        whiteBishop, whitePawn, null, null,
        null, null, blackPawn, blackBishop
      },
      {
       whiteQueen, whitePawn, null, null,
       null, null, blackPawn, blackQueen
      },
      {
        whiteKing, whitePawn, null, null,
        null, null, blackPawn, blackKing
      },
      {


        whiteBishop, whitePawn, null, null,
        null, null, blackPawn, blackBishop
      },
      {
        whiteKnight, whitePawn, null, null,
        null, null, blackPawn, blackKnight
      },
      {
        whiteRook, whitePawn, null, null,
       null, null, blackPawn, blackRook
      }
    };
    }
   /**
    * Overrides Canvas.update, which clears before painting, so each frame is painted into an
    * offscreen image and copied in one step. The image is sized on the first call and kept, so a
    * later resize does not recreate it.
    */
   public void update(Graphics g) {
     Dimension dimension = size();
     if (offscreen == null) {
       offscreen = createImage(dimension.width, dimension.height);
       offscreenGraphics = offscreen.getGraphics();
     }
     offscreenGraphics.setColor(getBackground());
     offscreenGraphics.fillRect(0, 0, dimension.width, dimension.height);
     paint(offscreenGraphics);
     g.drawImage(offscreen, 0, 0, null);
   }

    // Construct and return a vector containing an item for each game we have
    // records for. The item is a String object which is appropriate for
    // display in a list.
    public Vector getGames() {
      // Only elements 1 onward are listed. The label for position p is numbered p + 1, and GameChooser maps
      // selection p back to setGame(p + 1). Listing stops at the first game whose first move is
      // null, so games after it are not shown.
      Vector games = new Vector();

      // Return elements 1 through the last.
      for (int index = 0; index < game.size() - 1; index++) {
        String element = null;
        Game listedGame = (Game)game.elementAt(index + 1);
        String white = listedGame.getHeader(5);
        String black = listedGame.getHeader(6);

        // When we've hit the end of available games, we stop.
        if (listedGame.getMoves()[0] == null) {
          break;
        }
        if ((white != null) && (black != null)) {
          // Gives e.g. "3. White vs. Black" when both names are present, otherwise "Game 3".
          element = new String("" + (index + 1) + ". " + white + " vs. " +
               black);
        }
        else {
          element = new String("Game " + (index + 1));
        }
        games.addElement(element);
      }
      return games;
    }
    /**
     * Grows the vector so element game exists, makes it current and rebuilds the move list. Each
     * item is one full move: the white move padded to 12 characters, a space, then the black move.
     * For example, "1. e4" gets 7 spaces, then " e5". The loop ends at the first null move, and a
     * final white move without a reply stands alone.
     */
    public void setGame(int game) {
      // Create the required number of games.
      for (int index = this.game.size(); index <= game; index++) {
        this.game.addElement(new Game(chessViewer, this));
      }
      this.current = (Game)this.game.elementAt(game);
      showAnnotation(this.current.getAnnotation());
      // clear() detaches the old list, and disp() at the end attaches the refilled one.
      moveList.clear();
      int index;
      String[] moves = this.current.getMoves();
      for (index = 0; moves[index] != null; ) {
        String move = "" + (index / 2 + 1) + ". " + moves[index].trim();
        int letter;
        index++;

        // Pad the white move to 12 characters so the black moves line up.
        for (letter = move.length(); letter < 12; letter++) {
          move = move + " ";
        }
        if (moves[index] != null) {
          move = move + " " + moves[index].trim();
          index++;
        }
        moveList.addItem(move);
      }
      moveList.disp();
    }
    /**
     * The chooser is built once and only hidden when closed. Its game list is read in H's
     * constructor on the first call, so games added later do not appear.
     */
    public void chooseGame() {

        // Open up a window which allows the user to select the game to look at.
        if (chooser == null) {
          chooser = new GameChooser(this);
        }
      chooser.show();
    }
    public void previousMove() {
      this.current.previousMove();
      showAnnotation(current.getAnnotation());
      moveList.select((current.getHalfMove() - 1) / 2);
      repaint();
    }
    public void setAnnotation(int moveIndex, String annotation) {
      this.current.setAnnotation(moveIndex, annotation);
    }
    public int getCurrentHalfMove() { return this.current.getHalfMove(); }
    /**
     * At half move 0 there is no last move, so null is passed for the move.
     */
    public void showAnnotation(String annotation) {
      // Show annotation for last move. 
      chessViewer.annotation.showAnnotation(current.getHalfMove() == 0 ? null : makeLastMoveString(), annotation);
    }
}
