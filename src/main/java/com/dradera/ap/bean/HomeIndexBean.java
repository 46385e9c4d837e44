/*
 * Fields are named with capitals to match the answer's keys directly, since there are no mapping
 * annotations. The nested cells also carry their parent's name.
 */
package com.dradera.ap.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The older home page's category grid: its column count and cells.
 */
public class HomeIndexBean {
    /**
     * Stays 1 unless the answer sets it, so a grid with no column count shows one column.
     */
    private int ColumnNum = 1;
    private ArrayList<CateEntry> Data;

    public int getColumnNum() {
        return ColumnNum;
    }

    public List<CateEntry> getData() {
        // A missing Data gives a new empty list, so callers need no null check; items added to
        // that list are not kept.
        return Data == null ? new ArrayList<CateEntry>() : Data;
    }

    /**
     * A category cell with its parent category.
     */
    public static class CateEntry {
        private int Id;
        private int ParentId;
        private String Name;
        private String ParentName;
        private String IconPath;

        public int getId() {
            return Id;
        }

        public int getParentId() {
            return ParentId;
        }

        public String getName() {
            return Name;
        }

        public String getParentName() {
            return ParentName;
        }

        public String getIconPath() {
            return IconPath;
        }
    }
}
