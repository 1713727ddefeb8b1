/*
 * Twelve chess piece images are kept as tables of horizontal pixel runs. renderPixels turns one of
 * them into a 35x35 array of packed ARGB pixels drawn over a square's color. It fills every cell
 * with the viewer's light or dark square color, picks the table through SHAPES by piece index,
 * then paints the runs in array order, so later runs cover earlier ones, and gives each white run
 * a black pixel at both ends. The *_INDEX constants, the order of SHAPES and the black-then-white
 * split that pieceColor relies on must stay in step. A Piece object holds only its index and a
 * viewer, and the run tables are static, so every piece shares them.
 */
import java.awt.Color;

/**
 * A Piece pairs a piece index into SHAPES with its viewer. The pixel shapes are static tables
 * shared by all pieces.
 */
class Piece
{	static final int BLACK_PAWN_INDEX = 0;
	/**
	 * Each constant is the position of its table in SHAPES, with the black pieces at 0 to 5 in the
	 * order pawn, rook, knight, bishop, queen, king.
	 */
	static final int BLACK_ROOK_INDEX = 1;
	static final int BLACK_KNIGHT_INDEX = 2;
	static final int BLACK_BISHOP_INDEX = 3;
	static final int BLACK_QUEEN_INDEX = 4;
	static final int BLACK_KING_INDEX = 5;
	/**
	 * Each white index is the black index of the same piece plus 6, e.g. WHITE_KNIGHT_INDEX 8 is
	 * BLACK_KNIGHT_INDEX 2 plus 6, matching the two halves of SHAPES.
	 */
	static final int WHITE_PAWN_INDEX = 6;
	static final int WHITE_ROOK_INDEX = 7;
	static final int WHITE_KNIGHT_INDEX = 8;
	static final int WHITE_BISHOP_INDEX = 9;
	static final int WHITE_QUEEN_INDEX = 10;
	/**
	 * pieceColor treats every index up to BLACK_KING_INDEX as black, so if a white constant were
	 * renumbered to 5 or below, that piece would report black.
	 */
	static final int WHITE_KING_INDEX = 11;
	
	// Each entry is a horizontal run of pixels: row, first column, last column, fill color
	static final PixelRun[] BLACK_PAWN = new PixelRun[]
	{new PixelRun (4, 16, 19, Color.black)
	,new PixelRun (5, 15, 20, Color.black)
	,new PixelRun (6, 14, 21, Color.black)
	,new PixelRun (7, 14, 21, Color.black)
	,new PixelRun (8, 14, 21, Color.black)
	,new PixelRun (9, 15, 20, Color.black)
	,new PixelRun (10, 14, 21, Color.black)
	,new PixelRun (11, 13, 22, Color.black)
	,new PixelRun (12, 12, 23, Color.black)
	,new PixelRun (13, 12, 23, Color.black)
	,new PixelRun (14, 12, 23, Color.black)
	,new PixelRun (15, 14, 21, Color.black)
	,new PixelRun (16, 14, 21, Color.black)
	,new PixelRun (17, 13, 22, Color.black)
	,new PixelRun (18, 12, 23, Color.black)
	,new PixelRun (19, 11, 24, Color.black)
	,new PixelRun (20, 11, 24, Color.black)
	,new PixelRun (21, 11, 24, Color.black)
	,new PixelRun (22, 12, 23, Color.black)
	,new PixelRun (23, 13, 22, Color.black)
	,new PixelRun (24, 13, 22, Color.black)
	,new PixelRun (25, 12, 23, Color.black)
	,new PixelRun (26, 11, 24, Color.black)
	,new PixelRun (27, 10, 25, Color.black)
	,new PixelRun (28, 9, 26, Color.black)
	,new PixelRun (29, 9, 26, Color.black)
	,new PixelRun (30, 9, 26, Color.black)};

