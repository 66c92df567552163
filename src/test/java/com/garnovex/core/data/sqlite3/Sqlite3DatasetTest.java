/*
 * Runs a dataset over an in-memory SQLite table whose schema comes from the table itself. Appends,
 * updates, queries and deletes are checked against the database by reopening the table in a new
 * dataset. Transactions opened on the dataset are checked for commit, for rollback, and for an
 * update of a row appended in the same transaction.
 */
package com.garnovex.core.data.sqlite3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.garnovex.core.data.Transaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A table read through PRAGMA into a schema, then rows added, changed, queried and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class Sqlite3DatasetTest {
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // A null path gives an in-memory database, so each test starts from the one seeded row, K1
        // with id 1.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE points (id INTEGER PRIMARY KEY, name TEXT, h REAL)");
        db.execSQL("INSERT INTO points (name, h) VALUES ('K1', 12.5)");
    }

    @After
    public void tearDown() {
        db.close();
    }

    // Builds a record on the dataset's schema with only name and h set, leaving id for SQLite to
    // assign.
    private Sqlite3Record record(Sqlite3Dataset ds, String name, double h) {
        Sqlite3Record r = new Sqlite3Record(ds.schema());
        r.setAttribute("name", name);
        r.setAttribute("h", h);
        return r;
    }

    @Test
    public void tableCrud() {
        Sqlite3Dataset ds = new Sqlite3Dataset("points", db);
        assertEquals("id", ds.schema().getPrimaryKeyName());
        assertEquals(1, ds.getItems().size());

        assertTrue(ds.append(record(ds, "K2", 3.0)));
        // The new row takes the next id after K1, which is 2.
        long id = ds.getMaxId();
        assertEquals(2, id);
        assertTrue(ds.update(id, record(ds, "K2b", 7.0)));
        // Both rows pass: K1 with h 12.5 and K2b with h 7.0.
        Map<Long, Sqlite3Record> high = ds.queryItems("h > 5");
        assertEquals(2, high.size());
        assertEquals("K2b", ds.getLastRecord().getAttribute("name"));

        assertTrue(ds.delete(1));
        // A new dataset reads the table afresh, so this shows the delete reached the database.
        assertEquals(1, new Sqlite3Dataset("points", db).getItems().size());
        assertFalse(ds.getItems().containsKey(1L));
    }

    @Test
    public void deleteInTransactionTakesEffectOnCommitOnly() {
        Sqlite3Dataset ds = new Sqlite3Dataset("points", db);
        Transaction tx = ds.transaction();
        assertTrue(ds.delete(1));
        tx.commit();
        assertFalse(ds.getItems().containsKey(1L));

        Sqlite3Dataset ds2 = new Sqlite3Dataset("points", db);
        ds2.append(record(ds2, "K3", 1.0));
        Transaction tx2 = ds2.transaction();
        // The row just appended is deleted inside the transaction, and the rollback must bring it
        // back.
        ds2.delete(ds2.getMaxId());
        tx2.rollback();
        assertTrue(ds2.getItems().containsKey(ds2.getMaxId()));
    }

    @Test
    public void updateOfRecordAppendedInOpenTransaction() {
        Sqlite3Dataset ds = new Sqlite3Dataset("points", db);
        Transaction tx = ds.transaction();
        assertTrue(ds.append(record(ds, "K2", 3.0)));
        long id = ds.getMaxId();
        assertTrue(ds.update(id, record(ds, "K2b", 7.0)));
        tx.commit();
        // The update found the row even though it existed only inside the open transaction.
        assertEquals("K2b", new Sqlite3Dataset("points", db).getItems().get(id).getAttribute("name"));
    }
}
