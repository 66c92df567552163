/*
 * Drives a set of GPIO pins by writing text commands to one control file, by default
 * /sys/devices/platform/pinctrl/mt_gpio. The constructor opens the file once and keeps the writer.
 * PowerOn and PowerOff loop over the pins in the order given, flushing each command on its own.
 */
package com.garnovex.devicemodel.handbooks2023;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class DevicePowerController {
    public DevicePowerController(String path, int... _gpios) {
        // The path field initializer has already run, so an empty argument keeps the default; a
        // null argument would throw here.
        if (!path.isEmpty()) {
            this.path = path;
        }
        gpios = _gpios;

        File ctrlFile = new File(this.path);
        try {
            ctrlfile = new BufferedWriter(new FileWriter(ctrlFile, false));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String path = "/sys/devices/platform/pinctrl/mt_gpio";
    private int[] gpios;
    private BufferedWriter ctrlfile;

    /**
     * Zero-pads the pin number to three digits: 5 gives 005, 20 gives 020, and 100 or more, such
     * as 188, is left unpadded.
     */
    public static String getRealGpioFg(int gpio) {
        if(gpio < 10){
            return "00" + gpio;
        } else if (gpio < 100){
            return "0" + gpio;
        }
        return gpio + "";
    }

    public void PowerOff() {
        try {
            // One try wraps the whole loop, so the first failing write stops the remaining pins.
            // This includes a null writer after a failed open.
            for (int i = 0; i < gpios.length; i++) {
                newFgSetGpioOff(gpios[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void PowerOn() {
        try{
            for (int i = 0; i < gpios.length; i++) {
                newFgSetGpioOn(gpios[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void newFgSetDir(int gpio, int value) throws IOException {
        ctrlfile.write("dir " + getRealGpioFg(gpio) +  " " + value);
        ctrlfile.flush();
    }

    public void newFgSetGpioOff(int gpio) throws IOException {
        ctrlfile.write("out " + getRealGpioFg(gpio) +  " 0");
        ctrlfile.flush();
    }

    /**
     * Switching a pin on writes out 1, then mode 0, then dir 1; switching off writes only out 0.
     */
    public void newFgSetGpioOn(int gpio) throws IOException {
        ctrlfile.write("out " + getRealGpioFg(gpio) +  " 1");
        ctrlfile.flush();

        newFgSetMode(gpio);
        newFgSetDir(gpio, 1);
    }

    public void newFgSetMode(int gpio) throws IOException {
        ctrlfile.write("mode " + getRealGpioFg(gpio) +  " 0");
        ctrlfile.flush();
    }
}
