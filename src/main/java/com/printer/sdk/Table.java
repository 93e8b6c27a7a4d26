package com.printer.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格: rows of cells laid out in fixed-width columns, printed as text by
 * {@link PrinterInstance#printTable(Table)}.
 */
public class Table {
    private final int[] columnWidths;
    private final List<String[]> rows = new ArrayList<String[]>();

    /**
     * @param columnWidths the width of each column, in characters (a CJK character takes two)
     */
    public Table(int... columnWidths) {
        // The array is kept as passed, not copied.
        this.columnWidths = columnWidths;
    }

    /**
     * Adds a row; cells past the last column are left out, missing cells are blank.
     */
    public void addRow(String... cells) {
        // The array is kept, not copied. A null cell prints blank.
        rows.add(cells);
    }

    /**
     * @return each row as one line, every cell padded or cut to its column's width, ending in \n
     */
    public String getTableText() {
        StringBuilder sb = new StringBuilder();
        for (String[] row : rows) {
            for (int c = 0; c < columnWidths.length; c++) {
                // A missing or null cell is treated as an empty string and padded to the full
                // width.
                String cell = c < row.length && row[c] != null ? row[c] : "";
                int used = 0;
                for (int k = 0; k < cell.length(); k++) {
                    // A char above 0xff takes two columns. A wide char that would overflow is
                    // dropped and the gap padded: "中文字" in width 5 gives "中文" and one space.
                    int w = cell.charAt(k) > 0xff ? 2 : 1;
                    if (used + w > columnWidths[c]) {
                        break;
                    }
                    sb.append(cell.charAt(k));
                    used += w;
                }
                for (; used < columnWidths[c]; used++) {
                    sb.append(' ');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
