package com.melvilor.base;

/**
 * A byte queue for received data: chunks are appended at the end as they arrive, a parser looks
 * at the first bytes (byteAt/peek), then takes a whole frame (read) or drops bytes that start no
 * frame (discard/skip). A buffer made with a capacity keeps at most that many bytes: when a chunk
 * does not fit, the oldest bytes are dropped.
 */
public class ReceiveBuffer {

	private byte[] data;
	private int start = 0;
	private int count = 0;
	private final int capacity;

	public ReceiveBuffer() {
		this(0);
	}

	/** capacity 0: no limit. */
	public ReceiveBuffer(int capacity) {
		this.capacity = Math.max(0, capacity);
		data = new byte[this.capacity > 0 ? Math.min(this.capacity, 4096) : 4096];
	}

	/** Appends the first length bytes of buffer. */
	public synchronized void append(byte[] buffer, int length) {
		if (buffer == null || length <= 0) {
			return;
		}
		length = Math.min(length, buffer.length);
		int offset = 0;
		if (capacity > 0) {
			if (length > capacity) {
				offset = length - capacity;
				length = capacity;
			}
			if (count + length > capacity) {
				discard(count + length - capacity);
			}
		}
		ensureRoom(count + length);
		System.arraycopy(buffer, offset, data, start + count, length);
		count += length;
	}

	public synchronized int size() {
		return count;
	}

	/** The byte at index from the start; 0 past the end. */
	public synchronized byte byteAt(int index) {
		if (index < 0 || index >= count) {
			return 0;
		}
		return data[start + index];
	}

	public byte peek(int index) {
		return byteAt(index);
	}

	/** Drops up to length bytes from the start. */
	public synchronized void discard(int length) {
		length = Math.max(0, Math.min(length, count));
		start += length;
		count -= length;
		if (count == 0) {
			start = 0;
		}
	}

	public void skip(int length) {
		discard(length);
	}

	/** Moves up to length bytes from the start into target; returns the number moved. */
	public synchronized int read(byte[] target, int length) {
		length = Math.max(0, Math.min(Math.min(length, count), target.length));
		System.arraycopy(data, start, target, 0, length);
		discard(length);
		return length;
	}

	public synchronized void clear() {
		start = 0;
		count = 0;
	}

	private void ensureRoom(int needed) {
		if (start + needed <= data.length) {
			return;
		}
		byte[] target = needed <= data.length ? data : new byte[Math.max(needed, data.length * 2)];
		System.arraycopy(data, start, target, 0, count);
		data = target;
		start = 0;
	}
}
