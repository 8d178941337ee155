/*
 * Debug helper that writes 200 entries of random bytes into a WIZDataSource. The entries are
 * spread evenly over four trash folders, and each is named by a fresh UUID.
 */
package de.brilaro.cewe.cewefotowelt.ui.task.startscreen_new.debug;

import com.brilaro.wiz.connector.datasource.WIZDataSource;

import java.util.Random;
import java.util.UUID;

import org.slf4j.LoggerFactory;

import std.Result;
import std.datasource.DataSource;
import std.datasource.abstractions.dao.Id;

// Fills the resource store with junk as the content download does: entries of random bytes in its folders.
public class WizTrashSimulator {
    private static final String[] DIRS = {"trash/fonts", "trash/designstyles", "trash/backgrounds", "trash/previews"};
    private static final int ENTRIES = 200;
    private final WIZDataSource mDs;

    public WizTrashSimulator(WIZDataSource ds) {
        mDs = ds;
    }

    public void simulateDLCManager() throws Exception {
        Random random = new Random();
        for (int i = 0; i < ENTRIES; i++) {
            // Sizes range from 1 to 65536 bytes; the +1 keeps any entry from being empty.
            byte[] junk = new byte[1 + random.nextInt(64 * 1024)];
            random.nextBytes(junk);
            // i % 4 rotates through the folders: entries 0, 4, 8 and so on go to fonts, so each
            // folder gets 50.
            Id id = Id.create(mDs.getId(), DIRS[i % DIRS.length], UUID.randomUUID().toString());
            // one transaction per entry (Default level: locked), so simulations running at once interleave safely
            mDs.execute(DataSource.IsolationLevel.Default, tx -> tx.write(id, junk)).assertOk();
        }
        LoggerFactory.getLogger(getClass()).info("wrote {} junk entries into {}", ENTRIES, mDs.getRoot());
    }
}
