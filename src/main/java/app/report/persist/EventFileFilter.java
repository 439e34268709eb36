/*
 * FilenameFilter for event files. Mode 0 accepts any name starting with "event", and any other
 * mode also rejects names ending in an underscore.
 */
package app.report.persist;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;

public final class EventFileFilter implements FilenameFilter {
    public final int mode;

    public EventFileFilter(int index) {
        this.mode = index;
    }

    @Override
    public final boolean accept(File file, String str) {
        switch (this.mode) {
            case 0:
                return str.startsWith("event");
            default:
                // For example, "event12" passes, while "event12_" fails here but passes in mode 0.
                return str.startsWith("event") && !str.endsWith("_");
        }
    }
}
