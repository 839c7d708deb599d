/*
 * Checks FileUtils' static helpers against real files in a JUnit temporary folder, which is
 * deleted after each test: text and byte round trips, hex conversion, unzipping with path checks,
 * and string helpers. The open-file check reads the host's /proc, so that test needs a Linux host.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesAndReadsFiles() throws Exception {
		String path = new File(tmp.getRoot(), "a.txt").getPath();
		FileUtils.writeStringToFile("hamster", path);
		assertEquals("hamster", FileUtils.readTextFile(path));
		assertArrayEquals("hamster".getBytes(), FileUtils.readBytes(path));
		// Each entry of /proc/self/fd links to a file this process holds open, so a stream left
		// open by readTextFile or readBytes shows up as a link to a.txt.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals("read file left open", new File(path).getCanonicalPath(), fd.getCanonicalPath());
		}

		File folder = new File(tmp.getRoot(), "made");
		FileUtils.makeDirectory(folder.getPath());
		assertTrue(folder.isDirectory());
	}

	@Test
	public void convertsHex() {
		byte[] bytes = { 0x1f, (byte) 0xab, 0x7e };
		// (byte) 0xab is -85, so the expected "AB" shows that the sign bits are masked off. Each
		// byte takes exactly two upper-case digits.
		assertEquals("1FAB7E", FileUtils.bytesToHex(bytes));
		assertArrayEquals(bytes, FileUtils.hexToBytes("1FAB7E".getBytes()));
		// Three digits cannot make whole bytes, so an odd-length input must throw.
		assertThrows(IllegalArgumentException.class, () -> FileUtils.hexToBytes("ABC".getBytes()));
	}

	@Test
	public void unzipsFoldersAndSkipsEntriesOutsideTheFolder() throws Exception {
		File zip = tmp.newFile("in.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("inside.txt"));
			out.write("in".getBytes());
			out.putNextEntry(new ZipEntry("../outside.txt"));
			out.write("out".getBytes());
			// A directory entry with no data. The unzip must treat it as a folder, not as an empty
			// file.
			out.putNextEntry(new ZipEntry("sub/"));
			out.putNextEntry(new ZipEntry("sub/deep/file.txt"));
			out.write("deep".getBytes());
		}
		File dest = new File(tmp.getRoot(), "out");
		// Of the four entries, only the two files that land inside dest are counted. The folder
		// entry sub/ and the ../ entry add nothing to the list.
		assertEquals(2, FileUtils.unzip(zip.getPath(), dest.getPath()).size());
		// Only sub/ had its own entry, so unzip must create the missing folder deep before
		// writing.
		assertEquals("deep", FileUtils.readTextFile(new File(dest, "sub/deep/file.txt").getPath()));
		assertEquals("in", FileUtils.readTextFile(new File(dest, "inside.txt").getPath()));
		// With dest at tmp/out, the entry ../outside.txt would resolve to tmp/outside.txt, which
		// must not exist.
		assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
	}

	@Test
	public void makesStrings() {
		assertEquals(10, FileUtils.randomUuidString(10).length());
		// 80 is longer than the 36 characters of one UUID string, so the helper must build beyond
		// a single UUID.
		assertEquals(80, FileUtils.randomUuidString(80).length());
		assertEquals("abc", FileUtils.removeLineBreaks("a\r\nb\r\nc"));
		// Breaks are dropped wherever they stand, including at the start, and \r goes as well as
		// \n.
		assertEquals("abcd", FileUtils.removeLineBreaks("\nab\ncd"));
	}
}
