/*
 * Applies chess moves written in algebraic notation to an 8×8 grid of Square objects, producing a
 * new Board for each move and editing only copies of the receiver. move strips check and
 * annotation marks, tests the text against a chain of syntax predicates and hands it to the
 * matching parser. Bishop, rook, queen and king parsers build candidate origin squares as paired
 * rank and file arrays and pass them to findAttacker; knightMove runs its own equivalent loop.
 * Both move the first matching piece on a copy and drop the copy if the mover's king is then
 * attacked, while pawn moves, captures and castling edit a copy directly. A null result means the
 * text could not be applied, and a game-result token returns the same Board.
 */
import java.awt.Color;

class Board {

    /**
     * Indexed as squares[file][rank], both 0 to 7, so a1 is squares[0][0] and h8 is squares[7][7];
     * every access here uses that order, even though the piece helpers take the rank first in
     * their parameter lists.
     */
    public Square[][] squares = new Square[8][8];
    /**
     * Used only through pieceFor, either to get a template piece for type matching or to get the
     * piece a pawn promotes to.
     */
    private BoardDisplay boardDisplay;

    /**
     * Gives findAttacker sixteen candidate origins, the whole rank and file through the
     * destination, for a rook of color arriving at rank and file; a qualifier of -1 applies no
     * disambiguation filter.
     */
    private Board rookMove( int rank,
                            int file,
                            Color color,
                            int qualifyingRank,
                            int qualifyingFile ) {
        // The first eight pairs cover every square on the destination's rank, and the last eight
        // every square on its file.
        final int[] rookRankOffsets = { rank, rank, rank, rank, rank, rank,
                rank, rank , 0, 1, 2, 3, 4, 5, 6, 7                      };
        final int[] rookFileOffsets = {0, 1, 2, 3, 4, 5, 6, 7, file, file,
                                 file, file, file, file, file, file        };

        // The file array is passed before the rank array, matching findAttacker's parameter order
        // rather than the order the arrays are declared in.
        return findAttacker( boardDisplay.pieceFor( 'R', color ),
                             rank, 
                             file, 
                             qualifyingRank, 
                             qualifyingFile, 
                             rookFileOffsets, 
                             rookRankOffsets );
    }

    /**
     * Returns true when every square strictly between the two ends is empty; the end squares are
     * not examined, so the moving piece's own square and an occupied destination do not block.
     * Separate branches handle a shared file, a shared rank and the two diagonals. A square paired
     * with itself takes the shared-file branch, whose loop is empty, so the result is true.
     */
    private boolean isClearLine( int startFile,
                                 int startRank,
                                 int endFile,
                                 int endRank    ) {

        int maxSq;
        int minSq;
        int maxFile;
        int minFile;
        boolean clearLine = true;

        // maxSq and minSq bound the ranks, maxFile and minFile the files; walking up from the
        // lower end lets one loop serve both directions of travel.
        maxSq = Math.max( startRank, endRank );
        minSq = Math.min( startRank, endRank );
        maxFile = Math.max( startFile, endFile );
        minFile = Math.min( startFile, endFile );

        if ( startFile == endFile ) {

            // Same file: for ranks 1 and 5 the loop checks ranks 2, 3 and 4, and for adjacent
            // squares it does not run; clearLine in the condition ends the walk at the first
            // occupied square.
            for ( int i = minSq + 1; clearLine && i < maxSq; i++ ) {
                if ( squares[startFile][i].getPiece() != null )
                    clearLine = false;
            }

        } else if ( startRank == endRank ) {

            // Same rank: walks the files between the ends along endRank, which equals startRank in
            // this branch.
            for ( int i = minFile + 1; clearLine && i < maxFile; i++ ) {
                if ( squares[i][endRank].getPiece() != null )
                    clearLine = false;
            }

        } else if ( endFile - startFile == endRank - startRank ) {

            // File and rank rise together, so the walk starts one step past the lower end of both;
            // from (2,2) to (5,5) it checks (3,3) and (4,4).
            for ( int f = minFile+1, r = minSq+1;
                  clearLine && f < maxFile;
                  f++, r++                       ) {

                if ( squares[f][r].getPiece() != null )
                    clearLine = false;
            }


        } else if ( endFile - startFile == startRank - endRank ) {
            // Rank falls as file rises, so the walk starts one file above minFile and one rank
            // below maxSq; from file 1 rank 6 to file 4 rank 3 it checks (2,5) and then (3,4).
            for ( int f = minFile + 1, r = maxSq - 1;
                  clearLine && f < maxFile;
                  f++, r--                          ) {

                if ( squares[f][r].getPiece() != null )
                    clearLine = false;
            }

        } else {
            // Squares sharing no line reach here; clearLine is still true, so after this message
            // the caller receives true.
            System.out.println( "Illegal move from (" + startFile + ", "
                                + startRank + ") to (" + endFile + ", "
                                + endRank + ")." );
        }

        return clearLine;
    }

