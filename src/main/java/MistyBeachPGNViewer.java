/*
 * An applet that shows chess games from a PGN file. `init` reads the square-colour parameters,
 * renders the piece images, and places the board, move list, annotation area, buttons and labels
 * at fixed positions. It then hands the file name, document base and start move to a `PgnLoader`.
 * Download and parse progress comes back through `setBytesDownloaded` and `setGameParsed`, which
 * refresh the status line. Button clicks reach `handleEvent` and are forwarded to the shared
 * `BoardDisplay`.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.image.MemoryImageSource;
import java.net.URL;

/**
* PGN Viewer for displaying collections of games.
**/
public class MistyBeachPGNViewer extends Applet {

   //can change later
   String title = "Coral Ridge PGN Viewer 2.12";

   static final int defaultIndex = 0;
   /**
    * Indexed first by square background (0 or 1), then by piece; filled by `createBoardImages`.
    */
   public Image[][] boardImages = new Image[2][BoardDisplay.PIECE_COUNT];

   Button  previousButton;
   Button  nextButton;
   Button  startButton;
   Button  endButton;
   Button  chooseGameButton;

   Label   copyrightLabel;
   Label   websiteLabel;

   MoveListPanel movesPanel;
   Checkbox highlightMoves;

   BoardDisplay board;
   PgnLoader pgnLoader;
   AnnotationPanel   annotation;

   String pgnFileName;


   Color blackSquareColor;
   Color whiteSquareColor;    


   int gamesParsed;
   int bytesDownloaded;

   /**
    * Builds one status-bar message from both counters, so whichever counter changed, the message
    * shows the latest value of each.
    */
   public void updateStatus () {
     showStatus ("" + bytesDownloaded + " bytes downloaded from file " + pgnFileName +
                 ".   " + gamesParsed + " games parsed.");
   }


   public void clickedChooseGameButton () {
     board.chooseGame ();
   }

   public void deactivateChooseGameButton () {
     // Removing the button changes the component tree, so `validate` is called to bring the
     // container up to date.
     this.remove (chooseGameButton);
     this.validate ();
   }


   public void setBytesDownloaded (int bytes) {
     bytesDownloaded = bytes;
     updateStatus ();
   }


   /**
    * Builds 2 × `PIECE_COUNT` images, each 35 by 35 pixels. `renderPixels` is expected to return
    * at least 35 × 35 = 1225 values, since the source reads rows 35 wide starting at offset 0.
    */
   public void createBoardImages () {
     for (int background = 0; background < 2; background++) {
        for (int piece = 0; piece < BoardDisplay.PIECE_COUNT; piece++) {
           // `renderPixels` receives the applet itself, which is why the square colours must
           // already be set when this runs.
           int[] pixels = Piece.renderPixels (this, background, piece);
           MemoryImageSource imageSource = new MemoryImageSource (35,
                                                          35,
                                                          pixels, 0,
                                                          35);
           boardImages[background][piece] = this.createImage (imageSource);
        }
     }
   }






   public void previousMove () {
     board.previousMove ();
   }

   public void foolSymantec () {
   }

   public void setGameParsed (int numberParsed) {
     gamesParsed = numberParsed;
     updateStatus ();
   }


   public void nextMove () {
     board.nextMove ();
   }

   public String getAppletInfo() {return "Coral Ridge PGN Viewer 2.11\nLicensed from Coral Ridge Software\nWritten by Jane Doe\nCopyright 1997-8";}


