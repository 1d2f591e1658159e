package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one string per key in the MIDP record store, each key in a record store of its own name,
 * so a saved value outlives a restart.
 */
public final class Storage {

    /**
     * Returns the string saved under key, or "" when nothing is saved there.
     */
    public static String load(String key) {
        try {
            // True creates the store, so loading an unknown key leaves an empty store of that name
            // behind.
            RecordStore store = RecordStore.openRecordStore(key, true);
            try {
                if (store.getNumRecords() == 0) {
                    return "";
                }
                return new String(store.getRecord(1));
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static void save(String key, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes();
            try {
                if (store.getNumRecords() == 0) {
                    // The first record added to a new store gets ID 1, which load reads and later
                    // saves overwrite, so the store holds one record.
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }
}
