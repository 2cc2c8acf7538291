/*
 * Drives the running game client through the update check, version ordering, update download,
 * brightness option and board screen. TestServer provides the world and the log, and UpdateSite
 * serves version data and a jar on TestServer.UPDATE_PORT. Tests wait on the client with await,
 * which runs queued client tasks between polls. They then read results from the screen text or
 * from log lines printed since a recorded offset.
 */
package com.zenralia.lockout;

import com.zenralia.lockout.client.LockoutClient;
import com.zenralia.lockout.client.gui.BoardScreen;
import com.zenralia.lockout.client.gui.UpdateModScreen;
import com.zenralia.lockout.tweaks.DoubleSliderCallbacksGamma;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.TitleScreen;

import org.junit.jupiter.api.Test;

import standin.sites.UpdateSite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClientTest {
    private static final Minecraft CLIENT = Minecraft.getInstance();

    /**
     * Polls up to 250 times, sleeping 20 ms and running the client's queued tasks each round, so a
     * condition gets about five seconds; on failure the current screen text becomes the assertion
     * message.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            CLIENT.runAllTasks();
        }
        assertTrue(condition.getAsBoolean(), CLIENT.screenText());
    }

    /** The first title screen, with the update site offering this version: what the update check logged. */
    private static String updateCheck(String version, Path jar) throws Exception {
        UpdateSite site = new UpdateSite(TestServer.UPDATE_PORT, version, "1.21.10", jar);
        site.start();
        try {
            // Recording the log length first lets the result hold only the lines printed by this
            // check.
            int from = TestServer.printedLength();
            // The flag is cleared before the title screen opens so the prompt may be shown again;
            // theSameOrAnOlderVersionIsNotPrompted calls this twice in a row.
            LockoutClient.hasShownUpdatePrompt = false;
            CLIENT.gui.setScreen(new TitleScreen());
            // The wait ends on either outcome: the update screen for a newer version, or the
            // up-to-date or development-build log line for the same or an older one.
            await(() -> CLIENT.gui.screen() instanceof UpdateModScreen || TestServer.printedSince(from).matches("(?s).*(up to date|Development build).*"));
            return TestServer.printedSince(from);
        } finally {
            // Stopping the site in finally frees the port for the next UpdateSite, even when the
            // wait fails.
            site.stop();
        }
    }

    @Test
    void aNewerVersionIsPromptedAndDownloadedIntoMods() throws Exception {
        // A 50,000-byte jar lets the downloaded copy be checked by its size.
        Path jar = Files.write(Files.createTempFile("lockout-", ".jar"), new byte[50_000]);
        try (TestServer server = new TestServer()) {
            assertTrue(updateCheck("1.1.0", jar).contains("Prompting update to 1.1.0"));
            String text = CLIENT.screenText();
            // The site offers the update for 1.21.10 while the client runs 1.21.11, so the screen
            // also asks for a manual Minecraft version change.
            assertTrue(text.contains("1.0.0 -> 1.1.0") && text.contains("manual Minecraft version change. [1.21.11 -> 1.21.10]"), text);
            CLIENT.gui.screen().click("Remind Me Later");
            assertInstanceOf(TitleScreen.class, CLIENT.gui.screen());

            // A second site on the same port, now matching the client's Minecraft version, is
            // needed for the prompt without the version-change note.
            UpdateSite site = new UpdateSite(TestServer.UPDATE_PORT, "1.1.0", "1.21.11", jar);
            site.start();
            try {
                LockoutClient.hasShownUpdatePrompt = false;
                CLIENT.gui.setScreen(new TitleScreen());
                await(() -> CLIENT.gui.screen() instanceof UpdateModScreen);
                assertFalse(CLIENT.screenText().contains("manual Minecraft version change"));
                CLIENT.gui.screen().click("Update & Restart");
                // Update & Restart stops the client, so the wait is for isRunning to turn false.
                await(() -> !CLIENT.isRunning());
            } finally {
                site.stop();
            }
            // The jar must land in the run folder's mods directory under its own file name with
            // all 50,000 bytes.
            assertEquals(50_000, Files.size(TestServer.RUN.resolve("mods").resolve(jar.getFileName())));
        }
    }

    @Test
    void theSameOrAnOlderVersionIsNotPrompted() throws Exception {
        Path jar = Files.write(Files.createTempFile("lockout-", ".jar"), new byte[10]);
        try (TestServer server = new TestServer()) {
            // 1.0.0 matches the client's own version and 0.9.9 is older; neither opens the update
            // screen.
            assertTrue(updateCheck("1.0.0", jar).contains("Lockout is up to date!"));
            assertTrue(updateCheck("0.9.9", jar).contains("Development build detected"));
            assertInstanceOf(TitleScreen.class, CLIENT.gui.screen());
        }
    }

    @Test
    void versionsAreOrderedByTheirNumbers() {
        // Parts compare as numbers, not text: 10 beats 9 in the second part, and 2 beats 1 before
        // the 99s are reached; anything after + or - is ignored.
        assertTrue(Utility.parseVersionNumber("1.10.0") > Utility.parseVersionNumber("1.9.2"));
        assertTrue(Utility.parseVersionNumber("2.0") > Utility.parseVersionNumber("1.99.99"));
        assertEquals(Utility.parseVersionNumber("1.2.3"), Utility.parseVersionNumber("1.2.3+mc1.21.11"));
        assertEquals(Utility.parseVersionNumber("1.2.3"), Utility.parseVersionNumber("1.2.3-beta.1"));
    }

    @Test
    void aFailedDownloadThrowsAndLeavesModsAsItWas() throws Exception {
        try (TestServer server = new TestServer()) {
            Path mods = TestServer.RUN.resolve("mods");
            // The number of entries in mods, or 0 if the folder does not exist, is the baseline
            // the failed download must leave unchanged.
            long before = Files.exists(mods) ? Files.list(mods).count() : 0;
            UpdateSite site = new UpdateSite(TestServer.UPDATE_PORT, "1.1.0", "1.21.11", Files.createTempFile("lockout-", ".jar"));
            site.start();
            try {
                // The site has no nothing.jar, so downloadUpdate must throw IOException; the
                // progress callback does nothing.
                assertThrows(IOException.class, () -> Utility.downloadUpdate("http://127.0.0.1:" + TestServer.UPDATE_PORT + "/files/nothing.jar", p -> {}));
            } finally {
                site.stop();
            }
            assertEquals(before, Files.exists(mods) ? Files.list(mods).count() : 0);
        }
    }

    @Test
    void theBrightnessGoesFrom0To5() {
        OptionInstance<Double> gamma = new Options().gamma();
        assertSame(DoubleSliderCallbacksGamma.INSTANCE, gamma.values());
        // Half the slider gives 2.5, matching a 0 to 5 range.
        assertEquals(2.5, DoubleSliderCallbacksGamma.INSTANCE.fromSliderValue(0.5));
        // A value above 1 is kept as set.
        gamma.set(4.0);
        assertEquals(4.0, gamma.get());
    }

    @Test
    void theBoardScreenShowsTheGoalsAndWhoHoldsThem() throws Exception {
        try (TestServer server = new TestServer()) {
            // Starts a game whose board lists these goals in this order.
            server.lockout("DIE_BY_DROWNING", "DIE_BY_CACTUS", "BREAK_TOOL");
            server.run("kill Alice with drown", "as Bob /board");
            assertInstanceOf(BoardScreen.class, CLIENT.gui.screen());
            String text = CLIENT.screenText();
            assertTrue(text.contains("Die by Drowning [Team Red] | Die by Cactus | Break a Tool"), text);
            // The log line shows the screen was opened for Bob.
            assertTrue(TestServer.printedSince(0).contains("[Bob's screen] == Lockout Board =="));
        }
    }
}