    /**
     * Handles the three-character form accepted by isPieceMoveShort, with no capture mark or
     * disambiguation, so -1 is passed for both qualifiers; an unknown letter prints a message and
     * leaves result null.
     */
    private Board parsePieceMove( String str, Color color ) {
        // For "Nf3": rank = '3' - '1' = 2 and file = 'f' - 'a' = 5. The piece helpers take the rank
        // first.
        int rank = str.charAt( 2 ) - '1';
        int file = str.charAt( 1 ) - 'a';

        char pieceChar = str.charAt( 0 );
        Board result = null;

        switch ( pieceChar ) {
            case 'N': result = knightMove( rank, file, color, -1, -1 );  break;
            case 'Q': result = queenMove( rank, file, color, -1, -1 );   break;
            case 'B': result = bishopMove( rank, file, color, -1, -1 );  break;
            case 'R': result = rookMove( rank, file, color, -1, -1 );    break;
            // kingMove has no qualifier parameters, so a king move is never filtered by origin.
            case 'K': result = kingMove( rank, file, color );            break;

            default:
                // We know that any piece move is going to be one of these
                // piece types - if it isn't then this is an error
                System.out.println( "Can't make [" + (int) pieceChar
                    + "] moves." );
                break;
        }

        return result;
    }

    /**
     * Accepts only the two castling tokens written with the letter O or with the digit zero;
     * compareTo returns 0 only for identical text, so anything longer or shorter is rejected.
     */
    private boolean isCastlingSyntax( String str ) {
    
        boolean result = true;

        if ( str.compareTo( "O-O"   ) != 0 &&
             str.compareTo( "O-O-O" ) != 0 &&
             str.compareTo( "0-0"   ) != 0 &&
             str.compareTo( "0-0-0" ) != 0    ) {
        
            result = false;

        }

        return result;
    }

    /**
     * Handles the four-character capture accepted by isCaptureSyntax. The destination's contents
     * are not inspected: movePiece overwrites whatever stands there, which is how the captured
     * piece leaves the board.
     */
    private Board parsePieceMoveTo( String str, Color color ) {
        // For "Nxf3" the indices sit one past the 'x'; the values match parsePieceMove's, rank = 2
        // and file = 5.
        int rank = str.charAt( 3 ) - '1';
        int file = str.charAt( 2 ) - 'a';

        char pieceChar = str.charAt( 0 );
        Board result = null;

        if ( pieceChar == 'N' ) {
            result = knightMove( rank, file, color, -1, -1 );
        } else if ( pieceChar == 'Q' ) {
            result = queenMove( rank, file, color, -1, -1 );
        } else if ( pieceChar == 'B' ) {
            result = bishopMove( rank, file, color, -1, -1 );
        } else if ( pieceChar == 'R' ) {
            result = rookMove( rank, file, color, -1, -1 );
        } else if ( pieceChar == 'K' ) {
            result = kingMove( rank, file, color );
        } else {
            // We know that any piece move is going to be one of these
            // piece types - if it isn't then this is an error
            System.out.println( "Can't make [" + (int) pieceChar
                + "] moves." );
        }

        return result;
    }

