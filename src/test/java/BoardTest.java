/*
 * Board.move is driven with move text in standard algebraic forms, and the resulting boards are
 * checked square by square. Each test starts from the default board of a fresh Game or from a
 * position loaded from a piece-placement string. Squares are compared by identity against the
 * piece objects held by one display. The cases range over pawn, piece and king moves,
 * disambiguation, pins, annotation suffixes, result tokens and text that yields null.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;

import org.junit.Test;

/** The move rules, through Board.move on boards that Game sets up. */
public class BoardTest {
  /**
   * Every Game here uses this one display, and assertSame compares against its piece fields, so
   * the boards must hold the display's own Piece instances.
   */
  final BoardDisplay display = new BoardDisplay(null, new MoveListPanel());
  /**
   * Built without a header, so this is the game's default board, from which the pawn and knight
   * tests expect the usual opening squares.
   */
  final Board start = new Game(null, display).getBoard();

  /**
   * Sets header 11 to the placement string and reads the board back. Placement fields run from
   * rank 8 down, so "4k3/.../4K3" puts a black king on e8 and a white king on e1.
   */
  Board position(String fen) {
    Game game = new Game(null, display);
    game.setHeader(11, fen);
    return game.getBoard();
  }

  /**
   * Maps a square name to array indices, e.g. "e3" gives file 'e' - 'a' = 4 and rank '3' - '1' =
   * 2. The assertNull checks expect an empty square to yield null.
   */
  static Piece at(Board board, String square) {
    return board.squares[square.charAt(0) - 'a'][square.charAt(1) - '1'].getPiece();
  }

  @Test
  public void pawnPushAndDoublePushMoveThePawnOfTheSideToMove() {
    Board pushed = start.move("e3", Color.white);
    assertSame(display.whitePawn, at(pushed, "e3"));
    assertNull(at(pushed, "e2"));

    Board doubled = start.move("d5", Color.black);
    assertSame(display.blackPawn, at(doubled, "d5"));
    assertNull(at(doubled, "d7"));
    // start still has its d7 pawn after the black move, so move returns a new board and leaves the
    // one it was called on as it was.
    assertSame(display.blackPawn, at(start, "d7"));
  }

  @Test
  public void pawnCapturesTakeEnPassantOnlyOntoAnEmptySquare() {
    Board capture = position("4k3/8/8/3p4/3NP3/8/8/4K3").move("exd5", Color.white);
    assertSame(display.whitePawn, at(capture, "d5"));
    assertNull(at(capture, "e4"));
    // The d4 knight is still in place, so the capture changed only the pawn's source and target
    // squares.
    assertSame(display.whiteKnight, at(capture, "d4"));

    Board enPassant = position("4k3/8/8/3pP3/8/8/8/4K3").move("exd6", Color.white);
    assertSame(display.whitePawn, at(enPassant, "d6"));
    // The captured pawn is taken from d5, beside the mover, although the target d6 was empty.
    assertNull(at(enPassant, "d5"));
    assertNull(at(enPassant, "e5"));
  }

  @Test
  public void promotionsReplaceThePawnWithTheNamedPiece() {
    Board promoted = position("4k3/P7/8/8/8/8/8/4K3").move("a8=Q", Color.white);
    assertSame(display.whiteQueen, at(promoted, "a8"));
    assertNull(at(promoted, "a7"));

    Board captured = position("4k3/8/8/8/8/8/6p1/4KR2").move("gxf1=N", Color.black);
    assertSame(display.blackKnight, at(captured, "f1"));
    assertNull(at(captured, "g2"));

    assertNull(start.move("e8=Q", Color.black)); // no black pawn can reach e8
  }

  @Test
  public void piecesMoveAndCaptureAlongTheirLines() {
    assertSame(display.whiteKnight, at(start.move("Nf3", Color.white), "f3"));
    assertSame(display.blackKnight, at(start.move("Nc6", Color.black), "c6"));

    Board board = position("4k3/8/8/3p4/8/8/8/R2QK2B");
    Board bishop = board.move("Bxd5", Color.white);
    assertSame(display.whiteBishop, at(bishop, "d5"));
    assertNull(at(bishop, "h1"));
    assertSame(display.whiteQueen, at(board.move("Qxd5", Color.white), "d5"));
    assertSame(display.whiteRook, at(board.move("Ra7", Color.white), "a7"));
    assertSame(display.whiteKing, at(board.move("Kf2", Color.white), "f2"));
  }

