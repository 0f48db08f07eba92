/*
 * Checks the single buy-item record that DBHelper keeps on Robolectric's application: it is empty
 * at first, is written by insert, is replaced by update, and is read back through getBuyItem each
 * time.
 */
package com.galderix.android.db;


import com.galderix.android.api.IBuyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * Builds a buy item that carries only the type and date, the two fields the test reads back.
     */
    private IBuyItem item(String type, String date) {
        IBuyItem buyItem = new IBuyItem();
        buyItem.setItemType(type);
        buyItem.setDate(date);
        return buyItem;
    }

    @Test
    public void insertsUpdatesAndReadsTheRecord() {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        // A fresh sandbox database holds no record, so the read returns null before any insert.
        assertNull(dbHelper.getBuyItem());
        // Any insert result other than -1 counts as a stored row here.
        assertNotEquals(-1, dbHelper.insertBuyItem(item("pt_font_write1", "2018-05-01")));
        assertEquals("pt_font_write1", dbHelper.getBuyItem().getItemType());
        // The update is read back through the same getBuyItem, so both the type and the date must
        // come from the second item.
        dbHelper.updateBuyItem(item("pt_full_support", "2018-06-02"));
        IBuyItem read = dbHelper.getBuyItem();
        assertEquals("pt_full_support", read.getItemType());
        assertEquals("2018-06-02", read.getDate());
    }
}
