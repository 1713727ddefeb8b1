import java.awt.Color;

class Marker {
	public byte first, second, third;
	public Color color;

	/**
	 * Values outside -128..127 wrap when narrowed to byte.
	 */
	public Marker(int first, int second, int third, Color color) {
		this.first = (byte) first;
		this.second = (byte) second;
		this.third = (byte) third;
		this.color = color;
	}
}
