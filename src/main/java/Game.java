import java.awt.Color;

/**
 * One game: header values, move texts, annotations, and a cache of positions per half move.
 * moves[k] is the text of half move k + 1, and boards[k] is the position after k half moves.
 * boards[0] is the start position.
 */
class Game
{
  public String[] headers;
  public int halfMove;
  public String[] moves;
  public String[] annotations;
  public Board board;
  public Board[] boards;
  public String status;
  private BoardDisplay boardDisplay;
  private MistyBeachPGNViewer chessViewer;
  public Board getBoard() { return board; }
  public void setStatus(String status) { this.status = status; }
  /**
   * index is the 1-based move number, so index 1 with "e4 e5" sets moves[0] = "e4" and moves[1] =
   * "e5". The pair must contain a space. If the second part still holds a space, the rest goes to
   * moves[2 * index].
   */
  public void setMovePair(int index, String pair)
  {
    pair = pair.trim().replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    int spaceIndex = pair.indexOf(' ');
    moves[2 * (index - 1)] = pair.substring(0, spaceIndex);
    moves[2 * (index - 1) + 1] = pair.substring(spaceIndex + 1).trim();

    // Check for a false move pair, and if so separate into two moves.
    int falseSpaceIndex = moves[2 * (index - 1) + 1].indexOf(' ');
    if (falseSpaceIndex != -1)
    {
      String white = moves[2 * (index - 1) + 1].substring(0, falseSpaceIndex);
      String black = moves[2 * (index - 1) + 1].substring(falseSpaceIndex + 1).trim();
      moves[2 * (index - 1) + 1] = white;
      moves[2 * (index - 1) + 2] = black;
    }
  }
  /**
   * Each game gets its own Board and Square objects, but the pieces come from the shared display. A
   * square is light gray when column + row is even, so (0, 0) is dark and (7, 0) is white.
   */
  public Game(MistyBeachPGNViewer chessViewer, BoardDisplay boardDisplay)
  {
    this.chessViewer = chessViewer;
    this.boardDisplay = boardDisplay;
    board = new Board(boardDisplay);

    // Set aside space for 13 headers/info items.
    headers = new String[13];
    halfMove = 0;
    // Moves, annotations and cached positions are each capped at 1000 entries.
    moves = new String[1000];
    annotations = new String[1000];

    // Arbitrary limit.
    boards = new Board[1000];
    status = null;

    // Initialize the 64 squares with their colors and initial pieces.
    for (int column = 0; column < 8; column++)
    {
      for (int row = 0; row < 8; row++)
      {
        Color color = (column + row) % 2 == 0? Color.lightGray: Color.white;
        Piece piece = boardDisplay.initialPieces[column][row];
        board.squares[column][row] = new Square(chessViewer, color, column, row, piece);
      }
    }

    // Save the initial board state.
    boards[0] = board;
  }
  /**
   * Invariant: boards[0] through boards[halfMove] are all filled, because forward steps compute
   * each position in turn. Rewinding can therefore read the cache directly. Going forward, each
   * missing position is computed from the one before. If move returns null, the game stops at the
   * last valid half move, which may fall short of the target.
   */
  public void goToHalfMove(int newHalfMove)
  {
    // If this is a forward move, then we may have to play moves forward
    // to our destination.
    if (halfMove < newHalfMove)
    {
      // Do one move at a time until we get to our destination.
      while (halfMove != newHalfMove)
      {
        halfMove++;

        // If we don't already have this position saved, then compute the
        // new move from our current position.
        if (boards[halfMove] == null)
        {
          // Odd-numbered moves (beginning with 1) are white moves.
          Color color = halfMove % 2 == 1? Color.white: Color.black;
          // Half move 1 plays moves[0] as White, and half move 2 plays moves[1] as Black.
          boards[halfMove] = board.move(moves[halfMove - 1], color);

          // If that was a bogus move, ignore it and get out.
          if (boards[halfMove] != null)
          {
            board = boards[halfMove];
          }
          else
          {
            halfMove--;
            break;
          }
        }

        // If we have this position saved, just use it.
        else
        {
          board = boards[halfMove];
        }
      }
    }

    // Otherwise, if this is a rewind move, we just go to the previous moves
    // in our move/position history.
    else if (halfMove > newHalfMove)
    {
      halfMove = newHalfMove;
      board = boards[halfMove];
    }
  }
  /**
   * Takes one step with the same rule: a cached position is reused and a missing one is computed.
   * When move returns null, halfMove steps back so the invariant above holds.
   */
  public void nextMove()
  {
    halfMove++;

    // If we don't already have this position saved, then compute the new
    // move from our current position.
    if (boards[halfMove] == null)
    {
      // Odd-numbered moves (beginning with 1) are white moves.
      Color color = halfMove % 2 == 1 ? Color.white: Color.black;
      boards[halfMove] = board.move(moves[halfMove - 1], color);
    }

    // If that was a bogus move, ignore it and get out.
    if (boards[halfMove] != null)
    {
      board = boards[halfMove];
    }
    if (boards[halfMove] == null)
    {
      halfMove--;
    }
  }
  public void setMove(int index, String move)
  {
    // The move is stored at its 0-based half-move index, with tabs and line breaks turned into
    // spaces.
    move = move.trim().replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    moves[index] = move;
  }
  public void setHeader(int index, String header)
  {
    headers[index] = header;
    
    // We parse out this header item to determine position to display.
    if ((index == 10)
        || (index == 11))
    {
      setPosition(header);
    }
  }
  public int getHalfMove() { return halfMove; }
  /**
   * fen must hold enough characters to fill 64 squares. i runs from the top rank leftward to the
   * bottom rank: column i % 8, row 7 - i / 8. So i = 0 is (0, 7) and i = 63 is (7, 0). Parsing
   * stops at 64 squares, so fields after the placement are never read.
   */
  private void setPosition(String fen)
  {
    // Work on the current starting position.
    Board startBoard = board;

    // Iterate until all 64 squares have been filled.
    // i is our board square.
    int i = 0;

    // f is our FEN character index. Note that characters do NOT correspond
    // to square indices, as there are blank square indices in FEN data that
    // do not appear in a FEN string (and in fact, to make FEN data somewhat
    // more compact, there are consecutive blank spaces that are not even
    // represented by FEN characters).
    int f = 0;

    Piece piece = null;
    while (i < 64)
    {
      char fenChar = fen.charAt(f);
      switch (fenChar)
      {
        case 'B':
          piece = boardDisplay.whiteBishop;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'P':
          piece = boardDisplay.whitePawn;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'N':
          piece = boardDisplay.whiteKnight;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'R':
          piece = boardDisplay.whiteRook;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'K':
          piece = boardDisplay.whiteKing;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'Q':
          piece = boardDisplay.whiteQueen;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'p':
          piece = boardDisplay.blackPawn;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'r':

          piece = boardDisplay.blackRook;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'n':
          piece = boardDisplay.blackKnight;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'b':
          piece = boardDisplay.blackBishop;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'k':
          piece = boardDisplay.blackKing;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case 'q':
          piece = boardDisplay.blackQueen;
          startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
          i++;
          break;

        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
          // A digit clears that many squares; e.g. '3' empties the next three. Falling through
          // into default afterwards adds nothing.
          piece = null;
          
          // Save the character as a digit and use it to skip ahead
          // to the next piece in our FEN data.
          int digit = fenChar - '0';

          // Empty up to digit squares.
          for (int j = 0; j < digit; j++)
          {
            startBoard.squares[i % 8][7 - i / 8].setPiece(piece);
            i++;
          }
        // '/' and any other unmatched character only advance f.
        default:
          // Do nothing with unknown characters like spaces.
      }
      f++;
    }
  }
  public String getStatus() { return status; }
  public String[] getMoves() { return moves; }
  /**
   * Clamped at half move 0. The cached position is present because of the goToHalfMove invariant.
   */
  public void previousMove()
  {
    halfMove--;
    if (halfMove < 0) { halfMove = 0; }
    board = boards[halfMove];
  }
  public void setAnnotation(int moveNumber, String annotation)
  {
    // moveNumber indexes annotations directly, matching the half-move index getAnnotation reads.
    annotations[moveNumber] = annotation;
  }
  public String getHeader(int index) { return headers[index]; }
  /**
   * Half move k shows annotations[k], while its move text is moves[k - 1]. At half move 0
   * annotation 1 is shown, so the start position shows the first move's note.
   */
  public String getAnnotation()
  {
    // At the game start, show the annotation of the first half move.
    int halfMove = this.halfMove == 0 ? 1: this.halfMove;

    // Here, for annotations, the array of annotations starts with the array
    // item 0. They are not off by one, like moves and halfMove are.
    return annotations[halfMove];
  }
}
