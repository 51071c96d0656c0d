/*
 * Drives the plugin in target/classes through the console loop of Bukkit.main by feeding lines
 * through System.in and capturing System.out. It then checks the printed title commands and the
 * config file on disk. Each test starts and ends with no config file, so enabling writes the
 * defaults first.
 */
package me.tom;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.*;

public class TitleWelcomeTest {
	Path config = Path.of("target/TitleWelcome/config.yml");
	String times = "[Server] title Al times 40 100 20\n";
	String json = "[Server] title Al %s {text: '%s',color:'%s',bold:%s,italic:%s,underlined:false,strikethrough:false,obfuscated:false}\n";
	/**
	 * Expected output for a first join under the defaults: the times line, then the title, then
	 * the subtitle.
	 */
	String titles = times + String.format(json, "title", "Welcome!", "gold", true, false) + String.format(json, "subtitle", "Have fun", "gray", false, true);

	// Types lines into the console; edit is written after enabling.
	String run(String edit, String lines) throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		// The edit is written again on every read, and the first read happens only when main
		// starts reading lines, so startup has already loaded the old config.
		System.setIn(new BufferedInputStream(new ByteArrayInputStream(lines.getBytes())) {
			public int read(byte[] bytes, int offset, int length) throws IOException {
				if (edit != null) {
					Files.writeString(config, edit);
				}
				return super.read(bytes, offset, length);
			}
		});
		Bukkit.main(new String[] { "target/classes" });
		return printed.toString();
	}

	@Before
	@After
	public void deleteConfig() throws Exception {
		Files.deleteIfExists(config);
	}

	@Test
	public void enableWritesConfigOnlyWhenAbsent() throws Exception {
		run(null, "");
		assertTrue(Files.exists(config));
		Files.writeString(config, "Show: 9\n");
		run(null, "");
		assertEquals("Show: 9\n", Files.readString(config));
	}

	@Test
	public void joinShowsTitlesOnFirstJoinOrAlways() throws Exception {
		// The second join is a returning player, so only the times line follows.
		assertEquals(titles + times, run(null, "join Al\njoin Al"));
		Files.writeString(config, "AlwaysDisplay: true\n");
		assertEquals(titles + titles, run(null, "join Al\njoin Al"));
		Files.writeString(config, "Title: {Message: It's \\o/}\n");
		// The quote comes out as \' and the backslash comes out doubled.
		assertTrue(run(null, "join Al").contains("'It\\'s \\\\o/'"));
		Files.writeString(config, "Enabled: false\n");
		assertEquals("", run(null, "join Al"));
	}

	@Test
	public void reloadNeedsPermissionAndRereadsConfig() throws Exception {
		// Al's /wReload gets only one line back, and the first join still uses the config loaded
		// at startup. The console's reload then turns 100 into 180.
		assertEquals("[Al] /wReload\n" + titles + "[Server] Configuration Reloaded.\n" + times.replace("100", "180"),
				run("Show: 9\n", "Al /wReload\njoin Al\nwReload\njoin Al"));
	}
}