	/**
	 * A row may occur in several entries, as row 11 does here with three runs, 7 to 10, 13 to 20
	 * and 23 to 26. The columns between them, 11 to 12 and 21 to 22, are never painted and keep
	 * the square's color. Rows 3 to 8 are a narrow top section two to six pixels wide above the
	 * body that widens from row 11.
	 */
	static final PixelRun[] BLACK_KING = new PixelRun[]
	{new PixelRun (3, 16, 17, Color.black)
	,new PixelRun (4, 16, 17, Color.black)
	,new PixelRun (5, 14, 19, Color.black)
	,new PixelRun (6, 14, 19, Color.black)
	,new PixelRun (7, 16, 17, Color.black)
	,new PixelRun (8, 16, 17, Color.black)
	,new PixelRun (9, 15, 18, Color.black)
	,new PixelRun (10, 14, 19,Color.black)
	,new PixelRun (11, 7, 10, Color.black) 
	,new PixelRun (11, 13, 20,Color.black) 
	,new PixelRun (11, 23, 26, Color.black) 
	,new PixelRun (12, 5, 28, Color.black) 
	,new PixelRun (13, 4, 29, Color.black) 
	,new PixelRun (14, 3, 30, Color.black) 
	,new PixelRun (15, 2, 31, Color.black) 
	,new PixelRun (16, 2, 31, Color.black) 
	,new PixelRun (17, 2, 31, Color.black) 
	,new PixelRun (18, 2, 31, Color.black) 
	,new PixelRun (19, 2, 31,Color.black)  
	,new PixelRun (20, 2, 31,Color.black)  
	,new PixelRun (21, 3, 30,Color.black)  
	,new PixelRun (22, 4, 29,Color.black)  
	,new PixelRun (23, 5, 28,Color.black)  
	,new PixelRun (24, 5, 28, Color.black) 
	,new PixelRun (25, 7, 26, Color.black) 
	,new PixelRun (26, 7, 26, Color.black) 
	,new PixelRun (27, 6, 27, Color.black) 
	,new PixelRun (28, 5, 28, Color.black)	
	,new PixelRun (29, 5, 28, Color.black) 
	,new PixelRun (30, 6, 27, Color.black)};
	
	/**
	 * Rows 3 to 8 stay black here as in BLACK_KING, so that part is drawn the same for both
	 * colors.
	 */
	static final PixelRun[] WHITE_KING = new PixelRun[]
	{new PixelRun (3, 16, 17, Color.black)
	,new PixelRun (4, 16, 17, Color.black)
	,new PixelRun (5, 14, 19, Color.black)
	,new PixelRun (6, 14, 19, Color.black)
	,new PixelRun (7, 16, 17, Color.black)
	,new PixelRun (8, 16, 17, Color.black)
	,new PixelRun (9, 15, 18, Color.white)
	,new PixelRun (10, 14, 19,Color.white)
	,new PixelRun (11, 7, 10, Color.white) 
	,new PixelRun (11, 13, 20,Color.white) 
	,new PixelRun (11, 23, 26, Color.white) 
	,new PixelRun (12, 5, 28, Color.white) 
	,new PixelRun (13, 4, 29, Color.white) 
	,new PixelRun (14, 3, 30, Color.white) 
	,new PixelRun (15, 2, 31, Color.white) 
	,new PixelRun (16, 2, 31, Color.white) 
	,new PixelRun (17, 2, 31, Color.white) 
	,new PixelRun (18, 2, 31, Color.white) 
	,new PixelRun (19, 2, 31,Color.white)  
	,new PixelRun (20, 2, 31,Color.white)  
	,new PixelRun (21, 3, 30,Color.white)  
	,new PixelRun (22, 4, 29,Color.white)  
	,new PixelRun (23, 5, 28,Color.white)  
	,new PixelRun (24, 5, 28, Color.white) 
	,new PixelRun (25, 7, 26, Color.white) 
	,new PixelRun (26, 7, 26, Color.white) 
	,new PixelRun (27, 6, 27, Color.white) 
	,new PixelRun (28, 5, 28, Color.white)	
	,new PixelRun (29, 5, 28, Color.white) 
	,new PixelRun (30, 6, 27, Color.black)};	
	
