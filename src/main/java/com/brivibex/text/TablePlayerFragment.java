/*
 * Renders a table element from a studio model as a grid of bordered text cells. The constructor
 * parses the element's JSON into a TableData and keeps its background. onCreateView applies the
 * background and, on Android 5 and later, waits for the first layout pass. It then splits the
 * measured height among the rows and calls initTable, which builds one TableRow per row and one
 * TextView per column.
 */
package com.brivibex.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.brivibex.sharedmodels.BackgroundData;
import com.brivibex.sharedmodels.RowData;
import com.brivibex.sharedmodels.StudioElement;
import com.brivibex.sharedmodels.TableData;
import com.brivibex.sharedmodels.TextData;

public class TablePlayerFragment extends Fragment {

    private TableLayout tableLayout;
    private TableData tableData;
    /**
     * Pixel height shared by every row, set in onGlobalLayout before initTable reads it.
     */
    private int rowHeight;
    private Context context;

    private BackgroundData background;

    public TablePlayerFragment(StudioElement studioElement) {
        Gson gson = new Gson();
        this.tableData = gson.fromJson(studioElement.data, TableData.class);
        this.background = studioElement.background;
    }

    /**
     * Leaves tableData and background null, so onCreateView returns the inflated layout with no
     * table.
     */
    public TablePlayerFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_table_player, container, false);
        tableLayout = view.findViewById(R.id.displayLinear);
        context = getContext();

        if (background != null) {
            ImageView backgroundView = view.findViewById(R.id.table_stroke);
            background.setBackgroundToView(context, view, backgroundView);
        }

        // Below API 21 the table is hidden and a plain message is shown instead, so initTable
        // never runs there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tableLayout.setVisibility(View.GONE);

            TextView errorText = new TextView(context);
            errorText.setText("This feature supported android 5 and later");
            ((ViewGroup) view).addView(errorText);
        } else {
            // With no table data (a re-created instance) or no rows there is nothing to lay out, and
            // returning here also keeps the division below from ever dividing by zero.
            if (tableData == null || tableData.rows.length <= 0) {
                return view;
            }
            // Row height depends on the measured view height, so build the table after layout
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means the table is built only once; otherwise
                    // every later layout pass would add another full set of rows.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Integer division: a 500 px view with 3 rows gives 166 px per row, leaving 2
                    // px unused.
                    rowHeight = view.getHeight() / tableData.rows.length;
                    initTable();
                }
            });
        }
        return view;
    }

    /**
     * Context.getDrawable needs API 21, and this method is only reached from the API 21 and later
     * branch.
     */
    @SuppressLint("NewApi")
    private void initTable() {
        for (int i = 0; i < tableData.rows.length; i++) {
            TableRow row = new TableRow(context);

            TableRow.LayoutParams rowParams = new TableRow.LayoutParams();
            rowParams.height = rowHeight;
            rowParams.weight = 1f;

            row.setLayoutParams(rowParams);
            RowData rowData = tableData.rows[i];
            for (int j = 0; j < rowData.columns.length; j++) {
                TextView textView = new TextView(context);
                int cellWidth = 0;
                // Zero width with weight 1 gives every cell in a row an equal share of its width.
                TableRow.LayoutParams textParams = new TableRow.LayoutParams(cellWidth, rowHeight, 1f);
                textView.setLayoutParams(textParams);
                // mutate gives this cell its own drawable state, so setting its stroke leaves
                // other cells loaded from the same resource unchanged.
                Drawable drawable = context.getDrawable(R.drawable.cell_shape).mutate();
                ((GradientDrawable) drawable).setStroke(tableData.strokeSize, Color.parseColor("#" + tableData.strokeColor));
                textView.setBackground(drawable);

                TextData textData = rowData.columns[j];
                textData.setTextDataOnView(context, textView);
                row.addView(textView);
            }
            tableLayout.addView(row, i);
        }
    }
}
