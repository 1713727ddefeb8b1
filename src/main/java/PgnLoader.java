/*
 * Downloads a PGN text and loads each game's tag headers, moves and brace comments into the
 * BoardDisplay by game number and ply index. The constructor reads the whole text, then loadGames
 * calls parseGame once per game. parseGame first reads tags through findTagEnd and parseTag, then
 * alternates skipToMove and parseMove until it reaches the next game's tags or the end. plyIndex
 * is shared state: parseGame resets it, parseMove stores at it and then advances it, and
 * skipToMove attaches comments to the ply about to be stored.
 */
import java.awt.Color;
import java.io.DataInputStream;
import java.net.URL;

class PgnLoader {
	private BoardDisplay navigator;
	private String pgnText;

	private int plyIndex;

	private MistyBeachPGNViewer chessViewer;

	/**
	 * The index of a name in this array is the header index passed to setHeader.
	 */
	private final String[] tagNames = { "[Event", "[Site", "[Date", "[Round",
			"[Board", "[White", "[Black", "[Result", "[GameCode", "[ECO",
			"[FEN:", "[FEN" };

	private void iterateThroughGames() {
		int gameCount = navigator.getGameCount();

		for (int i = 1; i <= gameCount; i++) {
			System.out.println("Going to game " + i);
			navigator.setGame(i);
			// Half-move 500 is the same target goToPosition uses for "last".
			navigator.goToHalfMove(500);
		}
	}

	/**
	 * Skips move numbers, dots and whitespace until a character that can start a move, a castling
	 * or result token ("O-", "0-", "1-", "1/") or a tag; for "1. e4" it returns the index of 'e'.
	 */
	private int skipToMove(String content, int offset) {
		char c = ' ';
		while (offset < content.length()) {
			c = content.charAt(offset);

			if (c == '[')
				break;

			if (('a' <= c) && (c <= 'h'))
				break;

			if ((c == 'K') || (c == 'Q') || (c == 'R') || (c == 'B')
					|| (c == 'N') || (c == 'P'))
				break;

			if ((c == '0') || (c == 'O') || (c == '1')) {
				if (offset + 1 < content.length()) {
					if (content.charAt(offset + 1) == '-')
						break;
				}
			}

			if (c == '1') {
				if (offset + 1 < content.length()) {
					if (content.charAt(offset + 1) == '/')
						break;
				}
			}

			// A brace comment is stored under the ply that the next parseMove will fill; offset
			// stops on '}' and the increment below steps past it.
			if (c == '{') {
				offset++;
				StringBuffer comment = new StringBuffer();
				while ((offset < content.length())
						&& (content.charAt(offset) != '}')) {
					comment.append(content.charAt(offset));
					offset++;
				}

				navigator.setAnnotation(plyIndex, comment.toString());
			}

			offset++;
		}

		// -1 means the text ran out before any move or tag was found.
		if (offset >= content.length())
			return -1;

		if (c == '[')
			return offset;

		return offset;
	}

	/**
	 * Returns the index of the next ']' only if the next '[' is preceded by nothing but
	 * whitespace; otherwise -1 ends the tag section.
	 */
	private int findTagEnd(String content, int offset) {
		int tagOpeningIndex = content.indexOf("[", offset);
		int tagClosingIndex = content.indexOf("]", offset);

		if (tagOpeningIndex == -1)
			return -1;

		for (int i = offset; i < tagOpeningIndex; i++) {
			if (!Character.isSpace(content.charAt(i)))
				return -1;
		}

		return tagClosingIndex;
	}

	/**
	 * Takes the token up to the next whitespace as the move, then also consumes trailing
	 * whitespace and '!', '?' and '+' marks; for "e4+ d5" it stores "e4" and returns 4.
	 */
	private int parseMove(String content) {
		String move = new String();
		int i = 0;

		while ((i < content.length())
				&& !Character.isSpace(content.charAt(i))) {
			move += content.charAt(i);
			i++;
		}

		while ((i < content.length())
				&& (Character.isSpace(content.charAt(i))
						|| (content.charAt(i) == '!')
						|| (content.charAt(i) == '?') || (content.charAt(i) == '+'))) {
			i++;
		}

		navigator.setMove(plyIndex, move);

		plyIndex++;
		return i;
	}

