package edu.norrovo.consystlab.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PersistentTest {
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsWhatWasSavedAndLeavesNoFileOpen() throws Exception {
		File f = folder.newFile();
		Persistent.save(f.getPath(), "saved");
		// Saving and loading must close their streams; the loop checks that no descriptor still
		// points at the file.
		assertEquals("saved", Persistent.load(f.getPath()));
		// Linux lists each open file of this process under /proc/self/fd.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.exists() && Files.readSymbolicLink(fd.toPath()).equals(f.toPath().toRealPath()));
	}
}