	/**
	 * The paired runs on rows 2 to 8 leave background between them: columns 16 to 19 on rows 2 and
	 * 3, and 17 to 18 on rows 4 to 8. From row 9 each row is a single run.
	 */
	static final PixelRun[] BLACK_BISHOP = new PixelRun[]
	{new PixelRun (2, 14, 15, Color.black)
	,new PixelRun (2, 20, 21, Color.black)
	,new PixelRun (3, 13, 15, Color.black)
	,new PixelRun (3, 20, 22, Color.black)
	,new PixelRun (4, 13, 16, Color.black)
	,new PixelRun (4, 19, 22, Color.black)
	,new PixelRun (5, 13, 16, Color.black)
	,new PixelRun (5, 19, 22, Color.black)
	,new PixelRun (6, 14, 16, Color.black)
	,new PixelRun (6, 19, 21, Color.black)
	,new PixelRun (7, 14, 16, Color.black)
	,new PixelRun (7, 19, 21, Color.black)
	,new PixelRun (8, 13, 16, Color.black)
	,new PixelRun (8, 19, 22, Color.black)
	,new PixelRun (9, 13, 22, Color.black)
	,new PixelRun (10, 12, 23, Color.black)
	,new PixelRun (11, 11, 24, Color.black)
	,new PixelRun (12, 11, 24, Color.black)
	,new PixelRun (13, 10, 25, Color.black)
	,new PixelRun (14, 9, 26, Color.black)
	,new PixelRun (15, 9, 26, Color.black)
	,new PixelRun (16, 9, 26, Color.black)
	,new PixelRun (17, 9, 26, Color.black)
	,new PixelRun (18, 9, 26, Color.black)
	,new PixelRun (19, 9, 26, Color.black)
	,new PixelRun (20, 9, 26, Color.black)
	,new PixelRun (21, 10, 25, Color.black)
	,new PixelRun (22, 10, 25, Color.black)
	,new PixelRun (23, 10, 25, Color.black)
	,new PixelRun (24, 11, 24, Color.black)
	,new PixelRun (25, 11, 24, Color.black)
	,new PixelRun (26, 10, 25, Color.black)
	,new PixelRun (27, 5, 30, Color.black)
	,new PixelRun (28, 4, 31, Color.black)
	,new PixelRun (29, 3, 32,Color.black)
	,new PixelRun (30, 3, 32, Color.black)};	
	
	/**
	 * Runs are painted in array order, and later runs overwrite earlier ones. The two black runs
	 * on row 27 must therefore stay after the white run from 5 to 30 that they partly cover. The
	 * same holds for the black runs inside rows 6 and 7 of WHITE_KNIGHT and WHITE_ROOK.
	 */
	static final PixelRun[] WHITE_BISHOP = new PixelRun[]
	{new PixelRun (2, 14, 15, Color.black)
	,new PixelRun (2, 20, 21, Color.black)
	,new PixelRun (3, 13, 15, Color.white)
	,new PixelRun (3, 20, 22, Color.white)
	,new PixelRun (4, 13, 16, Color.white)
	,new PixelRun (4, 19, 22, Color.white)
	,new PixelRun (5, 13, 16, Color.white)
	,new PixelRun (5, 19, 22, Color.white)
	,new PixelRun (6, 14, 16, Color.white)
	,new PixelRun (6, 19, 21, Color.white)
	,new PixelRun (7, 14, 16, Color.white)
	,new PixelRun (7, 19, 21, Color.white)
	,new PixelRun (8, 13, 16, Color.white)
	,new PixelRun (8, 19, 22, Color.white)
	,new PixelRun (9, 13, 22, Color.white)
	,new PixelRun (10, 12, 23, Color.white)
	,new PixelRun (11, 11, 24, Color.white)
	,new PixelRun (12, 11, 24, Color.white)
	,new PixelRun (13, 10, 25, Color.white)
	,new PixelRun (14, 9, 26, Color.white)
	,new PixelRun (15, 9, 26, Color.white)
	,new PixelRun (16, 9, 26, Color.white)
	,new PixelRun (17, 9, 26, Color.white)
	,new PixelRun (18, 9, 26, Color.white)
	,new PixelRun (19, 9, 26, Color.white)
	,new PixelRun (20, 9, 26, Color.white)
	,new PixelRun (21, 10, 25, Color.white)
	,new PixelRun (22, 10, 25, Color.white)
	,new PixelRun (23, 10, 25, Color.white)
	,new PixelRun (24, 11, 24, Color.white)
	,new PixelRun (25, 11, 24, Color.white)
	,new PixelRun (26, 10, 25, Color.white)
	,new PixelRun (27, 5, 30, Color.white)
	,new PixelRun (27, 5, 10, Color.black)
	,new PixelRun (27, 25, 30, Color.black)
	,new PixelRun (28, 4, 31, Color.white)
	,new PixelRun (29, 3, 32,Color.white)
	,new PixelRun (30, 3, 32, Color.black)};	
	