  @Test
  public void disambiguationPicksThePieceByFileOrByRank() {
    Board knights = position("4k3/8/8/8/8/5N2/8/1N2K3");
    Board fromB = knights.move("Nbd2", Color.white);
    assertNull(at(fromB, "b1"));
    assertSame(display.whiteKnight, at(fromB, "f3"));
    Board fromF = knights.move("Nfd2", Color.white);
    assertNull(at(fromF, "f3"));
    assertSame(display.whiteKnight, at(fromF, "b1"));

    Board rooks = position("4k3/8/8/R7/8/8/8/R3K3");
    Board fromFirst = rooks.move("R1a3", Color.white);
    assertNull(at(fromFirst, "a1"));
    assertSame(display.whiteRook, at(fromFirst, "a5"));
    Board fromFifth = rooks.move("R5a3", Color.white);
    assertNull(at(fromFifth, "a5"));
    assertSame(display.whiteRook, at(fromFifth, "a1"));
  }

  @Test
  public void longFormsNameTheSourceSquare() {
    assertSame(display.whiteKnight, at(start.move("Ng1f3", Color.white), "f3"));
    assertSame(display.whiteKnight, at(start.move("Ng1xf3", Color.white), "f3"));
    Board pawn = start.move("e2e4", Color.white);
    assertSame(display.whitePawn, at(pawn, "e4"));
    assertNull(at(pawn, "e2"));

    Board knights = position("4k3/8/8/8/8/5N2/3p4/1N2K3");
    Board capture = knights.move("Nbxd2", Color.white);
    assertSame(display.whiteKnight, at(capture, "d2"));
    assertNull(at(capture, "b1"));
    assertSame(display.whiteKnight, at(capture, "f3"));
  }

  @Test
  public void castlingMovesKingAndRookOnBothSidesForBothColours() {
    Board board = position("r3k2r/8/8/8/8/8/8/R3K2R");
    Board white = board.move("O-O", Color.white);
    assertSame(display.whiteKing, at(white, "g1"));
    assertSame(display.whiteRook, at(white, "f1"));
    white = board.move("O-O-O", Color.white);
    assertSame(display.whiteKing, at(white, "c1"));
    assertSame(display.whiteRook, at(white, "d1"));
    Board black = board.move("0-0", Color.black);
    assertSame(display.blackKing, at(black, "g8"));
    assertSame(display.blackRook, at(black, "f8"));
    black = board.move("0-0-0", Color.black);
    assertSame(display.blackKing, at(black, "c8"));
    assertSame(display.blackRook, at(black, "d8"));
  }

  @Test
  public void aPinnedPieceIsNotChosen() {
    // The g1 knight is pinned against the h1 king by the c1 rook, so the d2 knight goes.
    Board knights = position("4k3/8/8/8/8/8/3N4/2r3NK").move("Nf3", Color.white);
    assertSame(display.whiteKnight, at(knights, "g1"));
    assertNull(at(knights, "d2"));

    // The b4 rook is pinned against the b1 king by the b8 rook, so the e1 rook goes.
    Board rooks = position("1r2k3/8/8/8/1R6/8/8/1K2R3").move("Re4", Color.white);
    assertSame(display.whiteRook, at(rooks, "b4"));
    assertNull(at(rooks, "e1"));
  }

  @Test
  public void suffixesAreStrippedAndResultsKeepThePosition() {
    assertSame(display.whitePawn, at(start.move("e4!?", Color.white), "e4"));
    assertSame(display.whiteKnight, at(start.move("Nf3+", Color.white), "f3"));
    for (String result : new String[] {"1-0", "0-1", "1/2-1/2", "*"}) {
      // A result token returns the very same board object, not a copy.
      assertSame(start, start.move(result, Color.white));
    }
  }

  @Test
  public void unknownOrImpossibleMovesGiveNull() {
    assertNull(start.move(null, Color.white));
    assertNull(start.move("Ra3", Color.white)); // the a2 pawn blocks the rook
    assertNull(start.move("Nf6", Color.white)); // no white knight reaches f6
    assertNull(start.move("hello", Color.white));
  }
}
