package app.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Send logs: the collected log files go out as one AES-encrypted archive that only the password opens. */
public class LogZipHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theArchiveHoldsEveryLogAndOpensOnlyWithItsPassword() throws Exception {
        File log = folder.newFile("log.txt");
        File metadata = folder.newFile("metadata_za.txt");
        Files.write(log.toPath(), "scan started".getBytes(StandardCharsets.UTF_8));
        Files.write(metadata.toPath(), "Application Info".getBytes(StandardCharsets.UTF_8));
        File archive = new File(folder.getRoot(), "logs.zip");

        LogZipHelper.zip(Arrays.asList(log, metadata), archive, "secret");

        ZipFile zip = new ZipFile(archive, "secret".toCharArray());
        assertTrue(zip.isEncrypted());
        assertEquals(2, zip.getFileHeaders().size());
        File out = folder.newFolder("out");
        zip.extractAll(out.getPath());
        assertEquals("scan started", new String(Files.readAllBytes(new File(out, "log.txt").toPath()), StandardCharsets.UTF_8));

        try {
            new ZipFile(archive, "wrong".toCharArray()).extractAll(folder.newFolder("other").getPath());
            fail("a wrong password opened the log archive");
        } catch (ZipException expected) {
            // the logs stay closed to anyone without the password
        }
    }
}