	/**
	 * A run whose first and last column are equal, such as (8, 17, 17), paints exactly one pixel,
	 * because the column loop includes both bounds. The narrow runs on rows 5 to 17 sit in
	 * separate column groups, so the background shows between them.
	 */
	static final PixelRun[] BLACK_QUEEN = new PixelRun[]
	{new PixelRun (5, 16, 18, Color.black)
	,new PixelRun (6, 10, 11, Color.black)
	,new PixelRun (6, 16, 18, Color.black)
	,new PixelRun (6, 23, 24, Color.black)
	,new PixelRun (7, 10, 11, Color.black)
	,new PixelRun (7, 16, 18, Color.black)
	,new PixelRun (7, 23, 24, Color.black)
	,new PixelRun (8, 10, 11, Color.black)
	,new PixelRun (8, 17, 17, Color.black)
	,new PixelRun (8, 23, 24, Color.black)
	,new PixelRun (9, 4, 5, Color.black)
	,new PixelRun (9, 11, 11, Color.black)
	,new PixelRun (9, 17, 17, Color.black)
	,new PixelRun (9, 23, 23, Color.black)
	,new PixelRun (9, 29, 30, Color.black)
	,new PixelRun (10, 4, 6, Color.black)
	,new PixelRun (10, 11, 11, Color.black)
	,new PixelRun (10, 17, 17, Color.black)
	,new PixelRun (10, 23, 23, Color.black)
	,new PixelRun (10, 28, 30, Color.black)
	,new PixelRun (11, 4, 6, Color.black)
	,new PixelRun (11, 11, 11, Color.black)
	,new PixelRun (11, 17, 17, Color.black)
	,new PixelRun (11, 23, 23, Color.black)
	,new PixelRun (11, 28, 30, Color.black)
	,new PixelRun (12, 5, 6, Color.black)
	,new PixelRun (12, 11, 12, Color.black)
	,new PixelRun (12, 16, 18, Color.black)
	,new PixelRun (12, 22, 23, Color.black)
	,new PixelRun (12, 28, 29, Color.black)
	,new PixelRun (13, 6, 6, Color.black)
	,new PixelRun (13, 11, 12, Color.black)
	,new PixelRun (13, 16, 18, Color.black)
	,new PixelRun (13, 22, 23, Color.black)
	,new PixelRun (13, 28, 28, Color.black)
	,new PixelRun (14, 6, 7, Color.black)
	,new PixelRun (14, 11, 12, Color.black)
	,new PixelRun (14, 16, 18, Color.black)
	,new PixelRun (14, 22, 23, Color.black)
	,new PixelRun (14, 27, 28, Color.black)
	,new PixelRun (15, 6, 7, Color.black)
	,new PixelRun (15, 11, 13, Color.black)
	,new PixelRun (15, 16, 18, Color.black)
	,new PixelRun (15, 21, 23, Color.black)
	,new PixelRun (15, 27, 28, Color.black)
	,new PixelRun (16, 7, 8, Color.black)
	,new PixelRun (16, 11, 23, Color.black)
	,new PixelRun (16, 26, 27, Color.black)
	,new PixelRun (17, 7, 8, Color.black)
	,new PixelRun (17, 11, 23, Color.black)
	,new PixelRun (17, 26, 27, Color.black)
	,new PixelRun (18, 7, 27, Color.black)
	,new PixelRun (19, 7, 27, Color.black)
	,new PixelRun (20, 8, 26, Color.black)
	,new PixelRun (21, 8, 26, Color.black)
	,new PixelRun (22, 9, 25, Color.black)
	,new PixelRun (23, 9, 25, Color.black)
	,new PixelRun (24, 9, 25, Color.black)
	,new PixelRun (25, 10, 24, Color.black)
	,new PixelRun (26, 10, 24, Color.black)
	,new PixelRun (27, 9, 25, Color.black)
	,new PixelRun (28, 8, 26, Color.black)		
	,new PixelRun (29, 9, 25, Color.black)	
	,new PixelRun (30, 11, 23, Color.black)};
	
