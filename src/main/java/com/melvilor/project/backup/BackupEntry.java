package com.melvilor.project.backup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A record of the project change journal: its kind, and its body as bytes.
 */
public abstract class BackupEntry {

    public abstract BackupType getDataType();

    protected abstract void write(DataOutputStream out) throws IOException;

    protected abstract void read(DataInputStream in) throws IOException;

    public byte[] toBytes() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(buffer)) {
            write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return buffer.toByteArray();
    }

    /** False when the body is too short or malformed. */
    public boolean fromBytes(byte[] bytes) {
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            read(in);
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
