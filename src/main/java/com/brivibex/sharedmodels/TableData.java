/*
 * Table settings: stroke width and color, defaulting to 1 and FF000000, plus rows.
 */
package com.brivibex.sharedmodels;

public class TableData {
    public int strokeSize = 1;
    public String strokeColor = "FF000000";
    public RowData[] rows;
}
