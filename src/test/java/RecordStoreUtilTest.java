/*
 * Exercises RecordStoreUtil directly on the emulator's record stores: a save overwrites one single
 * record, an empty store reads "0", toKey joins its values with "#", and a purview record marks
 * the full game.
 */
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The saved game's rules, on the emulator's record stores.
public class RecordStoreUtilTest {

    @BeforeClass
    public static void phone() {
        // The record stores are used inside the running emulator.
        Phone.start();
    }

    @Test
    public void theFirstWriteAddsAndLaterWritesOverwriteRecordOne() throws Exception {
        RecordStoreUtil.writeRecord("saved", "3#0#150#10000");
        RecordStoreUtil.writeRecord("saved", "2#1#90#10500");
        assertEquals("2#1#90#10500", RecordStoreUtil.readRecord("saved"));
        RecordStore store = RecordStore.openRecordStore("saved", false);
        // Two writes leave only one record, because the second overwrote the first.
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void anEmptyStoreReadsZero() {
        assertEquals("0", RecordStoreUtil.readRecord("empty"));
    }

    @Test
    public void toKeySplitsBackIntoItsFourValues() {
        assertArrayEquals(new String[] {"3", "1", "150", "10000"}, RecordStoreUtil.splitString(RecordStoreUtil.toKey(3, 1, 150, 10000), "#"));
    }

    @Test
    public void thePurviewRecordMarksTheFullGame() {
        // Assumes no purview record exists before this test runs.
        assertFalse(RecordStoreUtil.hasPurviewRecords());
        RecordStoreUtil.initPurview();
        assertTrue(RecordStoreUtil.hasPurviewRecords());
    }
}