	/**
	 * Many of this table's runs are black, and a white run shows white only in its interior. For
	 * example (15, 11, 13) paints columns 11 to 13 white, then the outline turns 11 and 13 black,
	 * leaving only column 12 white. Likewise (6, 16, 18) leaves just column 17 white.
	 */
	static final PixelRun[] WHITE_QUEEN = new PixelRun[]
	{new PixelRun (5, 16, 18, Color.black)
	,new PixelRun (6, 10, 11, Color.black)
	,new PixelRun (6, 16, 18, Color.white)
	,new PixelRun (6, 23, 24, Color.black)
	,new PixelRun (7, 10, 11, Color.black)
	,new PixelRun (7, 16, 18, Color.black)
	,new PixelRun (7, 23, 24, Color.black)
	,new PixelRun (8, 10, 11, Color.black)
	,new PixelRun (8, 17, 17, Color.black)
	,new PixelRun (8, 23, 24, Color.black)
	,new PixelRun (9, 4, 5, Color.black)
	,new PixelRun (9, 11, 11, Color.black)
	,new PixelRun (9, 17, 17, Color.black)
	,new PixelRun (9, 23, 23, Color.black)
	,new PixelRun (9, 29, 30, Color.black)
	,new PixelRun (10, 4, 6, Color.black)
	,new PixelRun (10, 11, 11, Color.black)
	,new PixelRun (10, 17, 17, Color.black)
	,new PixelRun (10, 23, 23, Color.black)
	,new PixelRun (10, 28, 30, Color.black)
	,new PixelRun (11, 4, 6, Color.black)
	,new PixelRun (11, 11, 11, Color.black)
	,new PixelRun (11, 17, 17, Color.black)
	,new PixelRun (11, 23, 23, Color.black)
	,new PixelRun (11, 28, 30, Color.black)
	,new PixelRun (12, 5, 6, Color.black)
	,new PixelRun (12, 11, 12, Color.black)
	,new PixelRun (12, 16, 18, Color.white)
	,new PixelRun (12, 22, 23, Color.black)
	,new PixelRun (12, 28, 29, Color.black)
	,new PixelRun (13, 6, 6, Color.black)
	,new PixelRun (13, 11, 12, Color.black)
	,new PixelRun (13, 16, 18, Color.white)
	,new PixelRun (13, 22, 23, Color.black)
	,new PixelRun (13, 28, 28, Color.black)
	,new PixelRun (14, 6, 7, Color.black)
	,new PixelRun (14, 11, 12, Color.black)
	,new PixelRun (14, 16, 18, Color.white)
	,new PixelRun (14, 22, 23, Color.black)
	,new PixelRun (14, 27, 28, Color.black)
	,new PixelRun (15, 6, 7, Color.black)
	,new PixelRun (15, 11, 13, Color.white)
	,new PixelRun (15, 16, 18, Color.white)
	,new PixelRun (15, 21, 23, Color.white)
	,new PixelRun (15, 27, 28, Color.black)
	,new PixelRun (16, 7, 8, Color.black)
	,new PixelRun (16, 11, 23, Color.white)
	,new PixelRun (16, 26, 27, Color.black)
	,new PixelRun (17, 7, 8, Color.black)
	,new PixelRun (17, 11, 23, Color.white)
	,new PixelRun (17, 26, 27, Color.black)
	,new PixelRun (18, 7, 27, Color.white)
	,new PixelRun (19, 7, 27, Color.white)
	,new PixelRun (20, 8, 26, Color.white)
	,new PixelRun (21, 8, 26, Color.white)
	,new PixelRun (22, 9, 25, Color.white)
	,new PixelRun (23, 9, 25, Color.white)
	,new PixelRun (24, 9, 25, Color.white)
	,new PixelRun (25, 10, 24, Color.white)
	,new PixelRun (26, 10, 24, Color.white)
	,new PixelRun (27, 9, 25, Color.white)
	,new PixelRun (28, 8, 26, Color.white)		
	,new PixelRun (29, 9, 25, Color.white)	
	,new PixelRun (30, 11, 23, Color.black)};
	
	/**
	 * Row 26 lists 3 to 8 and 9 to 11 as separate, touching runs. In this all-black table they
	 * render as one span from 3 to 11, while the gap on row 25, columns 12 to 14, keeps the
	 * background.
	 */
	static final PixelRun[] BLACK_KNIGHT = new PixelRun[]
	{new PixelRun (4, 9, 11, Color.black)
	,new PixelRun (5, 9, 12, Color.black)
	,new PixelRun (6, 9, 18, Color.black)
	,new PixelRun (7, 8, 21, Color.black)
	,new PixelRun (8, 8, 22, Color.black)
	,new PixelRun (9, 8, 24, Color.black)
	,new PixelRun (10, 8, 25, Color.black)
	,new PixelRun (11, 7, 26, Color.black)
	,new PixelRun (12, 7, 27, Color.black)
	,new PixelRun (13, 7, 27, Color.black)
	,new PixelRun (14, 7, 28, Color.black)
	,new PixelRun (15, 6, 28, Color.black)
	,new PixelRun (16, 6, 29, Color.black)
	,new PixelRun (17, 6, 29, Color.black)
	,new PixelRun (18, 5, 30, Color.black)
	,new PixelRun (19, 5, 30, Color.black)
	,new PixelRun (20, 4, 30, Color.black)
	,new PixelRun (21, 4, 31, Color.black)
	,new PixelRun (22, 3, 31, Color.black)
	,new PixelRun (23, 3, 31, Color.black)
	,new PixelRun (24, 3, 32, Color.black)
	,new PixelRun (25, 3, 11, Color.black)
	,new PixelRun (25, 15, 32, Color.black)
	,new PixelRun (26, 3, 8, Color.black)
	,new PixelRun (26, 9, 11, Color.black)
	,new PixelRun (26, 14, 32, Color.black)
	,new PixelRun (27, 4, 6, Color.black)
	,new PixelRun (27, 9, 10, Color.black)
	,new PixelRun (27, 13, 32, Color.black)	
	,new PixelRun (28, 5, 5, Color.black)
	,new PixelRun (28, 8, 9, Color.black)
	,new PixelRun (28, 12, 32, Color.black)	
	,new PixelRun (29, 12, 32,Color.black)
	,new PixelRun (30, 12, 31, Color.black)};
	
