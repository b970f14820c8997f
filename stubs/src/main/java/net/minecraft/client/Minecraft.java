// Stand-in for Minecraft (Minecraft 1.21.1 client): the client of one in-memory single-player game, with test input helpers.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /** Stand-in: GLFW modifier bits of the keys held now; Screen.hasShiftDown() and friends read them. */
    public int heldModifiers;
    /** Stand-in: the GUI-scaled window size every screen is given. */
    public int guiWidth = 640;
    public int guiHeight = 360;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) screen.init(this, guiWidth, guiHeight);
    }

    /** Stand-in: joins the player's game as its client (LocalPlayer, ClientLevel, game mode), no screen. */
    public void connect(ServerPlayer serverPlayer) {
        screen = null;
        heldModifiers = 0;
        player = new LocalPlayer(serverPlayer);
        level = (ClientLevel) player.level();
        gameMode = new MultiPlayerGameMode(this);
    }

    /** Stand-in: one client tick of the open screen. */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Stand-in: renders the open screen with the mouse at (x, y); the result holds what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0);
        return graphics;
    }

    /** Stand-in: renders the open screen with the mouse off the window. */
    public GuiGraphics render() {
        return render(-1, -1);
    }

    /** Stand-in: presses a key (GLFW key code) with these modifiers held, as the keyboard handler would. */
    public boolean pressKey(int key, int modifiers) {
        heldModifiers = modifiers;
        try {
            return screen != null && screen.keyPressed(key, 0, modifiers);
        } finally {
            heldModifiers = 0;
        }
    }

    /** Stand-in: types each character of the text. */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            if (screen != null) screen.charTyped(c, 0);
        }
    }

    /** Stand-in: moves the mouse over (x, y). */
    public void moveMouse(double x, double y) {
        if (screen != null) screen.mouseMoved(x, y);
    }

    /** Stand-in: presses and releases a mouse button at (x, y) with these modifiers held. */
    public void click(double x, double y, int button, int modifiers) {
        heldModifiers = modifiers;
        try {
            moveMouse(x, y);
            if (screen != null) screen.mouseClicked(x, y, button);
            if (screen != null) screen.mouseReleased(x, y, button);
        } finally {
            heldModifiers = 0;
        }
    }

    /** Stand-in: a left click at (x, y). */
    public void click(double x, double y) {
        click(x, y, 0, 0);
    }

    /** Stand-in: a left-button drag from one point to another in 1 px steps, then release. */
    public void drag(double fromX, double fromY, double toX, double toY) {
        if (screen == null) return;
        moveMouse(fromX, fromY);
        screen.mouseClicked(fromX, fromY, 0);
        int steps = (int) Math.max(1, Math.ceil(Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY))));
        double px = fromX;
        double py = fromY;
        for (int i = 1; i <= steps && screen != null; i++) {
            double x = fromX + (toX - fromX) * i / steps;
            double y = fromY + (toY - fromY) * i / steps;
            moveMouse(x, y);
            screen.mouseDragged(x, y, 0, x - px, y - py);
            px = x;
            py = y;
        }
        if (screen != null) screen.mouseReleased(toX, toY, 0);
    }

    /** Stand-in: turns the mouse wheel at (x, y); positive is up. */
    public boolean scroll(double x, double y, double amount) {
        return screen != null && screen.mouseScrolled(x, y, 0, amount);
    }
}
