package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu list: the item images drawn one under another on bar images, centred
 * in an area; a tap picks the item under it.
 */

public final class ListMenu {

	/**
	 * Item of the last completed tap, or -1 when the release was not on the pressed item; only
	 * clearPointer sets it.
	 */
	public int selected = 0;

	public int chosenItem = 0;

	private Image[] items;

	private Image menuBar1;

	private Image menuBar;

	private int pressed = -1;

	private int centerX = 0;

	private int top = 0;

	private int rowHeight = 0;

	public final void init(final Image[] items, final Image menuBar1,
			final Image menuBar, final int x, final int width, final int y,
			final int height) {
		setMenu(items, menuBar1, menuBar, x, width, y, height);
	}

	public final void setMenu(final Image[] items, final Image menuBar1,
			final Image menuBar, final int x, final int width, final int y,
			final int height) {
		this.items = items;
		this.menuBar1 = menuBar1;
		this.menuBar = menuBar;
		// Dropped so that no row of the old layout stays highlighted.
		this.pressed = -1;
		// Each row is the bar plus 2 pixels above and below it; with a 30-pixel bar, rows are 34
		// apart.
		this.rowHeight = menuBar.getHeight() + 4;
		this.centerX = x + width / 2;
		// The rows are centred as one block in the area.
		this.top = y + (height - this.rowHeight * items.length) / 2;
	}

	public final void paint(final Graphics g) {
		for (int i = 0; i < this.items.length; i++) {
			int cy = this.top + i * this.rowHeight + this.rowHeight / 2;
			g.drawImage((i == this.pressed) ? this.menuBar1 : this.menuBar,
					this.centerX, cy, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(this.items[i], this.centerX, cy,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	// the item whose bar holds the point, or -1
	private int itemAt(final int x, final int y) {
		// Integer division truncates toward zero, so a point just above top gives row 0; the y <
		// top test rejects it.
		int row = (y - this.top) / this.rowHeight;
		int inRow = (y - this.top) % this.rowHeight;
		// Points in the 2-pixel gaps or beside the bar's width hit no item.
		if ((y < this.top) || (row >= this.items.length)
				|| (inRow < 2) || (inRow >= 2 + this.menuBar.getHeight())
				|| (Math.abs(x - this.centerX) > this.menuBar.getWidth() / 2)) {
			return -1;
		}
		return row;
	}

	public final void setPointer(final int x, final int y) {
		this.pressed = itemAt(x, y);
	}

	public final void clearPointer(final int x, final int y) {
		// a tap is a press and a release on the same item
		this.selected = (itemAt(x, y) == this.pressed) ? this.pressed : -1;
		this.pressed = -1;
	}

	public final void onPress(final int x, final int y) {
		this.pressed = itemAt(x, y);
		// Set even when the press hits no item, and then it is -1.
		this.chosenItem = this.pressed;
	}

}
