package com.melvilor.device.command;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Commands waiting for the receiver. startSending works through them one at a time on its own
 * thread: each is sent through CommandSender and must see its expected reply within its timeout,
 * or it is sent again up to its retry count. A command that never gets its reply stops the run,
 * drops the rest and reports failure; a run that gets every reply reports success.
 */
public class DeviceCommandQueue {
    private static DeviceCommandQueue instance;

    /** Progress of a run, for the waiting views. */
    public interface QueueListener {
        void onCommandStarted(CommandItem item, int index, int total);

        void onQueueFinished(boolean success);
    }

    private final LinkedList<CommandItem> pending = new LinkedList<>();
    private final List<QueueListener> listeners = new CopyOnWriteArrayList<>();
    private final Object replyLock = new Object();
    private CommandItem current = null;
    private boolean replied = false;
    private Thread worker = null;

    public static synchronized DeviceCommandQueue getInstance() {
        if (instance == null) {
            instance = new DeviceCommandQueue();
        }
        return instance;
    }

    public void addCommands(ArrayList<CommandItem> commands) {
        if (commands == null)
            return;
        synchronized (pending) {
            pending.addAll(commands);
        }
    }

    public void enqueue(ArrayList<CommandItem> commands) {
        addCommands(commands);
    }

    /** Commands not yet confirmed, the one in flight included. */
    public int getPendingCount() {
        synchronized (pending) {
            return pending.size() + (current != null ? 1 : 0);
        }
    }

    public int size() {
        return getPendingCount();
    }

    public int getSize() {
        return getPendingCount();
    }

    public int getCommandCount() {
        return getPendingCount();
    }

    public boolean isRunning() {
        return worker != null && worker.isAlive();
    }

    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
    }

    public void addQueueListener(QueueListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeQueueListener(QueueListener listener) {
        listeners.remove(listener);
    }

    public synchronized void startSending() {
        if (isRunning())
            return;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                runQueue();
            }
        }, "DeviceCommandQueue");
        worker.start();
    }

    /** A line from the receiver: confirms the command in flight when it holds its reply. */
    public void onReply(String line) {
        synchronized (replyLock) {
            if (current == null || line == null)
                return;
            String expected = current.getExpectedReply();
            if (expected.isEmpty() || line.contains(expected.trim())) {
                replied = true;
                replyLock.notifyAll();
            }
        }
    }

    /** Link the commands go out on. */
    protected CommandSender sender() {
        return CommandSender.getInstance();
    }

    private void runQueue() {
        int done = 0;
        boolean success = true;
        while (true) {
            CommandItem item;
            int total;
            synchronized (pending) {
                item = pending.poll();
                total = done + pending.size() + (item != null ? 1 : 0);
                current = item;
            }
            if (item == null)
                break;
            for (QueueListener listener : listeners)
                listener.onCommandStarted(item, done, total);
            if (!sendAndWait(item)) {
                success = false;
                clear();
                break;
            }
            done++;
        }
        synchronized (pending) {
            current = null;
        }
        for (QueueListener listener : listeners)
            listener.onQueueFinished(success);
    }

    private boolean sendAndWait(CommandItem item) {
        long waitMs = Math.max(1, item.getTimeoutSeconds()) * 1000L;
        int tries = 1 + Math.max(0, item.getRetryCount());
        for (int i = 0; i < tries; i++) {
            synchronized (replyLock) {
                replied = false;
            }
            sender().send(item.getBytes());
            // A command with no expected reply counts as done once sent.
            if (item.getExpectedReply().isEmpty())
                return true;
            long end = System.currentTimeMillis() + waitMs;
            synchronized (replyLock) {
                while (!replied) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0)
                        break;
                    try {
                        replyLock.wait(left);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
                if (replied)
                    return true;
            }
        }
        return false;
    }
}
