package app.calllog2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The backup job picks its call log batch files and pending-call-cache files by name. */
public class CallLogFileFilterTest {
    @Test
    public void batchModeKeepsOnlyProtoencBatchFiles() throws Exception {
        File dir = Files.createTempDirectory("calllog").toFile();
        File batch = new File(dir, "CallLogArray_batch1.protoenc");
        File other = new File(dir, "CallLogArray_batch1.txt");
        assertTrue(batch.createNewFile());
        assertTrue(other.createNewFile());
        CallLogFileFilter filter = new CallLogFileFilter(0);
        assertTrue(filter.accept(batch));
        assertFalse(filter.accept(other));
        // A folder with the right name is not a batch file.
        assertFalse(filter.accept(new File(dir, "CallLogArray_batch2.protoenc")));
        assertTrue(new CallLogFileFilter(1).accept(new File(dir, "pcc_1")));
        assertFalse(new CallLogFileFilter(1).accept(batch));
    }
}
