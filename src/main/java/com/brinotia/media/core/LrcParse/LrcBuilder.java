/*
 * Loads lyrics from an lrc file into time-sorted rows and finds the row for a playback time.
 * initLrcRows reads the file, drops blank lines, turns each remaining line into rows via
 * LrcRow.createRows, appends them to mLrcRows and sorts the list. getLrcTextAtTime then scans that
 * list and remembers the match in mHignlightRow between calls. Rows are appended without clearing,
 * so repeated loads accumulate.
 */
package com.brinotia.media.core.LrcParse;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LrcBuilder {
    static final String TAG = "LrcBuilder";

    private List<LrcRow> mLrcRows;
    /**
     * Index of the last matched row, kept across lookups; starting at 0 means the first row is
     * returned until some time matches.
     */
    private int mHignlightRow = 0;

    public LrcBuilder() {
        mLrcRows = new ArrayList<>();
    }

    // Reads the lrc file at the given path, skipping blank lines, and adds its rows sorted by time.
    public boolean initLrcRows(String fileUrl) {

        Log.d(TAG, "getLrcRows by rawString");
        if (null == fileUrl || fileUrl.length() == 0) {
            Log.e(TAG, "getLrcRows rawLrc null or empty");
            return false;
        }

        File file = new File(fileUrl);

        if (!file.isFile() || !file.exists()){
            Log.e(TAG, "lrc file not exist!");
            return false;
        }

        StringBuilder content = new StringBuilder();
        FileInputStream fs = null;
        BufferedReader fsReader = null;
        StringReader srReader = null;
        BufferedReader bufReader = null;

        try{
            fs = new FileInputStream(file);
            // No charset is given, so bytes are decoded with the platform default charset.
            fsReader = new BufferedReader(new InputStreamReader(fs));
            String line;
            while ((line = fsReader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    content.append(line).append("\r\n");
                }
            }
            // A second pass reads the filtered text back line by line; readLine strips the CRLF
            // added above.
            srReader = new StringReader(content.toString());
            bufReader = new BufferedReader(srReader);
            String lrcLine = "";

            do {

                lrcLine = bufReader.readLine();
                Log.d(TAG, "lrc raw line: " + lrcLine);
                if (lrcLine != null && lrcLine.length() > 0) {

                    // A line like "[00:01.00][00:30.00]Hi" yields two rows, at 1000 and 30000 ms,
                    // sharing one text; a line without a leading tag gives null and is skipped.
                    List<LrcRow> rows = LrcRow.createRows(lrcLine);

                    if (rows != null && rows.size() > 0) {

                        for (LrcRow row : rows) {

                            mLrcRows.add(row);

                        }

                    }

                }
            } while (lrcLine != null);
            if (mLrcRows.size() > 0) {

                // Sorting by time interleaves rows from multi-tag lines with the others, and the
                // lookup scan depends on this order.
                Collections.sort(mLrcRows);
                if (mLrcRows != null && mLrcRows.size() > 0) {

                    for (LrcRow lr : mLrcRows) {

                        Log.d(TAG, "lrcRow:" + lr.toString());

                    }
                }
            }

        }catch (FileNotFoundException e){
            Log.e(TAG, "file:" + fileUrl + " is not found! e=" + e);
            return  false;
        }catch (IOException ex){
            return  false;
        }finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
                if (fsReader != null) {
                    fsReader.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException exx) {
                exx.printStackTrace();
            }

            if (srReader != null) {
                srReader.close();
            }
        }
        // Returns true even when no line parsed into a row.
        return true;
    }

    // Returns the row being sung at the given time; keeps the last highlighted row when none matches.
    public LrcRow getLrcTextAtTime(int time) {

        if (mLrcRows == null || mLrcRows.size() == 0) {
            return null;
        }
        for (int i = 0; i < mLrcRows.size(); i++) {
            LrcRow currentRow = mLrcRows.get(i);
            LrcRow nextRow = ((i + 1) == mLrcRows.size()) ? null : mLrcRows
                    .get(i + 1);
            // Example with rows at 1000, 5000 and 9000: time 6000 matches index 1. Time 500
            // matches nothing and keeps the previous index. The last row needs a time strictly
            // above 9000, so exactly 9000 also keeps the previous index.
            if ((time >= currentRow.time && nextRow != null && time < nextRow.time)
                    || (time > currentRow.time && nextRow == null)) {
                mHignlightRow = i;
            }
        }

        return mLrcRows.get(mHignlightRow);
    }

    public List<LrcRow> getLrcRows(){
        return mLrcRows;
    }
}
