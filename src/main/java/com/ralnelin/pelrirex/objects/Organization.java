/*
 * Mirrors the nesting of the answer: an outer success flag and an Info holding a total count and
 * the list of Row entries, all read back only through getters.
 */
package com.ralnelin.pelrirex.objects;

import java.util.List;

/**
 * Answer of AppEndPoints.getOrgs: {"success": true, "info": {"total": n, "rows": [Row, ...]}}.
 */
public class Organization {

    private boolean success;
    private Info info;

    public boolean getSuccess() {
        return success;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        /**
         * Kept apart from rows; nothing here ties it to rows.size().
         */
        private int total;
        private List<Row> rows;

        public int getTotal() {
            return total;
        }

        public List<Row> getRows() {
            return rows;
        }
    }
}
