package com.qx.wz.device;

/**
 * STAND-IN for the QX handheld device SDK (vendor, not served): there is no QX module on this
 * host, so listeners are only kept and commands go nowhere.
 */
public class QxDeviceManager {

    public static class SendHandler {
        public void exeQxDevPwrOff(int delay) {
        }
    }

    private static final QxDeviceManager instance = new QxDeviceManager();
    private final SendHandler sendHandler = new SendHandler();
    private Object listener = null;

    public static QxDeviceManager getInstance() {
        return instance;
    }

    public void register(Object listener) {
        this.listener = listener;
    }

    public void unregister(Object listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public SendHandler getNoCacheSendHandler() {
        return sendHandler;
    }
}