	private void loadGames() {
		int game = 1, pos = 0, lastPos;
		navigator.setGame(game);
		pos = parseGame(pos);
		lastPos = 0;

		// Games are parsed until a parse makes no progress, so game ends one past the last game
		// found.
		while (lastPos != pos) {
			lastPos = pos;
			game++;
			navigator.setGame(game);
			pos = parseGame(pos);

			if (lastPos != pos)
				chessViewer.setGameParsed(game);
		}

		navigator.setGame(1);

		// game is 2 only when the second parse consumed nothing, meaning the file held a single
		// game.
		if (game == 2)
			chessViewer.deactivateChooseGameButton();

		// drop the PGN String so its memory can be reclaimed
		pgnText = null;
		System.gc();

	}

	private void goToPosition(String pos) {
		Color color = null;

		pos = pos.trim().toLowerCase();

		// final position
		if (pos.compareTo("last") == 0) {
			navigator.goToHalfMove(500);
			return;
		}

		// side to move
		if (pos.startsWith("white"))
			color = Color.white;
		else if (pos.startsWith("black"))
			color = Color.black;

		// "white12" gives ply 23 and "black12" gives ply 24.
		int fullmoveNumber = Integer.parseInt(pos.substring(5)); // skip the
																	// "white"/"black"
																	// prefix
		int ply = 2 * fullmoveNumber;

		if (color == Color.white)
			--ply;

		navigator.goToHalfMove(ply);
	}

	private int parseGame(int pos) {
		int tagEnd, skip;

		plyIndex = 0;

		do {
			tagEnd = findTagEnd(pgnText, pos);

			if (tagEnd != -1) {
				parseTag(pgnText.substring(pos, tagEnd + 1));

				if (tagEnd != 1)
					pos = tagEnd + 1;
			}
		} while (tagEnd != -1);

		do {
			skip = skipToMove(pgnText, pos);

			// A move is parsed at skip; a '[' further on is jumped to; a '[' at pos itself is the
			// next game's first tag, so the loop stops with pos pointing there.
			if ((skip != -1) && (pgnText.charAt(skip) != '[')) {
				skip += parseMove(pgnText.substring(skip));
				pos = skip;
			} else if ((skip != -1) && (pgnText.charAt(skip) == '[')
					&& (skip != pos)) {
				pos = skip;
			} else if (skip == pos) {
				skip = -1;
			}
		} while (skip != -1);

		return pos;
	}

	/**
	 * The character right after the name must be whitespace, so "[Board" does not match a longer
	 * tag name. The stored value runs from after the name to the last ']', so for [Event "X"] it
	 * is ` "X"`.
	 */
	private void parseTag(String tagText) {
		for (int i = 0; i < tagNames.length; i++) {
			int tagNameIndex = tagText.indexOf(tagNames[i]);

			if (tagNameIndex != -1) {
				int tagClosingIndex = tagText.lastIndexOf("]");
				char ch = tagText.charAt(tagNameIndex + tagNames[i].length());

				if ((tagClosingIndex != -1) && Character.isSpace(ch)) {
					navigator.setHeader(i, tagText.substring(tagText
							.indexOf(tagNames[i])
							+ tagNames[i].length(), tagClosingIndex));
					break;
				}
			}
		}
	}

	/**
	 * file is resolved relative to ownUrl. pos is null, "test", "last", or "white"/"black"
	 * followed by a move number.
	 */
	public PgnLoader(String file, URL ownUrl, BoardDisplay navigator,
			MistyBeachPGNViewer viewer, String pos) {
		this.navigator = navigator;
		chessViewer = viewer;

		pgnText = new String();

		try {
			URL url = new URL(ownUrl, file);
			DataInputStream reader = new DataInputStream(url.openStream());

			int bytesDownloaded = 0;
			StringBuffer pgnTextBuf = new StringBuffer();
			String line = reader.readLine();

			while (line != null) {
				// Progress counts characters read, excluding line breaks; each line is joined with
				// a space so tokens split across lines stay separate.
				bytesDownloaded += line.length();
				chessViewer.setBytesDownloaded(bytesDownloaded);
				pgnTextBuf.append(line).append(' ');
				line = reader.readLine();
			}
			reader.close();

			pgnText = pgnTextBuf.toString();

			loadGames();

			if (pos != null) {
				if (pos.equals("test"))
					iterateThroughGames();
				else
					goToPosition(pos);
			}
		} catch (Exception e) {
			System.out.println("Exception!\n" + e);
			e.printStackTrace();
		}
	}

}
