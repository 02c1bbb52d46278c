/*
 * One table row, holding a TextData entry for each column.
 */
package com.brivibex.sharedmodels;

public class RowData {
    public TextData[] columns;

}
