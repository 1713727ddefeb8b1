/*
 * Holds one board square's colour, file, rank and piece. It paints either the viewer's image for
 * that piece type on that square colour, or a plain fill in the viewer's square colour when the
 * square is empty.
 */
import java.awt.Color;
import java.awt.Graphics;

class Square {
	private MistyBeachPGNViewer chessViewer;

	private Color color;
	int file, rank;

	private Piece piece;

	public final Color getColor() {
		return color;
	}

	public final Piece getPiece() {
		return piece;
	}

	/**
	 * Rank 0 is drawn at the bottom. With the board origin at (21, 39), file 0 rank 0 lands at x =
	 * 21, y = 39 + 7 * SQUARE_HEIGHT.
	 */
	public void paint(Graphics g) {
		if (piece != null) {
			int pieceType = piece.getType();
			int colorIndex = (color == Color.white) ? 1 : 0;
			g
					.drawImage(chessViewer.boardImages[colorIndex][pieceType],
							21 + file * BoardDisplay.SQUARE_WIDTH, 39 + (7 - rank) * BoardDisplay.SQUARE_HEIGHT, null);
		} else {
			g
					.setColor((color == Color.white) ? chessViewer.whiteSquareColor
							: chessViewer.blackSquareColor);
			g.fillRect(21 + file * BoardDisplay.SQUARE_WIDTH, 39 + (7 - rank) * BoardDisplay.SQUARE_HEIGHT,
					BoardDisplay.SQUARE_WIDTH, BoardDisplay.SQUARE_HEIGHT);
		}
	}

	public Square(MistyBeachPGNViewer panel, Color color, int file, int rank,
			Piece piece) {
		this.chessViewer = panel;
		this.color = color;
		this.file = file;
		this.rank = rank;
		this.piece = piece;
	}

	/**
	 * Copies field values only; both squares refer to the same Piece object.
	 */
	public Square(Square square) {
		chessViewer = square.chessViewer;
		color = square.color;
		file = square.file;
		rank = square.rank;
		piece = square.piece;
	}

	public int getRank() {
		return rank;
	}

	public final void setPiece(Piece p) {
		piece = p;
	}

	public int getFile() {
		return file;
	}
}
