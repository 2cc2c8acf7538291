/*
 * Each frame, the container screen is drawn first, then the grid and timer on top. Nothing is
 * added when LockoutServer.lockout is null.
 */
package com.zenralia.lockout.client.gui;

import com.zenralia.lockout.Lockout;
import com.zenralia.lockout.client.LockoutBoard;
import com.zenralia.lockout.lockout.Goal;
import com.zenralia.lockout.server.LockoutServer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The board: each goal in its square, filled with the colour of the team holding it, read from the running game. */
public class BoardScreen extends AbstractContainerScreen<BoardScreenHandler> {
    /**
     * Each square is 48 pixels; the fill stops 2 pixels short, leaving a gap between squares.
     */
    private static final int CELL = 48;

    public BoardScreen(BoardScreenHandler menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        Lockout lockout = LockoutServer.lockout;
        if (lockout == null) return;
        LockoutBoard board = lockout.getBoard();
        // Centres the grid: a width of 400 with a 5-square board gives left = (400 - 240) / 2 =
        // 80.
        int left = (width - board.size() * CELL) / 2, top = 20;
        for (int i = 0; i < board.getGoals().size(); i++) {
            Goal goal = board.getGoals().get(i);
            // Row-major order: on a 5-square board, index 7 is column 2, row 1, at left + 96 and
            // 20 + 48 = 68.
            int x = left + (i % board.size()) * CELL, y = top + (i / board.size()) * CELL;
            // ORing in 0xFF000000 makes the team colour fully opaque.
            if (goal != null && goal.isCompleted()) graphics.fill(x, y, x + CELL - 2, y + CELL - 2, 0xFF000000 | goal.getCompletedTeam().getColor().rgb());
            String holder = goal != null && goal.isCompleted() ? " [" + goal.getCompletedTeam().getName() + "]" : "";
            graphics.centeredText(font, goal == null ? "-" : goal.getGoalName() + holder, x + CELL / 2, y + CELL / 2, 0xFFFFFFFF);
        }
        // The game clock is centred 4 pixels below the last row.
        graphics.centeredText(font, Lockout.formatTime(lockout.getTicks()), width / 2, top + board.size() * CELL + 4, 0xFFFFFFFF);
    }
}
