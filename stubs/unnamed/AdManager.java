/*
 * Stand-in for the ad network's SDK, which cannot be had: it serves no ad.
 * No banner is ever ready, the banners have no height, and drawing and
 * clicks do nothing; the visibility setters keep showTop and showBottom.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {

	public static boolean showTop = false;

	public static boolean showBottom = false;

	public AdManager(final MIDlet midlet) {
	}

	public static void setLayout(int width, int height, int top, int bottom) {
	}

	public static void launch() {
	}

	public static void setTopVisible(boolean visible) {
		showTop = visible;
	}

	public static void setBottomVisible(boolean visible) {
		showBottom = visible;
	}

	public static void setBorderColor(int color) {
	}

	public static void drawTop(Graphics g) {
	}

	public static void drawBottom(Graphics g) {
	}

	public static int getTopHeight() {
		return 0;
	}

	public static int getBottomHeight() {
		return 0;
	}

	public static boolean isTopReady() {
		return false;
	}

	public static boolean isBottomReady() {
		return false;
	}

	public static void clickTop() {
	}

	public static void clickBottom() {
	}
}
