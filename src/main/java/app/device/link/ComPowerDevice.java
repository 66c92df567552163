/*
 * Serial link on a fixed port and baud rate whose connect and disconnect also switch a battery
 * power line. The switch works by running shell echo commands that write 1 or 0 to sysfs files.
 * connect turns battery power on and pauses before the serial base connect runs. disconnect closes
 * the serial link first and then turns the power off, and setUsbPower drives a second sysfs switch
 * the same way.
 */
package app.device.link;

import java.io.DataOutputStream;

import com.melvilor.device.command.ConnectionType;

public class ComPowerDevice extends SerialLinkDevice {

    public ComPowerDevice(){
        //设置串口参数
        devicePath = "/dev/ttyS1";
        baudRate = 115200;
    }

    @Override
    protected int getPowerDownDelay(){
        return 500;
    }

    @Override
    protected int getPowerUpDelay(){
        return  300;
    }

    /**
     * Starts sh, pipes in the command followed by exit, then waits for the shell to end; the
     * result is true only for exit status 0. Any exception yields false, and the stream is closed
     * and the process destroyed in every case.
     */
    private static boolean runShellCommand(String command) {
        boolean result = false;
        Process process = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            if (process.exitValue() == 0)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            try {
                if (os != null)
                    os.close();
                if (process != null)
                    process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void setUsbPower(boolean enable) {
        if (enable) {
            runShellCommand("echo 1 > /sys/class/flashs/usb_sw");
        } else {
            runShellCommand("echo 0 > /sys/class/flashs/usb_sw");
        }
    }

    private  static void setBatteryPower(boolean enable)
    {
        if(enable)
        {
            runShellCommand("echo 1 > /sys/class/flashs/batt_vbat_en");
        }
        else
        {
            runShellCommand("echo 0 > /sys/class/flashs/batt_vbat_en");
        }
    }

    @Override
    public void connect(){
        setBatteryPower(true);
        try {
            // Pauses 500 ms between switching battery power on and opening the port.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.connect();
    }

    @Override
    public void disconnect() {
        super.disconnect();
        setBatteryPower(false);
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.COM_TX_TSPAD;
    }
}
