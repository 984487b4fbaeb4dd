// Stand-in for SmartTable's TableConfig (not served by any registry): what the table draws.
package com.bin.david.form.core;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;

public class TableConfig {
    boolean showXSequence = true;
    boolean showYSequence = true;
    boolean showTableTitle = true;
    boolean fixedTitle;
    ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    public TableConfig setShowXSequence(boolean show) {
        this.showXSequence = show;
        return this;
    }

    public TableConfig setShowYSequence(boolean show) {
        this.showYSequence = show;
        return this;
    }

    public TableConfig setShowTableTitle(boolean show) {
        this.showTableTitle = show;
        return this;
    }

    /** Keeps the column titles visible while the table scrolls (this stand-in does not scroll itself). */
    public TableConfig setFixedTitle(boolean fixed) {
        this.fixedTitle = fixed;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> format) {
        this.contentCellBackgroundFormat = format;
        return this;
    }
}
