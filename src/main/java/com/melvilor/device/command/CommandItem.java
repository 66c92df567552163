package com.melvilor.device.command;

/**
 * One command for the receiver and the reply that confirms it. Text commands go in command, binary
 * ones in commandData. The callers name the expected reply, the retries, the wait in seconds and
 * the shown title in more than one way; DeviceCommandQueue reads them through the getters below.
 */
public class CommandItem {
    public String command = "";
    public byte[] commandData = null;
    /** Full reply expected back. */
    public String reply = "";
    public String response = "";
    /** Start of the reply expected back. */
    public String responseHeader = "";
    public int retryCount = 0;
    public int retry = 0;
    /** Seconds to wait for the reply. */
    public int timeout = 0;
    public int waitTime = 0;
    public String functionName = "";
    public String title = "";
    public String description = "";

    public String getExpectedReply() {
        if (reply != null && !reply.isEmpty())
            return reply;
        if (response != null && !response.isEmpty())
            return response;
        return responseHeader == null ? "" : responseHeader;
    }

    public int getRetryCount() {
        return Math.max(retryCount, retry);
    }

    public int getTimeoutSeconds() {
        return timeout > 0 ? timeout : waitTime;
    }

    public String getTitle() {
        if (functionName != null && !functionName.isEmpty())
            return functionName;
        if (title != null && !title.isEmpty())
            return title;
        return description == null ? "" : description;
    }

    public byte[] getBytes() {
        if (commandData != null)
            return commandData;
        String text = command == null ? "" : command;
        if (!text.endsWith("\n"))
            text += "\r\n";
        return text.getBytes();
    }
}