    /**
     * Only pieces of the other colour whose getType() appears in the two tests below are considered,
     * and each must have a clear line to the king. A king of color must be on the board: findKing
     * returns null otherwise, and getFile is called on its result.
     */
    public boolean isKingAttacked( Color color ) {

        Square kingSquare = findKing( color );
        int kingFile = kingSquare.getFile();
        int kingRank = kingSquare.getRank();
        // Colours are compared with ==, so only the Color.white and Color.black constants
        // themselves are recognised; any other Color object passed in makes white the attacker.
        Color attackerColor = color == Color.white ? 
                              Color.black : Color.white;

        // Scans every square and returns true at the first piece of attackerColor that qualifies
        // below and has a clear line to the king.
        for ( int file = 0; file < 8; file++ ) {
            for ( int rank = 0; rank < 8; rank++ ) {

                Piece piece = squares[file][rank].getPiece();

                if ( piece != null && piece.pieceColor() == attackerColor ) {
                    int pTypeCode = piece.getType();
    
                    // bishops and queens of either colour attack diagonally
                    if ( ( pTypeCode == BoardDisplay.BLACK_BISHOP  ||
                           pTypeCode == BoardDisplay.WHITE_BISHOP  ||
                           pTypeCode == BoardDisplay.BLACK_QUEEN  ||
                           pTypeCode == BoardDisplay.WHITE_QUEEN    ) &&
                         Math.abs( file - kingFile ) == 
                         Math.abs( rank - kingRank )            ) {

                        // Equal file and rank distances place the piece on one of the king's
                        // diagonals; a bishop on file 2 rank 0 against a king on file 5 rank 3 has
                        // ranks 1 and 2 on files 3 and 4 checked between them.
                        if ( isClearLine( file, rank, kingFile, kingRank ) )
                            return true;
                    }

                    // rooks and queens of either colour attack along lines
                    if ( pTypeCode == BoardDisplay.BLACK_ROOK  ||
                         pTypeCode == BoardDisplay.WHITE_ROOK  ||
                         pTypeCode == BoardDisplay.BLACK_QUEEN  ||
                         pTypeCode == BoardDisplay.WHITE_QUEEN    ) {

                        // A shared file or rank puts a rook or queen on a line with the king; a
                        // queen on a diagonal was already tested by the block above.
                        if ( file == kingFile || rank == kingRank ) {
                            if ( isClearLine( file, rank, kingFile, 
                                              kingRank              ) ) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // No bishop, rook or queen of the other colour has an open line to the king.
        return false;
    }


    /**
     * Called from move only after isPawnMoveSyntax accepted str. Unlike the piece parsers, the
     * board returned here is not tested for leaving the mover's king attacked.
     */
    private Board parsePawnMove( String str, Color color ) {

        // figure out which kind of pawn move this is by ...
        // how many characters in the String?
        //     2 chars: non-captures
        //     4 chars: promotions, or moves given as source and
        //              destination squares

        if ( str.length() == 2 
             || ( str.length() == 4 && str.charAt( 2 ) == '=' ) ) {
            // A pawn move
            // Search back along the file for the pawn that reaches the
            // target square

            int file = str.charAt( 0 ) - 'a';
            int rank = str.charAt( 1 ) - '1';
            // targetFile and targetRank keep the target square while rank walks backwards.
            final int targetFile = file;
            final int targetRank = rank;
            Board newBoard = null;

            // For white e4 (file 4, rank 3) the walk looks at e4, e3 and then e2, where a white
            // pawn is moved from rank 1 to rank 3. The first square examined is the target itself.
            do {
                Piece piece = squares[targetFile][rank].getPiece();

                if ( piece != null && 
                     ( ( piece.getType() == BoardDisplay.WHITE_PAWN  
                         && color == Color.white ) ||
                       ( piece.getType() == BoardDisplay.BLACK_PAWN 
                         && color == Color.black )    ) ) {

                    // We've found a pawn that makes this move - try to move
                    // it
                    newBoard = new Board( this );
                    newBoard.movePiece( targetFile, rank, targetFile, 
                                        targetRank                    );
                }

                // White pawns arrive from lower ranks and black ones from higher ranks, so the
                // step follows color; the loop ends once the edge is passed or a pawn has been
                // moved.
                rank = color == Color.white ? rank - 1 : rank + 1;

            } while ( rank >= 0 && rank <= 7 && newBoard == null );

            // now finish the promotion if there is one
            if ( newBoard != null && str.length() >= 3 && str.charAt( 2 ) == '=' ) {
                // Overwrites the pawn just moved onto the target with the piece boardDisplay.pieceFor
                // gives for the letter.
                char promoPiece = str.charAt( 3 );
                newBoard.squares[targetFile][targetRank]
                    .setPiece( boardDisplay.pieceFor( promoPiece, color ) );
            }

            // Null when no pawn of color stands on the target file on the side it would come from.
            return newBoard;

        } else if ( str.length() == 4 ) {
            // A move given by source and destination square
            // e.g. "e2e4"

            int sourceFile = str.charAt( 0 ) - 'a';
            int sourceRank = str.charAt( 1 ) - '1';
            int destFile = str.charAt( 2 ) - 'a';
            int destRank = str.charAt( 3 ) - '1';

            // For e2e4 the piece on file 4 rank 1 goes to file 4 rank 3; neither square is
            // inspected first.
            Board result = new Board( this );
            result.movePiece( sourceFile, sourceRank, destFile, destRank );

            return result;

        } else {

            // Any length other than 2 or 4.
            return null;
        }
    }

    /**
     * The destination comes rank first. Candidate k is the square at pieceFileOffsets[k] and
     * pieceRankOffsets[k]. alternateRank filters on its rank, alternateFile on its file, and -1
     * turns either filter off.
     */
    private Board findAttacker( Piece attackingPiece,
                                int pieceRank,
                                int pieceFile,
                                int alternateRank,
                                int alternateFile,
                                int[] pieceFileOffsets,
                                int[] pieceRankOffsets        ) {

        // newBoard stays null until a candidate passes every test, and a non-null value ends the
        // loop.
        Board newBoard = null;
        int k = 0;

        // The do-while reads entry 0 before any length test, so the offset arrays must not be
        // empty; both arrays are read at the same k, with the loop bound taken from
        // pieceRankOffsets.
        do {
            int kRank = pieceRankOffsets[k];
            int kFile = pieceFileOffsets[k];

            // Offsets such as rank - 7 often fall off the board; those candidates are skipped
            // instead of being used as indexes.
            if ( kFile >= 0 && kFile <= 7 && kRank >= 0 && kRank <= 7 ) {
            
                Piece piece = squares[kFile][kRank].getPiece();

                // Matching getType() against the template built from the piece letter and colour is
                // what limits the search to the right piece and side.
                if ( piece != null                              &&
                     ( alternateRank == -1 
                       || alternateRank == kRank                ) && 
                     ( alternateFile == -1 
                       || alternateFile == kFile                ) &&
                     piece.getType() == attackingPiece.getType()             &&
                     isClearLine( pieceFile, pieceRank, kFile, kRank ) ) {

                    // The move is tried on a copy, so the receiver is never changed. If the
                    // mover's king is attacked afterwards, the copy is dropped and the search
                    // continues, so of two rooks able to reach a square, one pinned to its king is
                    // passed over.
                    newBoard = new Board( this );
                    newBoard.movePiece( kFile, kRank, pieceFile, pieceRank );

                    if ( newBoard.isKingAttacked( attackingPiece.pieceColor() ) ) {
                        newBoard = null;
                    }
                }
            }

            k++;

        } while ( k < pieceRankOffsets.length && newBoard == null );

        // Null when no candidate passes every test.
        return newBoard;
    }

    /**
     * For "Nbd2" the letter sets qualifyingFile = 1, and for "N1f3" the digit sets qualifyingRank
     * = 0. A length-5 text such as "Ng1f3" moves source to destination with no check of piece type or
     * colour.
     */
    private Board parseDisambiguatedMove( String str, Color color ) {

        // The destination is always the last two characters, so one computation serves both the
        // four- and five-character forms.
        int length = str.length();
        char pieceChar = str.charAt( 0 );
        
        int destFile = str.charAt( length - 2 ) - 'a';
        int destRank = str.charAt( length - 1 ) - '1';

        int qualifyingRank = -1;
        int qualifyingFile = -1;

        if ( length == 4 ) {
            char disambig = str.charAt( 1 );

            // A digit sets a rank filter and a letter sets a file filter; the other filter stays
            // at -1.
            if ( Character.isDigit( disambig ) ) {
                qualifyingRank = disambig - '1';
            } else {
                qualifyingFile = disambig - 'a';
            }

            switch ( pieceChar ) {
                case 'N': return knightMove( destRank, 
                                             destFile, 
                                             color, 
                                             qualifyingRank, 
                                             qualifyingFile );
                case 'Q': return queenMove( destRank, 
                                            destFile, 
                                            color, 
                                            qualifyingRank, 
                                            qualifyingFile );
                case 'B': return bishopMove( destRank, 
                                             destFile, 
                                             color, 
                                             qualifyingRank, 
                                             qualifyingFile );
                case 'R': return rookMove( destRank, 
                                           destFile, 
                                           color, 
                                           qualifyingRank, 
                                           qualifyingFile );
                case 'K': return kingMove( destRank, 
                                           destFile, 
                                           color         );

                default:
                    // We know that any piece move is going to be 
                    // one of these piece types - if it isn't then 
                    // this is an error
                    System.out.println( "Can't make [" + (int) pieceChar
                        + "] moves." );
                    // After the message, control falls through to the final return null.
                    break;
            }

        } else if ( length == 5 ) {

            // For Ng1f3: sourceFile = 6 and sourceRank = 0, moving to destFile 5, destRank 2.
            int sourceFile = str.charAt( 1 ) - 'a';
            int sourceRank = str.charAt( 2 ) - '1';

            Board result = new Board( this );
            result.movePiece( sourceFile, sourceRank, destFile, destRank );

            return result;
        } else {
            // Any other length prints a message and ends with null.
            System.out.println( 
                "Can't handle moves like: " + str );
        }

        return null;
    }

    /**
     * Works on a copy and places king and rook on the mover's home rank, rank 0 for white and 7
     * for black, using movePiece alone; no other square is examined.
     */
    private Board castle( String side, Color color ) {

        Board newBoard = new Board( this );
        int rank = color == Color.white ? 0 : 7;

        if ( side.compareTo( "0-0" ) == 0 ||
             side.compareTo( "O-O" ) == 0    ) {

             // Short side: king from file 4 to file 6, rook from file 7 to file 5.
             newBoard.movePiece( 4, rank, 6, rank );
             newBoard.movePiece( 7, rank, 5, rank );

        } else if ( side.compareTo( "0-0-0" ) == 0 ||
                    side.compareTo( "O-O-O" ) == 0    ) {

             // Long side: king from file 4 to file 2, rook from file 0 to file 3.
             newBoard.movePiece( 4, rank, 2, rank );
             newBoard.movePiece( 0, rank, 3, rank );
        }

        // A side string matching neither form returns an unchanged copy.
        return newBoard;
    }

    /**
     * Accepts three shapes: a destination such as e4, a promotion such as e8=Q, and a source and
     * destination pair such as e2e4. Only character classes are tested, so any lowercase letter
     * and any digit pass.
     */
    private boolean isPawnMoveSyntax( String str ) {

        if ( str.length() == 2 ) {

            if ( !Character.isLowerCase( str.charAt( 0 ) ) ||
                 !Character.isDigit( str.charAt( 1 ) )        ) {

                return false;
            }

            return true;

        } else if ( str.length() == 4 ) {

            // An '=' at index 2 marks a promotion, whose last character must be one of the four
            // promotion letters.
            if ( str.charAt( 2 ) == '=' ) {
                if ( ( !Character.isLowerCase( str.charAt( 0 ) ) ||
                     !Character.isDigit( str.charAt( 1 ) ) )        || 
                     ( str.charAt( 3 ) != 'N' &&
                       str.charAt( 3 ) != 'B' &&
                       str.charAt( 3 ) != 'R' &&
                       str.charAt( 3 ) != 'Q'    ) ) {

                    return false;
                }

                return true;

            } else {
        
                // Without '=', both halves must be a letter followed by a digit; a capture such as
                // exd5 fails because index 1 is not a digit.
                if ( !Character.isLowerCase( str.charAt( 0 ) ) ||
                     !Character.isDigit( str.charAt( 1 ) )     || 
                     !Character.isLowerCase( str.charAt( 2 ) ) ||
                     !Character.isDigit( str.charAt( 3 ) )        ) {

                    return false;
                }

                return true;

            }

        } else {
            return false;
        }
    }

    /**
     * Accepts a pawn capture such as exd5, or exd8=Q with promotion; the leading letter is the
     * file the pawn leaves.
     */
    private boolean isPawnCaptureSyntax( String str ) {
        
        if ( str.length() == 4 ) {

            if ( !Character.isLowerCase( str.charAt( 0 ) ) ||
                 str.charAt( 1 ) != 'x'                    ||
                 !Character.isLowerCase( str.charAt( 2 ) ) ||
                 !Character.isDigit( str.charAt( 3 ) )        ) {

                return false;
            }

            return true;

        } else if ( str.length() == 6 ) {

            if ( !Character.isLowerCase( str.charAt( 0 ) ) ||
                 str.charAt( 1 ) != 'x'                    ||
                 !Character.isLowerCase( str.charAt( 2 ) ) ||
                 !Character.isDigit( str.charAt( 3 ) )     ||
                 str.charAt( 4 ) != '='                    || 
                 ( str.charAt( 5 ) != 'N' &&
                   str.charAt( 5 ) != 'B' &&
                   str.charAt( 5 ) != 'R' &&
                   str.charAt( 5 ) != 'Q'    ) ) {

                return false;
            }

            return true;

        } else {
            return false;
        }
    }

    /**
     * Leaves every entry of squares null; they must be filled with Square objects before any move,
     * attack test or copy, since each of those reads every square it touches.
     */
    public Board(BoardDisplay boardDisplay) {
        this.boardDisplay = boardDisplay;
    }

    /**
     * Each square becomes a new Square built from the source square, so setPiece on the copy writes to its
     * own square objects. boardDisplay is shared between the two boards.
     */
    public Board(Board board) {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                squares[i][j] = new Square(board.squares[i][j]);
            }
        }
        
        this.boardDisplay = board.boardDisplay;
    }

    /**
     * Only the eight neighbours of the destination are candidates; findAttacker skips those off
     * the board, and isClearLine finds nothing between adjacent squares.
     */
    private Board kingMove( int rank, int file, Color color ) {
        final int[] kingRankOffsets = {rank + 1, rank + 1, rank + 1,
                                       rank,     rank,
                                       rank - 1, rank - 1, rank - 1};
        final int[] kingFileOffsets = {file + 1, file, file - 1,
                                       file + 1, file - 1,
                                       file + 1, file, file - 1};

        return findAttacker( boardDisplay.pieceFor( 'K', color ),
                             rank, 
                             file, 
                             -1, 
                             -1, 
                             kingFileOffsets, 
                             kingRankOffsets );
    }

    /**
     * Length 4 takes a piece letter, a disambiguating file letter or rank digit, then the
     * destination, as in Nbd2 or N1f3; length 5 takes a full origin square, as in Ng1f3. The
     * explicit 'x' tests keep captures such as Nxf3 out, since 'x' is itself lowercase.
     */
    private boolean isPieceMoveSyntax( String str ) {
        if ( str.length() == 4 ) {

            if ( !Character.isUpperCase( str.charAt( 0 ) )         ||
                 ( !Character.isDigit( str.charAt( 1 ) )           &&
                   ( !Character.isLowerCase( str.charAt( 1 ) )     ||
                     str.charAt( 1 ) == 'x'                           ) ) ||
                 !Character.isLowerCase( str.charAt( 2 ) ) ||
                 !Character.isDigit( str.charAt( 3 ) )        ) {

                return false;
            }

            return true;

        } else if ( str.length() == 5 ) {
        
            if ( !Character.isUpperCase( str.charAt( 0 ) ) ||
                 !Character.isLowerCase( str.charAt( 1 ) )     ||
                 str.charAt( 1 ) == 'x'                        ||
                 !Character.isDigit( str.charAt( 2 ) ) ||
                 !Character.isLowerCase( str.charAt( 3 ) ) ||
                 !Character.isDigit( str.charAt( 4 ) )        ) {

                return false;
            }

            return true;

        } else {
            return false;
        }
    }

    /**
     * Capture forms with a qualifier: Nbxd2 or N1xf3 at length 5, Ng1xf3 at length 6, each with
     * 'x' just before the destination.
     */
    private boolean isPieceCaptureSyntax( String str ) {
        
        if ( str.length() == 5 ) {

            if ( !Character.isUpperCase( str.charAt( 0 ) )         ||
                 ( !Character.isDigit( str.charAt( 1 ) )           &&
                   ( !Character.isLowerCase( str.charAt( 1 ) )     ||
                     str.charAt( 1 ) == 'x'                           ) ) ||
                 str.charAt( 2 ) != 'x'                           ||
                 !Character.isLowerCase( str.charAt( 3 ) ) ||
                 !Character.isDigit( str.charAt( 4 ) )        ) {

                return false;
            }

            return true;

        } else if ( str.length() == 6 ) {

            if ( !Character.isUpperCase( str.charAt( 0 ) )         ||
                 !Character.isLowerCase( str.charAt( 1 ) )         ||
                  str.charAt( 1 ) == 'x'                           ||
                 !Character.isDigit( str.charAt( 2 ) )     ||
                 str.charAt( 3 ) != 'x'                    ||
                 !Character.isLowerCase( str.charAt( 4 ) ) ||
                 !Character.isDigit( str.charAt( 5 ) )        ) {

                return false;
            }

            return true;

        } else {
            return false;
        }
    }
    
    /**
     * Puts whatever stands on the start square, including nothing, onto the end square and
     * replaces its previous piece, which is how every capture here removes the taken piece.
     */
    private void movePiece( int startFile,
                            int startRank,
                            int endFile,
                            int endRank        ) {
        
        Piece piece = squares[startFile][startRank].getPiece();

        // Clearing the start before filling the end matters when both are the same square: the
        // other order would erase the piece.
        squares[startFile][startRank].setPiece( null );
        squares[endFile][endRank].setPiece( piece );
    }

    /**
     * Builds 44 candidates: the destination's rank and file as in rookMove, then both diagonals at
     * distances 1 to 7 each way; findAttacker skips the off-board ones and checks each path.
     */
    private Board queenMove( int rank,
                             int file,
                             Color color,
                             int qualifyingRank,
                             int qualifyingFile ) {

        // For a destination of d4 (rank 3, file 3), the diagonal pair rank - 7 with file - 7 is
        // off the board and skipped, while rank - 3 with file - 3 reaches a1.
        final int[] queenRankOffsets = { rank, rank, rank, rank, rank, rank,
                                         rank, rank, 
                                         0, 1, 2, 3, 4, 5, 6, 7,
                                         rank - 7,
                                         rank - 6,
                                         rank - 5,
                                         rank - 4,                      
                                         rank - 3,
                                         rank - 2,
                                         rank - 1,
                                         rank + 1,
                                         rank + 2,
                                         rank + 3,
                                         rank + 4,
                                         rank + 5,
                                         rank + 6,
                                         rank + 7,
                                         rank - 7,
                                         rank - 6,
                                         rank - 5,
                                         rank - 4,
                                         rank - 3,
                                         rank - 2,
                                         rank - 1,
                                         rank + 1,
                                         rank + 2,
                                         rank + 3,
                                         rank + 4,
                                         rank + 5,
                                         rank + 6,
                                         rank + 7 };

        // In the second diagonal, rank - 7 is paired with file + 7; the opposite signs give the
        // other diagonal.
        final int[] queenFileOffsets = { 0, 1, 2, 3, 4, 5, 6, 7,
                                         file, file, file, file, file, file,
                                         file, file, 
                                         file - 7,
                                         file - 6,
                                         file - 5,
                                         file - 4,                      
                                         file - 3,
                                         file - 2,
                                         file - 1,
                                         file + 1,
                                         file + 2,
                                         file + 3,
                                         file + 4,
                                         file + 5,
                                         file + 6,
                                         file + 7,
                                         file + 7,
                                         file + 6,
                                         file + 5,
                                         file + 4,
                                         file + 3,
                                         file + 2,
                                         file + 1,
                                         file - 1,
                                         file - 2,
                                         file - 3,
                                         file - 4,
                                         file - 5,
                                         file - 6,
                                         file - 7 };

        // Matching on the queen template means a rook or bishop on one of these squares is never
        // chosen.
        return findAttacker( boardDisplay.pieceFor( 'Q', color ),
                             rank, 
                             file, 
                             qualifyingRank, 
                             qualifyingFile, 
                             queenFileOffsets, 
                             queenRankOffsets );

    }

    /**
     * Recognises the four game-result tokens; move answers them with the receiver itself rather
     * than a copy.
     */
    private boolean isResult( String str ) {
        if ( str.compareTo( "1-0"     ) != 0 &&
             str.compareTo( "0-1"     ) != 0 &&
             str.compareTo( "1/2-1/2" ) != 0 &&
             str.compareTo( "*"       ) != 0       ) {

            return false;
                
        } 

        return true;
    }

    private Board parsePieceMoveLong( String str, Color color ) {

        int length = str.length();
        char pieceChar = str.charAt( 0 );

        // For N1xf3, destFile = 5 and destRank = 2, and the '1' at index 1 gives qualifyingRank =
        // 0.
        int destFile = str.charAt( length - 2 ) - 'a';
        int destRank = str.charAt( length - 1 ) - '1';

        int qualifyingRank = -1;
        int qualifyingFile = -1;

        if ( length == 5 ) {
            char disambig = str.charAt( 1 );

            if ( Character.isDigit( disambig ) ) {
                qualifyingRank = disambig - '1';
            } else {
                qualifyingFile = disambig - 'a';
            }

        } else if ( length == 6 ) {

            // For Ng1xf3 the piece on file 6 rank 0 moves straight to the destination, with no
            // check of piece type or colour.
            int sourceFile = str.charAt( 1 ) - 'a';
            int sourceRank = str.charAt( 2 ) - '1';

            Board result = new Board( this );
            result.movePiece( sourceFile, sourceRank, destFile, destRank );

            return result;

        } else {
            System.out.println( 
                "Can't handle moves like: " + str );
            return null;
        }

        // Only the length-5 form reaches this switch; the other lengths have already returned.
        switch ( pieceChar ) {
            case 'N': return knightMove( destRank, 
                                         destFile, 
                                         color, 
                                         qualifyingRank, 
                                         qualifyingFile );
            case 'Q': return queenMove( destRank, 
                                        destFile, 
                                        color, 
                                        qualifyingRank, 
                                        qualifyingFile );
            case 'B': return bishopMove( destRank, 
                                         destFile, 
                                         color, 
                                         qualifyingRank, 
                                         qualifyingFile );
            case 'R': return rookMove( destRank, 
                                       destFile, 
                                       color, 
                                       qualifyingRank, 
                                       qualifyingFile );
            case 'K': return kingMove( destRank, 
                                       destFile, 
                                       color         );

            default:
                System.out.println( 
                    "Can't handle moves like: " + str );
                return null;

        }

    }

    /**
     * Handles every pawn capture, not only en passant. The source is one rank behind the
     * destination from the mover's side, so white exd5 takes the pawn from file 4 rank 3 to file 3
     * rank 4.
     */
    private Board enPassant( String str, Color color ) {

        int sourceFile = str.charAt( 0 ) - 'a';
        int destFile = str.charAt( 2 ) - 'a';
        int destRank = str.charAt( 3 ) - '1';
        int sourceRank = color == Color.white ? destRank - 1 : destRank + 1;

        Board result = new Board( this );
        result.movePiece( sourceFile, sourceRank, destFile, destRank );

        // The test reads this board, not the copy: an empty destination before the move means the
        // captured pawn stands beside the source, on the destination file at the source rank. For
        // white exd6 with d6 empty, the pawn on d5 is removed.
        if ( squares[destFile][destRank].getPiece() == null ) {
            // captured en passant
            result.squares[destFile][sourceRank].setPiece( null );
        }

        // For exd8=Q, index 4 holds '=' and index 5 the new piece, which replaces the pawn just
        // placed on the destination.
        if ( str.length() >= 6 && str.charAt( 4 ) == '=' ) {
            char promoPiece = str.charAt( 5 );
            result.squares[destFile][destRank]
                .setPiece( boardDisplay.pieceFor( promoPiece, color ) );
        }

        return result;
    }

    /**
     * Removes trailing check, mate and annotation marks and spaces: Nf3+! loses '!' and then '+',
     * returning Nf3. After trimming, str must keep at least one other character, since charAt
     * would otherwise be called at index -1.
     */
    private String stripSuffix( String str ) {
        str = str.trim();
        int length = str.length();
        char lastChar = str.charAt( length - 1 );

        while ( lastChar == '+' ||
                lastChar == '#' ||
                lastChar == '?' ||
                lastChar == '!' ||
                lastChar == ' '    ) {
            
            length--;
            lastChar = str.charAt( length - 1 );
        }

        return str.substring( 0, length );
    }

    /**
     * Builds 28 candidates, the two diagonals through the destination at distances 1 to 7 in each
     * direction, laid out like the diagonal part of queenMove.
     */
    private Board bishopMove( int rank, 
                              int file, 
                              Color color, 
                              int qualifyingRank, 
                              int qualifyingFile  ) {
        final int[] bishopRankOffsets = { rank - 7,
                                          rank - 6,
                                          rank - 5,
                                          rank - 4,                      
                                          rank - 3,
                                          rank - 2,
                                          rank - 1,
                                          rank + 1,
                                          rank + 2,
                                          rank + 3,
                                          rank + 4,
                                          rank + 5,
                                          rank + 6,
                                          rank + 7,
                                          rank - 7,
                                          rank - 6,
                                          rank - 5,
                                          rank - 4,                      
                                          rank - 3,
                                          rank - 2,
                                          rank - 1,
                                          rank + 1,
                                          rank + 2,
                                          rank + 3,
                                          rank + 4,
                                          rank + 5,
                                          rank + 6,
                                          rank + 7 };

        // The first fourteen pairs move file and rank in the same direction, the last fourteen in
        // opposite directions.
        final int[] bishopFileOffsets = { file - 7,
                                          file - 6,
                                          file - 5,
                                          file - 4,                      
                                          file - 3,
                                          file - 2,
                                          file - 1,
                                          file + 1,
                                          file + 2,
                                          file + 3,
                                          file + 4,
                                          file + 5,
                                          file + 6,
                                          file + 7,
                                          file + 7,
                                          file + 6,
                                          file + 5,
                                          file + 4,
                                          file + 3,
                                          file + 2,
                                          file + 1,
                                          file - 1,
                                          file - 2,
                                          file - 3,
                                          file - 4,
                                          file - 5,
                                          file - 6,
                                          file - 7 };

        return findAttacker( boardDisplay.pieceFor( 'B', color ),
                             rank, 
                             file, 
                             qualifyingRank, 
                             qualifyingFile, 
                             bishopFileOffsets, 
                             bishopRankOffsets );
    }

    /**
     * Returns a new Board with the move applied, or null when the text is null, unrecognised or
     * cannot be applied. No string passes two of the syntax tests: Nf3 goes to isPieceMoveShort,
     * Nxf3 to isCaptureSyntax, exd5 to isPawnCaptureSyntax, Nbd2 to isPieceMoveSyntax and Nbxd2 to
     * isPieceCaptureSyntax.
     */
    public Board move( String str, Color color ) {
        if ( str == null ) return null;

        // The marks are removed first so that each syntax test sees only the move itself.
        str = stripSuffix( str );

        if ( isPawnMoveSyntax( str ) ) {
            return parsePawnMove( str, color );
        } else if ( isPieceMoveShort( str ) ) {
            return parsePieceMove( str, color );
        } else if ( isCastlingSyntax( str ) ) {
            return castle( str, color );
        } else if ( isPawnCaptureSyntax( str ) ) {
            return enPassant( str, color );
        } else if ( isCaptureSyntax( str ) ) {
            return parsePieceMoveTo( str, color );
        } else if ( isPieceMoveSyntax( str ) ) {
            return parseDisambiguatedMove( str, color );
        } else if ( isPieceCaptureSyntax( str ) ) {
            return parsePieceMoveLong( str, color );
        } else  if ( isResult( str ) ) {
            // A result token leaves the position as it is; the receiver itself is returned.
            return this;
        } else {
            System.out.println( 
                "Can't handle this move[" + str + "] yet." );
            return null;
        }
    }

    /**
     * Knights jump, so no isClearLine here. The first knight in list order whose move leaves its
     * own king unattacked is taken.
     */
    private Board knightMove( int rank, 
                              int file, 
                              Color color, 
                              int qualifyingRank, 
                              int qualifyingFile  ) {
        // The eight knight jumps, paired by index: (rank + 2, file + 1), (rank + 2, file - 1) and
        // so on.
        final int[] moveRankOffsets = { rank + 2,
                                        rank + 2,
                                        rank - 2,
                                        rank - 2,
                                        rank + 1,
                                        rank + 1,
                                        rank - 1,
                                        rank - 1  };
        final int[] moveFileOffsets = { file + 1,
                                        file - 1,
                                        file + 1,
                                        file - 1,
                                        file + 2,
                                        file - 2,
                                        file + 2,
                                        file - 2  };

        Board newBoard = null;
        int k = 0;

        do {
            int rankOffset = moveRankOffsets[k];
            int fileOffset = moveFileOffsets[k];

            if ( fileOffset >= 0 && fileOffset <= 7 && 
                 rankOffset >= 0 && rankOffset <= 7          ) {

                Piece piece = squares[fileOffset][rankOffset].getPiece();
    
                if ( piece != null ) {
    
                    // Matching here uses the knight type code together with color rather than a
                    // pieceFor template; the qualifiers filter the origin as in findAttacker.
                    if ( ( qualifyingRank == -1 
                           || qualifyingRank == rankOffset ) && 
                         ( qualifyingFile == -1 
                           || qualifyingFile == fileOffset ) &&
                         ( ( piece.getType() == BoardDisplay.WHITE_KNIGHT &&
                             color == Color.white ) ||
                       ( piece.getType() == BoardDisplay.BLACK_KNIGHT &&
                         color == Color.black )        ) ) {
    
                        newBoard = new Board( this );
                        newBoard.movePiece( fileOffset, 
                                            rankOffset, 
                                            file, 
                                            rank          );
    
                        // As in findAttacker, a move that exposes the mover's king is dropped and
                        // the next jump is tried.
                        if ( newBoard.isKingAttacked( color ) ) {
                            newBoard = null;
                        }
                    }
                } 
            }

            k++;

        } while ( k < moveRankOffsets.length 
                  && newBoard == null          );

        return newBoard;
    }

    /**
     * Returns the Square of the first king of color found in file-then-rank order.
     */
    private Square findKing( Color color ) {

        for ( int file = 0; file < 8; file++ ) {
            for ( int rank = 0; rank < 8; rank++ ) {

                Piece piece = squares[file][rank].getPiece();

                if ( piece != null ) {

                    int pTypeCode = piece.getType();

                    if ( color == Color.white
                         && pTypeCode == BoardDisplay.WHITE_KING      ) {

                        return squares[file][rank];
                    } else if ( color == Color.black
                                && pTypeCode == BoardDisplay.BLACK_KING        ) {

                        return squares[file][rank];
                    }
                }
            }
        }

        System.out.println( "Can't find king!" );
        return null;
    }

    /**
     * Accepts only the plain piece capture such as Nxf3; the uppercase first letter keeps pawn
     * captures out, and qualified captures are left to isPieceCaptureSyntax.
     */
    private boolean isCaptureSyntax( String str ) {

        if ( str.length() == 4 ) {
            if ( !Character.isUpperCase( str.charAt( 0 ) ) ||
                 str.charAt( 1 ) != 'x'                    ||
                 !Character.isLowerCase( str.charAt( 2 ) ) ||
                 !Character.isDigit( str.charAt( 3 ) )        ) {

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Matches a piece letter followed by a destination, such as Nf3; castling text fails because
     * '-' is not lowercase.
     */
    private boolean isPieceMoveShort( String str ) {
        if ( ! (str.length() == 3    &&
                Character.isUpperCase( str.charAt( 0 ) ) &&
                Character.isLowerCase( str.charAt( 1 ) ) &&
                Character.isDigit( str.charAt( 2 ) )     )     ) {

            return false;
        }

        return true;
    }
}
