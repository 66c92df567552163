package com.melvilor.device.ntrip;

import android.content.Context;

import com.melvilor.base.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The user's NTRIP caster list, kept one item per line (NtripServerItem text form) in
 * NtripServerList.txt of the app's files directory. Entries the user adds get ids from 256 up.
 */
public class NtripServerStore {
    private static final String FILE_NAME = "NtripServerList.txt";
    private static NtripServerStore instance;
    private final ArrayList<NtripServerItem> items = new ArrayList<>();

    public static synchronized NtripServerStore getInstance() {
        if (instance == null) {
            instance = new NtripServerStore();
            instance.load();
        }
        return instance;
    }

    private static File file() {
        Context context = AppContext.context;
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    private void load() {
        items.clear();
        File f = file();
        if (f == null || !f.exists())
            return;
        try (BufferedReader reader = new BufferedReader(new FileReader(f))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty())
                    continue;
                NtripServerItem item = new NtripServerItem();
                item.parse(line);
                items.add(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        File f = file();
        if (f == null)
            return;
        try (FileWriter writer = new FileWriter(f)) {
            for (NtripServerItem item : items)
                writer.write(item.toString() + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return items.size();
    }

    public NtripServerItem getItem(int index) {
        return items.get(index);
    }

    /** Adds the server with the next free user id (256 or more). */
    public void add(NtripServerItem item) {
        int next = 256;
        for (NtripServerItem existing : items)
            next = Math.max(next, existing.id + 1);
        item.id = next;
        items.add(item);
    }

    /** Replaces the entry at index, which keeps its id. */
    public void set(int index, NtripServerItem item) {
        if (index < 0 || index >= items.size())
            return;
        item.id = items.get(index).id;
        items.set(index, item);
    }

    /** Removes the entry with the item's id. */
    public void remove(NtripServerItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == item.id) {
                items.remove(i);
                return;
            }
        }
    }
}
