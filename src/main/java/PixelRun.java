import java.awt.Color;

class PixelRun {
	public byte _x, _y, _z;
	public Color _A;

	/**
	 * Values outside -128..127 wrap when narrowed to byte.
	 */
	public PixelRun(int first, int second, int third, Color color) {
		this._x = (byte) first;
		this._y = (byte) second;
		this._z = (byte) third;
		this._A = color;
	}
}
