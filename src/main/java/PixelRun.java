/*
 * Stores a row, a first and last column, and a color, narrowing each coordinate to a byte.
 */
import java.awt.Color;

class PixelRun {
	public byte row, firstColumn, lastColumn;
	public Color color;

	public PixelRun(int row, int firstColumn, int lastColumn, Color color) {
		// Byte casts keep only the low eight bits, so 200 is stored as -56.
		this.row = (byte) row;
		this.firstColumn = (byte) firstColumn;
		this.lastColumn = (byte) lastColumn;
		this.color = color;
	}
}