	/**
	 * The black run (25, 11, 15) shares columns 11 and 15 with its white neighbours, and the
	 * outline blackens those ends as well, so columns 11 to 15 end black whichever order the three
	 * runs are in. On row 26 the touching white runs 3 to 8 and 9 to 11 are outlined separately,
	 * so columns 8 and 9 both turn black and only column 10 stays white in the short run.
	 */
	static final PixelRun[] WHITE_KNIGHT = new PixelRun[]
	{new PixelRun (4, 9, 11, Color.black)
	,new PixelRun (5, 9, 12, Color.white)
	,new PixelRun (6, 9, 18, Color.white)
	,new PixelRun (6, 12, 18, Color.black)
	,new PixelRun (7, 8, 21, Color.white)
	,new PixelRun (7, 18, 21, Color.black)
	,new PixelRun (8, 8, 22, Color.white)
	,new PixelRun (9, 8, 24, Color.white)
	,new PixelRun (10, 8, 25, Color.white)
	,new PixelRun (11, 7, 26, Color.white)
	,new PixelRun (12, 7, 27, Color.white)
	,new PixelRun (13, 7, 27, Color.white)
	,new PixelRun (14, 7, 28, Color.white)
	,new PixelRun (15, 6, 28, Color.white)
	,new PixelRun (16, 6, 29, Color.white)
	,new PixelRun (17, 6, 29, Color.white)
	,new PixelRun (18, 5, 30, Color.white)
	,new PixelRun (19, 5, 30, Color.white)
	,new PixelRun (20, 4, 30, Color.white)
	,new PixelRun (21, 4, 31, Color.white)
	,new PixelRun (22, 3, 31, Color.white)
	,new PixelRun (23, 3, 31, Color.white)
	,new PixelRun (24, 3, 32, Color.white)
	,new PixelRun (25, 3, 11, Color.white)
	,new PixelRun (25, 11, 15, Color.black)
	,new PixelRun (25, 15, 32, Color.white)
	,new PixelRun (26, 3, 8, Color.white)
	,new PixelRun (26, 9, 11, Color.white)
	,new PixelRun (26, 14, 32, Color.white)
	,new PixelRun (27, 4, 6, Color.white)
	,new PixelRun (27, 9, 10, Color.white)
	,new PixelRun (27, 13, 32, Color.white)	
	,new PixelRun (28, 5, 5, Color.white)
	,new PixelRun (28, 8, 9, Color.white)
	,new PixelRun (28, 12, 32, Color.white)	
	,new PixelRun (29, 12, 32,Color.white)
	,new PixelRun (30, 12, 31, Color.black)};
	
	/**
	 * The white shapes draw their top and bottom rows in black, because the outline step only
	 * blackens the two ends of each white run.
	 */
	static final PixelRun[] WHITE_PAWN = new PixelRun[]
	{new PixelRun (4, 16, 19, Color.black)
	,new PixelRun (5, 15, 20, Color.white)
	,new PixelRun (6, 14, 21, Color.white)
	,new PixelRun (7, 14, 21, Color.white)
	,new PixelRun (8, 14, 21, Color.white)
	,new PixelRun (9, 15, 20, Color.white)
	,new PixelRun (10, 14, 21, Color.white)
	,new PixelRun (11, 13, 22, Color.white)
	,new PixelRun (12, 12, 23, Color.white)
	,new PixelRun (13, 12, 23, Color.white)
	,new PixelRun (14, 12, 23, Color.white)
	,new PixelRun (15, 14, 21, Color.white)
	,new PixelRun (16, 14, 21, Color.white)
	,new PixelRun (17, 13, 22, Color.white)
	,new PixelRun (18, 12, 23, Color.white)
	,new PixelRun (19, 11, 24, Color.white)
	,new PixelRun (20, 11, 24, Color.white)
	,new PixelRun (21, 11, 24, Color.white)
	,new PixelRun (22, 12, 23, Color.white)
	,new PixelRun (23, 13, 22, Color.white)
	,new PixelRun (24, 13, 22, Color.white)
	,new PixelRun (25, 12, 23, Color.white)
	,new PixelRun (26, 11, 24, Color.white)
	,new PixelRun (27, 10, 25, Color.white)
	,new PixelRun (28, 9, 26, Color.white)
	,new PixelRun (29, 9, 26, Color.white)
	,new PixelRun (30, 9, 26, Color.black)};
	
