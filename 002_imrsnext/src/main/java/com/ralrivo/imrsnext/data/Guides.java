/*
 * Parses the text from Datenbank.txt into a list of Disease objects, where each name line is
 * followed by four data lines. getNames and getDisease then expose the parsed list.
 */
package com.ralrivo.imrsnext.data;

import android.content.Context;

import com.ralrivo.imrsnext.funLibs.ComUtils;
import com.ralrivo.imrsnext.funLibs.TextHelper;

import java.util.ArrayList;
import java.util.List;

public class Guides
{
    private static final String TAG = "Guides";

    private Context mContext;
    private List<Disease> mDiseaseList = new ArrayList<Disease>();

    public Guides(Context context)
    {
        mContext = context;
        // Lines are split only on "\r\n", so a file with bare "\n" endings arrives as a single
        // line.
        String[] lines = TextHelper.read("Datenbank.txt").split("\r\n");
        String sLine = "";

        int idx = 0;
        Disease mDisease = null;
        while (idx < lines.length)
        {
            sLine = lines[idx++].trim();
            mDisease = new Disease(sLine);
            // A line whose Disease has an empty first name is skipped on its own. A named line
            // consumes the next four lines, e.g. a name at 0 takes 1 to 4 and the next candidate
            // is 5. idx still advances past missing lines at the end of the file, which ends the
            // loop.
            if (!ComUtils.StrIsEmpty(mDisease.getName(0)))
            {
                // each name line is followed by four data lines
                for (byte i_idx = 0; i_idx < 4; i_idx++)
                {
                    if (idx < lines.length)
                    {
                        sLine = lines[idx].trim();
                        mDisease.setData(sLine);
                    }
                    idx++;
                }
                mDiseaseList.add(mDisease);
            }
        }
    }

    public List<String> getNames()
    {
        List<String> sTitles = new ArrayList<String>();
        for (int i_idx=0; i_idx<mDiseaseList.size(); i_idx++)
        {
            sTitles.add(mDiseaseList.get(i_idx).getName(0));
        }
        return sTitles;
    }

    public List<Disease> getDisease()
    {
        // Returns the internal list itself, so any change a caller makes shows up in later calls.
        return mDiseaseList;
    }

}
