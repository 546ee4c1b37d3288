/*
 * Shows the splash, the main menu, the in-game pause submenu and the help or about text, switching
 * among them through state. The splash gives way to the main menu after 25 refreshes. showMainMenu
 * or showSubMenu must run before a menu is painted or keyed, because they set items, itemCount,
 * itemHeight and the origin. Menu rows are slices of one tall image, with a two-frame select
 * marker drawn mirrored on each side. handleCommand acts on the chosen item: it starts or resumes
 * play, opens settings, shows text pages or opens confirm screens that report back through the two
 * callbacks.
 */
package game.tetris;

import app.audio.VolumeScreen;
import game.GameController;
import game.GameScreen;
import game.GameUtils;
import app.ExitConfirmScreen;
import app.MenuConfirmScreen;
import app.ScreenCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen extends GameScreen
		implements ScreenCanvas.ResultCallback, ScreenCanvas.OkCallback {
	private static final byte STATE_MAIN = 1;
	private static final byte STATE_SUBMENU = 2;
	private static final byte STATE_SPLASH = 0;
	private static final byte STATE_ABOUT = 4;
	private static final byte STATE_HELP = 3;
	private byte state = STATE_SPLASH;
	/**
	 * The menu state to return to when the text pages are left.
	 */
	private byte previousState;
	private Image selectImage;
	private Image mainImage;
	private Image gameImage;
	private Image splashImage;
	private Image menuBg;
	private int selected = 0;
	private int itemCount = 4;
	/**
	 * Runs 0 to 100; its parity makes the select marker bob by one pixel.
	 */
	private int animTick;
	private int originX;
	private int originY;
	private int itemHeight;
	private int splashTimer = 0;
	private String[] items;

	public MainMenuScreen(GameController controller) {
		super(controller);
		this.mainImage = GameUtils.loadImage("main");
		this.gameImage = GameUtils.loadImage("game");
		this.state = STATE_SPLASH;
	}

	/**
	 * loadImages restores only the splash, menuBG and select images; the main and game images are
	 * loaded only in the constructor.
	 */
	public void onDispose() {
		this.selectImage = (this.splashImage = this.mainImage = this.gameImage = this.menuBg = null);
	}

	private void loadImages() {
		if (this.splashImage == null) {
			this.splashImage = GameUtils.loadImage("splash");
		}
		if (this.menuBg == null) {
			this.menuBg = GameUtils.loadImage("menuBG");
		}
		if (this.selectImage == null)
			this.selectImage = GameUtils.loadImage("select");
	}

	/**
	 * Frees the splash and menu background before play starts; paint reloads them lazily.
	 */
	private void clearImages() {
		this.splashImage = (this.menuBg = null);
	}

	public void paint(Graphics g) {
		loadImages();
		if (this.state == STATE_SPLASH) {
			if (this.splashImage != null)
				g.drawImage(this.splashImage, 0, 0, 0);
		} else if ((this.state == STATE_MAIN) || (this.state == STATE_SUBMENU)) {
			Image panelImage = null;
			if (this.state == STATE_MAIN) {
				panelImage = this.mainImage;
				if (this.splashImage != null)
					g.drawImage(this.splashImage, 0, 0, 0);
			} else {
				panelImage = this.gameImage;
				// The submenu draws the play screen beneath itself, since showSubMenu sets next to
				// it.
				if (this.next != null)
					this.next.paint(g);
			}
			// Centres menuBg on the panel, e.g. a 160-wide background, a 120-wide panel and
			// originX 60 give x 40.
			g.drawImage(this.menuBg, this.originX
					- (this.menuBg.getWidth() - panelImage.getWidth()) / 2,
					this.originY
							- (this.menuBg.getHeight() - panelImage.getHeight())
							/ 2, 0);

			// The panel is cut into equal slices, e.g. a 100-pixel-high image with 4 items gives
			// 25-pixel rows, spaced by itemHeight, which comes from the same division.
			int menuItemHeight = panelImage.getHeight() / this.itemCount;
			for (int i = 0; i < this.itemCount; i += 1) {
				GameUtils.drawImageClipped(g, panelImage, this.originX,
						this.originY + this.itemHeight * i, 0,
						i * menuItemHeight, panelImage.getWidth(),
						menuItemHeight);
			}
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			// Only the left half of the select image is used, drawn normally on the left and
			// flipped on the right; the animTick parity moves both markers one pixel in or out.
			int selectFrameWidth = this.selectImage.getWidth() / 2;
			GameUtils.drawImageClipped(g, this.selectImage, this.originX - 20
					+ this.animTick % 2, this.originY + this.itemHeight
					* this.selected, 0, 0, selectFrameWidth,
					this.selectImage.getHeight());
			GameUtils.drawImageFlipped(g, this.selectImage, this.originX
					+ panelImage.getWidth() + 2 - this.animTick % 2, this.originY
					+ this.itemHeight * this.selected, 0, 0, selectFrameWidth,
					this.selectImage.getHeight());
		} else if ((STATE_HELP == this.state) || (STATE_ABOUT == this.state)) {
			g.setColor(0);
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			g.setColor(0xffffff);
			this.controller.getPager().paint(g);
		}
	}

	public void showSubMenu() {
		GameNav.stopMusic();
		this.state = STATE_SUBMENU;
		this.items = MenuItems.pauseMenu;
		this.itemCount = this.items.length;
		// The menu is centred vertically, e.g. height 208 and 4 rows of 25 give originY 104 - 50 =
		// 54.
		this.itemHeight = (this.gameImage.getHeight() / this.itemCount);
		this.originX = (canvas.getWidth() / 2 - this.gameImage.getWidth() / 2);
		this.originY = (canvas.getHeight() / 2 - this.itemCount
				* this.itemHeight / 2);
		this.selected = 0;
		this.next = this.controller.createStartScreen();
	}

	public void showMainMenu() {
		GameNav.stopMusic();
		this.state = STATE_MAIN;
		this.items = MenuItems.mainMenu;
		this.itemCount = this.items.length;
		this.itemHeight = (this.mainImage.getHeight() / this.itemCount);
		this.originX = (canvas.getWidth() / 2 - this.mainImage.getWidth() / 2);
		this.originY = (canvas.getHeight() / 2 - this.itemCount
				* this.itemHeight / 2);
		this.selected = 0;
	}

	protected void onPointerReleased(int x, int y) {
		if (this.state == STATE_SPLASH)
			onKeyPressed(0);
		else if ((y - this.originY >= 0)
				&& (y <= this.originY + this.itemCount * this.itemHeight)) {
			selectByPointer(x, y);
			onKeyPressed(Canvas.FIRE);
		}
	}

	private void selectByPointer(int x, int y) {
		// Row from the tap offset, clamped to the list, e.g. 60 pixels below originY with 25-pixel
		// rows gives row 2.
		this.selected = ((y - this.originY) / this.itemHeight);
		if (this.selected > this.itemCount - 1)
			this.selected = (this.itemCount - 1);
		else if (this.selected < 0)
			this.selected = 0;
	}

	protected void onKeyPressed(int key) {
		switch (this.state) {
		case STATE_MAIN:
		case STATE_SUBMENU:
			if ((key == this.controller.getLeftSoftKey()) || (key == Canvas.FIRE)) {
				handleCommand(this.items[this.selected]);
			} else if ((key == Canvas.DOWN) || (key == Canvas.KEY_NUM8)) {
				GameNav.onMenuMove();
				moveSelection(1);
			} else if ((key == Canvas.UP) || (key == Canvas.KEY_NUM2)) {
				GameNav.onMenuMove();
				moveSelection(-1);
			}
			break;
		case STATE_HELP:
		case STATE_ABOUT:
			// The right soft key returns to the menu state that opened the text; other keys go to
			// the pager.
			if (key == this.controller.getRightSoftKey())
				this.state = this.previousState;
			else if (this.controller.getPager().handleKey(key))
				GameNav.onMenuMove();
			break;
		}
	}

	private void moveSelection(int delta) {
		// Adding itemCount keeps the remainder non-negative when moving up, e.g. from row 0 of 4
		// it gives (0 - 1 + 4) % 4 = 3.
		this.selected = ((this.selected + delta + this.itemCount) % this.itemCount);
		if (this.selected < 0)
			this.selected = 0;
		else if (this.selected > this.itemCount - 1)
			this.selected = (this.itemCount - 1);
	}

	public void refresh() {
		if (this.animTick >= 100)
			this.animTick = 0;
		else
			this.animTick += 1;
		if (STATE_SPLASH == this.state)
			if (this.splashTimer >= 25) {
				this.canvas.setSoftKeyLabels("确定", null);
				showMainMenu();
			} else {
				this.canvas.setSoftKeyLabels(null, null);
				this.splashTimer += 1;
			}
		else if ((this.state == STATE_MAIN) || (this.state == STATE_SUBMENU))
			this.canvas.setSoftKeyLabels("选择", null);
		else {
			this.canvas.setSoftKeyLabels(null, "返回");
		}
		super.refresh();
	}

	private void handleCommand(String command) {
		if (command.equals("new")) {
			clearImages();
			((GamePlayScreen) this.controller.createStartScreen()).startLevel();
		} else if (command.equals("set")) {
			VolumeScreen volumeScreen = new VolumeScreen(this.controller);
			volumeScreen.setPrevious(this);
			this.canvas.setScreen(volumeScreen);
		} else if (command.equals("help")) {
			// Help and about both use STATE_HELP and differ only in the pager lines.
			this.previousState = this.state;
			this.state = STATE_HELP;
			this.controller.getPager().setLines(GameResources.helpLines);
		} else if (command.equals("about")) {
			this.previousState = this.state;
			this.state = STATE_HELP;
			this.controller.getPager().setLines(GameResources.aboutLines);
		} else if (command.equals("exit")) {
			new ExitConfirmScreen(this);
		} else if (command.equals("continue")) {
			clearImages();
			GameNav.startGame();
			this.canvas.setScreen(this.controller.createStartScreen());
		} else if (command.equals("main")) {
			new MenuConfirmScreen(this);
		} else if (command.equals("more")) {
			// Releases the controller's resources before the app exits.
			this.controller.releasePager();
			ScreenCanvas.exitApp();
		}
	}

	public void onResult(boolean result) {
		// A positive result returns to the main menu; a negative one leaves the state unchanged.
		if (result)
			showMainMenu();
	}

	public void onConfirm() {
		this.controller.releasePager();
		// The controller is nulled after release, so no method that reads it may run on this
		// screen afterwards.
		this.controller = null;
	}
}
