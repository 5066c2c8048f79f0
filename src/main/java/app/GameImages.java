/*
 * Loads every game picture from PNG resources into static fields, so that one construction makes
 * them readable by any class in the package without passing references around. The constructor
 * fetches them in a single fixed sequence. The first load that throws ends that sequence and its
 * stack trace is printed. Every field assigned after the failing call keeps its earlier value,
 * which is null if no earlier construction got that far. Constructing again reloads and replaces
 * the images.
 */
package app;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads all game images into static fields once, when constructed.
 */

public final class GameImages {

	protected static Image menuBar1;

	protected static Image menuBar;

	protected static Image chipsStack;

	protected static Image amountImage;

	protected static Image transImage;

	protected static Image lskImage;

	protected static Image backgroundImage;

	protected static Image gameBackground;

	protected static Image[] cardImages;

	protected static Image[] chipImages;

	protected static Image[] chipSelectedImages;

	protected static Image anteImage;

	protected static Image lostImage;

	protected static Image wonImage;

	protected static Image cryImage;

	protected static Image pairImage;

	protected static Image playImage;

	protected static Image thinkImage;

	protected static Image happyImage;

	protected static Image yashImage;

	protected static Image anteBonusWinImage;

	protected static Image flushRank;

	protected static Image highCardRank;

	protected static Image pairRank;

	protected static Image straightFlushRank;

	protected static Image straightRank;

	protected static Image threeKindRank;

	protected static Image[] animationImages;

	protected static Image dealImage;

	protected static Image playButton;

	protected static Image foldImage;

	protected static Image dealerImage;

	protected static Image gudFoldImage;

	protected static Image badFoldImage;

	protected static Image baseImage;

	protected static Image[] mainMenuImages;

	protected static Image gameMenuImage;

	protected static Image[] scoreMenuImages;

	protected static Image backButton;

	protected static Image yesButton;

	protected static Image noButton;

	protected static Image goButton;

	protected static Image optionsButton;

	/**
	 * Every resource path starts with a slash, so it resolves from the root of the application's
	 * resources rather than from this package.
	 */
	protected GameImages() {
		try {
			System.out.println("Testing ...");
			// Main menu pictures are files 0.png to 6.png under /mainMenu, and each is stored at
			// the index matching its file number.
			mainMenuImages = new Image[7];
			for (int i = 0; i < mainMenuImages.length; i++) {
				mainMenuImages[i] = Image.createImage("/mainMenu/" + i +".png");
			}
			gameMenuImage = Image.createImage("/gameMenu/" + 0+".png");
			System.out.println("aaaaaaaaaaaa");
			// Score menu pictures follow the same zero-based scheme, with 0.png to 3.png going to
			// indexes 0 to 3.
			scoreMenuImages = new Image[4];
			for (int i = 0; i < scoreMenuImages.length; i++) {
				scoreMenuImages[i] = Image.createImage("/scoreMenu/" + i +".png");
			}
			System.out.println("bbbbbbbbbbbbbbbbb");
			baseImage = Image.createImage("/base.png");
			menuBar1 = Image.createImage("/menubar1.png");
			menuBar = Image.createImage("/menubar.png");
			lskImage = Image.createImage("/Lskrsk.png");
			transImage = Image.createImage("/trans.png");
			chipsStack = Image.createImage("/chipsstack1.png");

			System.out.println("Testing backgrounds img");
			backgroundImage = Image.createImage("/backgrounds/background.png");
			System.out.println("Testing 1111111111111111111111...");
			backButton = Image.createImage("/button/back.png");
			yesButton = Image.createImage("/button/yes.png");
			noButton = Image.createImage("/button/no.png");
			goButton = Image.createImage("/button/go.png");
			optionsButton = Image.createImage("/button/options.png");
			Image.createImage("/button/cancel.png");
			dealImage = Image.createImage("/deal.png");
			System.out.println("Testing Play...");
			playButton = Image.createImage("/play.png");
			System.out.println("Testing Fold...");
			foldImage = Image.createImage("/fold.png");
			System.out.println("Testing game background...");
			gameBackground = Image.createImage("/backgrounds/gamebackground.png");
			System.out.println("Testing dealer..");
			dealerImage = Image.createImage("/rank/dealer.png");
			System.out.println("Testing cards img");
			// The array has 53 slots so that a card number from 1 to 52 is its own index; for
			// example, /cards/52.png lands in cardImages[52], and slot 0 stays null.
			cardImages = new Image[53];
			for (int i = 1; i <= 52; i++) {
				cardImages[i] = Image.createImage("/cards/" + i + ".png");
			}
			System.out.println("Testing chips img");
			// Chip values 1 to 5 index both arrays directly, and slot 0 stays null. The selected
			// look of chip 3, for example, comes from /chips/3s.png.
			chipImages = new Image[6];
			chipSelectedImages = new Image[6];
			for (int i = 1; i <= 5; i++) {
				chipImages[i] = Image.createImage("/chips/" + i + ".png");
				chipSelectedImages[i] = Image.createImage("/chips/" + i + "s" + ".png");
			}
			System.out.println("Testing others");
			anteImage = Image.createImage("/others/anteimage.png");
			cryImage = Image.createImage("/others/cry.png");
			happyImage = Image.createImage("/others/happy.png");
			lostImage = Image.createImage("/others/lost.png");
			pairImage = Image.createImage("/others/pairimage.png");
			playImage = Image.createImage("/others/playimage.png");
			thinkImage = Image.createImage("/others/think.png");
			wonImage = Image.createImage("/others/won.png");
			yashImage = Image.createImage("/others/yash.png");
			anteBonusWinImage = Image.createImage("/others/anteBonusWin.png");
			amountImage = Image.createImage("/others/amount.png");
			gudFoldImage = Image.createImage("/others/gudfold.png");
			badFoldImage = Image.createImage("/others/badfold.png");
			flushRank = Image.createImage("/rank/fl.png");
			highCardRank = Image.createImage("/rank/hc.png");
			pairRank = Image.createImage("/rank/pr.png");
			straightFlushRank = Image.createImage("/rank/sf.png");
			straightRank = Image.createImage("/rank/str.png");
			threeKindRank = Image.createImage("/rank/tk.png");
			System.out.println("Testing 222");
			// Animation frames are numbered from 1 in the file names but stored from 0, so
			// /animation/1.png becomes animationImages[0] and 10.png becomes animationImages[9].
			animationImages = new Image[10];
			for (int i = 1; i <= 10; i++) {
				animationImages[i - 1] = Image.createImage("/animation/" + i
						+ ".png");
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