	/**
	 * Rows 4 to 6 have three runs each, leaving background at columns 13 to 14 and 21 to 22, and
	 * from row 7 on each row is one run. Every run is black, so renderPixels adds no outline and
	 * the rook is one solid shape against the square.
	 */
	static final PixelRun[] BLACK_ROOK = new PixelRun[]
	{new PixelRun (4, 6, 12, Color.black)
	,new PixelRun (4, 15, 20, Color.black)
	,new PixelRun (4, 23, 29, Color.black)
	,new PixelRun (5, 6, 12, Color.black)
	,new PixelRun (5, 15, 20, Color.black)
	,new PixelRun (5, 23, 29, Color.black)
	,new PixelRun (6, 6, 12, Color.black)
	,new PixelRun (6, 15, 20, Color.black)
	,new PixelRun (6, 23, 29, Color.black)
	,new PixelRun (7, 6, 29, Color.black)
	,new PixelRun (8, 6, 29, Color.black)
	,new PixelRun (9, 7, 28, Color.black)
	,new PixelRun (10, 8, 27, Color.black)
	,new PixelRun (11, 9, 26, Color.black)
	,new PixelRun (12, 10, 25, Color.black)
	,new PixelRun (13, 10, 25, Color.black)
	,new PixelRun (14, 10, 25, Color.black)
	,new PixelRun (15, 10, 25, Color.black)
	,new PixelRun (16, 10, 25, Color.black)
	,new PixelRun (17, 10, 25, Color.black)
	,new PixelRun (18, 10, 25, Color.black)
	,new PixelRun (19, 10, 25, Color.black)
	,new PixelRun (20, 10, 25, Color.black)
	,new PixelRun (21, 9, 26, Color.black)
	,new PixelRun (22, 8, 27, Color.black)
	,new PixelRun (23, 8, 27, Color.black)
	,new PixelRun (24, 8, 27, Color.black)
	,new PixelRun (25, 6, 29, Color.black)
	,new PixelRun (26, 5, 30, Color.black)
	,new PixelRun (27, 5, 30, Color.black)
	,new PixelRun (28, 5, 30, Color.black)
	,new PixelRun (29, 5, 30, Color.black)
	,new PixelRun (30, 5, 30, Color.black)};
	
	/**
	 * Rows 12 to 20 repeat the white span 10 to 25, so their blackened ends stack into straight
	 * black edges at columns 10 and 25.
	 */
	static final PixelRun[] WHITE_ROOK = new PixelRun[]
	{new PixelRun (4, 6, 12, Color.black)
	,new PixelRun (4, 15, 20, Color.black)
	,new PixelRun (4, 23, 29, Color.black)
	,new PixelRun (5, 6, 12, Color.white)
	,new PixelRun (5, 15, 20, Color.white)
	,new PixelRun (5, 23, 29, Color.white)
	,new PixelRun (6, 6, 12, Color.white)
	,new PixelRun (6, 15, 20, Color.white)
	,new PixelRun (6, 23, 29, Color.white)
	,new PixelRun (7, 6, 29, Color.white)
	,new PixelRun (7, 12, 15, Color.black)
	,new PixelRun (7, 20, 23, Color.black)
	,new PixelRun (8, 6, 29, Color.white)
	,new PixelRun (9, 7, 28, Color.white)
	,new PixelRun (10, 8, 27, Color.white)
	,new PixelRun (11, 9, 26, Color.white)
	,new PixelRun (12, 10, 25, Color.white)
	,new PixelRun (13, 10, 25, Color.white)
	,new PixelRun (14, 10, 25, Color.white)
	,new PixelRun (15, 10, 25, Color.white)
	,new PixelRun (16, 10, 25, Color.white)
	,new PixelRun (17, 10, 25, Color.white)
	,new PixelRun (18, 10, 25, Color.white)
	,new PixelRun (19, 10, 25, Color.white)
	,new PixelRun (20, 10, 25, Color.white)
	,new PixelRun (21, 9, 26, Color.white)
	,new PixelRun (22, 8, 27, Color.white)
	,new PixelRun (23, 8, 27, Color.white)
	,new PixelRun (24, 8, 27, Color.white)
	,new PixelRun (25, 6, 29, Color.white)
	,new PixelRun (26, 5, 30, Color.white)
	,new PixelRun (27, 5, 30, Color.white)
	,new PixelRun (28, 5, 30, Color.white)
	,new PixelRun (29, 5, 30, Color.white)
	,new PixelRun (30, 5, 30, Color.black)};

	
	// Indexed by piece index: 0-5 are the black pieces, 6-11 the white ones
	static final PixelRun[][] SHAPES = new PixelRun[][] {BLACK_PAWN,BLACK_ROOK,BLACK_KNIGHT,BLACK_BISHOP,
										BLACK_QUEEN,BLACK_KING,WHITE_PAWN,WHITE_ROOK,
										WHITE_KNIGHT,WHITE_BISHOP,WHITE_QUEEN,WHITE_KING};	