   public void init() {
      super.init ();
      System.out.println (title);

      //snatch the two color parameters before creating board images;
      String blackParameter = getParameter ("black_square_color");
      if (blackParameter != null) {
        try {
          // The parameter is read as hexadecimal RGB: "c0c0c0" becomes 0xC0C0C0, a grey with each
          // channel at 192. Text that is not valid hexadecimal throws and falls back to the
          // default.
          int blackRgb = Integer.parseInt (blackParameter, 16);
          blackSquareColor = new Color (blackRgb);        
        }
        catch (Exception e) {
           blackSquareColor = Color.lightGray;  //default
        }
      }
      else blackSquareColor = Color.lightGray;  //default

      String whiteParameter = getParameter ("white_square_color");
      if (whiteParameter != null) {
        try {
          int whiteRgb = Integer.parseInt (whiteParameter, 16);
          whiteSquareColor = new Color (whiteRgb);        
        }
        catch (Exception e) {
           whiteSquareColor = Color.white;  //default
        }
      }
      else whiteSquareColor = Color.white;  //default


      // This must come after both colours are assigned.
      createBoardImages ();

      this.setBackground (Color.lightGray);
      // With no layout manager, every `reshape` call below sets absolute pixel bounds.
      this.setLayout (null);

      resize (525,450);

      Panel boardPanel = new Panel ();
      boardPanel.setLayout (null);

      movesPanel = new MoveListPanel   ();
      board      = new BoardDisplay      (this, movesPanel);
      // The board is built with the move list, and the move list is then given the board, so the
      // two refer to each other.
      movesPanel.setDisplay (board);

      boardPanel.add   (board);
      board.reshape   (0, 0, 
                       board.getRightEdge (),
                       board.getHeight ());
      this.add        (boardPanel);
      boardPanel.reshape   (0, 0,
                       board.getRightEdge (),
                       board.getHeight ());

      this.add        (movesPanel);
      int movesBottom = 178;
      // The move list sits 10 pixels right of the board and runs from y = 25 down to `movesBottom`
      // (178), a height of 153.
      movesPanel.reshape ((board.getRightEdge ()+10), 25,
                          200,  movesBottom-25);

      highlightMoves = new Checkbox("Highlight Moves");
      highlightMoves.setState (true);
      this.add (highlightMoves);
      highlightMoves.reshape ((board.getRightEdge ()+10), 0, 200, 23);
      movesPanel.setHighlight (highlightMoves);
      annotation = new AnnotationPanel         ();
      this.add (annotation);
      // The annotation area starts just below the move list. Its height is whatever remains of the
      // board height after 178 plus a 10-pixel margin.
      annotation.reshape ((board.getRightEdge ()+10),
                          movesBottom+1,
                          200,
                          (board.getHeight () - movesBottom - 10));



      //buttons
      int bw = 60;
      int bh = 30;
      // The four navigation buttons are placed around this centre point. For example, with a right
      // edge of 300 the origin is 149: Start goes at x = 20, Previous at 86, Next at 152 and End
      // at 215.
      int origin = board.getRightEdge ()/2 - 1;
      int gap = 3;
      previousButton = new Button ("Previous");
      this.add   (previousButton);
      previousButton.reshape (origin - bw - gap,
                              board.getHeight (),
                       bw, bh);

      nextButton = new Button ("Next");
      this.add   (nextButton);
      nextButton.reshape (origin + gap,
                          board.getHeight (),
                       bw, bh);

      startButton = new Button ("Start");
      this.add   (startButton);
      startButton.reshape (origin - (2*bw) - (3*gap), board.getHeight (),
                           bw, bh);

      endButton = new Button ("End");
      this.add   (endButton);
      endButton.reshape (origin + bw + (2*gap), board.getHeight (),
                         bw, bh);

      chooseGameButton = new Button ("Choose Game ...");
      this.add (chooseGameButton);
      chooseGameButton.reshape ((board.getRightEdge ()+10), board.getHeight (),
                                200, bh);



      //Now we can fill in all the rest with labels, etc

      copyrightLabel = new Label ("Copyright 1997-8 Coral Ridge Software");
      this.add (copyrightLabel);
      copyrightLabel.setFont (new Font ("TimesRoman", Font.PLAIN, 10));
      copyrightLabel.reshape (0, board.getHeight ()+bh,
                              300, 15);


      websiteLabel  = new Label ("www.coralridge.example");
      this.add (websiteLabel);
      websiteLabel.setFont (new Font ("TimesRoman", Font.PLAIN, 10));
      websiteLabel.reshape (0, board.getHeight ()+bh+15,
                              300, 15);



      URL documentBase = getDocumentBase ();
      // `getParameter` gives null for a parameter that is absent. `pgnFileName` and `startMove`
      // are passed on as they are.
      pgnFileName = getParameter ("pgnfile");


      String startMove = getParameter ("start_move");
      // Created last, after the board and panels exist, because the loader is handed the board and
      // this applet.
      pgnLoader = new PgnLoader  (pgnFileName, documentBase, board, this,startMove);

   }


   /**
    * Returns true for each action it handles. Any other event goes to the superclass.
    */
   public synchronized boolean handleEvent (Event e) {
      if ((e.id == Event.ACTION_EVENT) && (e.target == nextButton)) {
        nextMove ();
        return true;
      }
      if ((e.id == Event.ACTION_EVENT) && (e.target == previousButton)) {
        previousMove ();
        return true;
      }
      if ((e.id == Event.ACTION_EVENT) && (e.target == startButton)) {
        board.goToHalfMove (0);
        return true;
      }
      if ((e.id == Event.ACTION_EVENT) && (e.target == endButton)) {
        // Asks for a fixed half-move of 500 rather than a count taken from the current game.
        board.goToHalfMove (500);
        return true;
      }
      if ((e.id == Event.ACTION_EVENT) && (e.target == chooseGameButton)) {
        clickedChooseGameButton ();
        return true;
      }
      if ((e.id == Event.ACTION_EVENT) && (e.target == highlightMoves)) {
        // The checkbox fires an action event when it is toggled; the move list decides what to
        // change.
        movesPanel.changeDisplay ();
        return true;
      }

      return super.handleEvent (e);
   }



}