	/**
	 * Position of this piece in SHAPES, one of the *_INDEX constants; both pieceColor and getType
	 * read it.
	 */
	private int index;
	/**
	 * renderPixels is static and takes its viewer as a parameter, so rendering does not read this
	 * field.
	 */
	private MistyBeachPGNViewer chessViewer;
	/**
	 * Indices 0 to 5 report black and every other value reports white. An out-of-range index, even
	 * a negative one, still yields a color here, while renderPixels would throw on it.
	 */
	public Color pieceColor()
	{	return index <= BLACK_KING_INDEX ? Color.black : Color.white;
	}
	
	/**
	 * Returns the raw index, so the two colors of the same piece give different values, e.g. 2 for
	 * a black knight and 8 for a white one.
	 */
	public int getType () { return index; }
	/**
	 * index is stored unchecked, so a value outside 0 to 11 only fails when it is used to pick a
	 * shape.
	 */
	public Piece (MistyBeachPGNViewer chessViewer, int index)
	{	this.chessViewer = chessViewer;
		this.index = index;
	}
						
// Builds the 35x35 ARGB pixels of a piece drawn on a square of the given background
static int[] renderPixels(MistyBeachPGNViewer chessViewer, int bkgd, int index)
{	int rgb[] = new int[35*35];
	// bkgdColor is reused below to hold the color of the current run.
	int bkgdColor;
	// i steps through the runs of the shape and j through a run's columns. k first counts cells
	// during the background fill and is then reused to hold each run's row.
	int i = 0;
	int j = 0;
	int k = 0;
	// A bkgd of 0 picks blackSquareColor and any other value whiteSquareColor. getRGB gives
	// packed ARGB, the same format as the opaque literals used for the runs.
	bkgdColor = bkgd == 0 ? chessViewer.blackSquareColor.getRGB() : chessViewer.whiteSquareColor.getRGB();
	// The do-while is sound here because the array always has 1225 cells.
	do {rgb[k] = bkgdColor;} while (++k < rgb.length);
	// index must be 0 to 11, otherwise this throws ArrayIndexOutOfBoundsException.
	PixelRun[] shape = SHAPES[index];
	// Each pass paints one run completely, outline included, before the next starts, which is why
	// array order decides which run shows where two overlap.
	while (i < shape.length)
	{	k = shape[i].row;
		// The test is by reference, so only the Color.black instance draws black. Any other Color,
		// even one equal to black, draws opaque white. The outline step blackens both ends of each
		// white run, so a white run one or two pixels wide comes out entirely black.
		bkgdColor = shape[i].color == Color.black ? 0xFF000000 : 0xFFFFFFFF;		
		// Columns run from firstColumn to lastColumn inclusive. For example, the run (4, 16, 19)
		// fills indices 4*35+16 = 156 through 159. Bounds are not checked: a column of 35 or more spills into
		// the next row, and a cell past 1224 throws ArrayIndexOutOfBoundsException. The shapes
		// stay within rows 2 to 30 and columns 2 to 32.
		for (j = shape[i].firstColumn; j <= shape[i].lastColumn; j++)
		{	rgb[k*35 + j] = bkgdColor;
		}
		// White runs get a black outline pixel at each end
		if (shape[i].color == Color.white)
		{	rgb[k*35 + shape[i].firstColumn] = 0xFF000000;
			// For the white run (5, 15, 20), cells 5*35+15 = 190 and 5*35+20 = 195 turn black and
			// 191 to 194 stay white. For a one-pixel run both writes hit the same cell.
			rgb[k*35 + shape[i].lastColumn] = 0xFF000000;
		}
		i++;
	}
	// A new array is allocated on every call, so each caller gets its own copy.
	return rgb;
}
}
